/*
 * Command-line demo that prints the node tree and field listing for a DTD or XML Schema file. For
 * a DTD it also saves the model, reads it back and prints the fields again. DTD files go through
 * DTDUtil's parser and buildTree, while .xsd files are loaded with Xerces and walked by addElement
 * and addParticle. print and fields produce the text forms the tests compare against.
 */
package sellerio.common.util.internal;

import java.io.File;
import java.util.Enumeration;
import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSConstants;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSParticle;

import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.dtd.elements.XSObjectWrapper;

// Prints the tree and fields of a DTD (file and root element) or an XSD file; the samples by default.
public class Example {
	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			run("src/test/resources/order.dtd", "order");
			run("src/test/resources/order.xsd", null);
		} else {
			// An optional second argument names the DTD root element; schema files ignore it.
			run(args[0], args.length > 1 ? args[1] : null);
		}
	}

	static void run(String file, String root) throws Exception {
		System.out.println("== " + file);
		// The file name alone decides the path: a name ending in .xsd is treated as a schema and
		// every other name as a DTD.
		DTD dtd = file.endsWith(".xsd") ? null : DTDUtil.getDTDFromParser(file);
		DefaultMutableTreeNode tree = dtd == null ? xsdTree(file) : dtdTree(dtd, root);
		System.out.print(print(tree) + fields(tree));
		if (dtd == null)
			return;
		File saved = File.createTempFile("dtd", ".ddt");
		// A round trip through a temporary file shows which fields survive saving.
		DTDUtil.writeDTDTreeFile(dtd, saved.getPath(), 1);
		System.out.print("== saved and loaded\n" + fields(dtdTree(DTDUtil.readDTD(saved.getPath()), root)));
		saved.delete();
	}

	static DefaultMutableTreeNode dtdTree(DTD dtd, String root) {
		DTDElement elt = (DTDElement)dtd.getElements().get(root);
		// Builds from the named element over the whole element map, with the root node wrapping
		// that element.
		return DTDUtil.buildTree(elt, dtd.getElements(), new DefaultMutableTreeNode(elt), true);
	}

	// Each global element under a plain root; an element with an ancestor's name is not expanded.
	static DefaultMutableTreeNode xsdTree(String file) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(file);
		// Each global element declaration in the loaded model becomes a top-level child of the
		// file-named root.
		for (Object decl : new XMLSchemaLoader().loadURI(file).getComponents(XSConstants.ELEMENT_DECLARATION).values())
			addElement(root, (XSElementDeclaration)decl);
		return root;
	}

	static void addElement(DefaultMutableTreeNode parent, XSElementDeclaration decl) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new XSObjectWrapper(decl));
		// The node is added before the ancestor check, so a recursive element shows once more as a
		// childless node.
		parent.add(node);
		// getUserObjectPath runs from the root to the parent, and each object's toString is its
		// name, so every ancestor is compared.
		for (Object o : parent.getUserObjectPath())
			if (o.toString().equals(decl.getName()))
				return;
		if (decl.getTypeDefinition() instanceof XSComplexTypeDefinition) {
			XSComplexTypeDefinition type = (XSComplexTypeDefinition)decl.getTypeDefinition();
			addParticle(node, type.getParticle());
			// Attribute nodes are appended after the element children, so they print last under
			// their element.
			for (Object use : type.getAttributeUses())
				node.add(new DefaultMutableTreeNode(new XSObjectWrapper(((XSAttributeUse)use).getAttrDeclaration())));
		}
	}

	static void addParticle(DefaultMutableTreeNode node, XSParticle particle) {
		// Model groups are flattened: their particles join the same parent, so sequences and
		// choices get no node of their own. Wildcards and a null particle add nothing.
		if (particle != null && particle.getTerm() instanceof XSModelGroup) {
			for (Object p : ((XSModelGroup)particle.getTerm()).getParticles())
				addParticle(node, (XSParticle)p);
		} else if (particle != null && particle.getTerm() instanceof XSElementDeclaration) {
			addElement(node, (XSElementDeclaration)particle.getTerm());
		}
	}

	static String print(DefaultMutableTreeNode root) {
		StringBuffer s = new StringBuffer();
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements(); ) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			// The indent is two spaces per level, with the root at level 0.
			s.append("  ".repeat(node.getLevel())).append(node).append('\n');
		}
		return s.toString();
	}

	static String fields(DefaultMutableTreeNode root) {
		StringBuffer s = new StringBuffer();
		for (XMLFieldInfo f : DTDUtil.getXMLAllFields(root))
			s.append(String.format("%-24s %-9s %s%s", DTDUtil.getXMLFieldFullName(f.getPath(), f.getAttributeName()),
				f.getXMLType() == 1 ? f.getElementDataType() : f.getAttributeDataType(),
				Objects.toString(f.getDateFormat(), ""), f.isRecursive() ? " recursive" : "").stripTrailing()).append('\n');
		return s.toString();
	}
}
