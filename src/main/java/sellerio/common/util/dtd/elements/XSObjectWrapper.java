/*
 * Wraps an XML Schema element or attribute declaration so it can serve as a tree node's user
 * object, shows its name as the node text and answers questions about its type. Each query goes
 * through type(), which reads the declaration's type definition. getDateFormatString builds on
 * getDataType.
 */
package sellerio.common.util.dtd.elements;

import javax.xml.XMLConstants;

import org.apache.xerces.xs.XSAttributeDeclaration;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSTypeDefinition;

// A tree node's user object over an element or attribute declaration.
public class XSObjectWrapper {
	private XSObject object;

	public XSObjectWrapper(XSObject object) {
		this.object = object;
	}

	public XSObject getObject() {
		return object;
	}

	public String toString() {
		return object.getName();
	}

	public boolean isLeaf() {
		// Attributes and elements of simple type have no children; any complex type counts as a
		// branch, even one with simple content.
		return object instanceof XSAttributeDeclaration || !(type() instanceof XSComplexTypeDefinition);
	}

	// An element of complex type that holds text: simple or mixed content.
	public boolean isSelectable() {
		XSTypeDefinition t = type();
		return t instanceof XSComplexTypeDefinition &&
			(((XSComplexTypeDefinition)t).getContentType() == XSComplexTypeDefinition.CONTENTTYPE_SIMPLE ||
			((XSComplexTypeDefinition)t).getContentType() == XSComplexTypeDefinition.CONTENTTYPE_MIXED);
	}

	// The built-in type of the value, or null where it holds none.
	public String getDataType() {
		XSTypeDefinition t = type();
		if (t instanceof XSComplexTypeDefinition)
			t = ((XSComplexTypeDefinition)t).getSimpleType();
		// Climbs the base types until it reaches one in the XML Schema namespace, so a type that
		// restricts decimal reports decimal; a chain that never reaches that namespace gives null.
		while (t != null && !XMLConstants.W3C_XML_SCHEMA_NS_URI.equals(t.getNamespace()))
			t = t.getBaseType();
		return t == null ? null : t.getName();
	}

	public String getDateFormatString() {
		String t = getDataType();
		// dateTime gives the date and time joined by T, for example YYYY-MM-DDTHH24:MI:SS; every
		// other type gives null.
		if ("date".equals(t))
			return "YYYY-MM-DD";
		if ("time".equals(t))
			return "HH24:MI:SS";
		if ("dateTime".equals(t))
			return "YYYY-MM-DDTHH24:MI:SS";
		return null;
	}

	private XSTypeDefinition type() {
		if (object instanceof XSAttributeDeclaration)
			return ((XSAttributeDeclaration)object).getTypeDefinition();
		// Anything that is not an attribute declaration is cast to an element declaration.
		return ((XSElementDeclaration)object).getTypeDefinition();
	}
}
