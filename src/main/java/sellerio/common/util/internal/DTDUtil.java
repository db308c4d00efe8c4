/*
 * Builds a Swing tree of element and attribute nodes from a table of parsed DTD elements, stores
 * DTD content items and whole DTDs in a binary data format, and turns tree leaves into field
 * descriptions. buildTree and addContent call each other to walk the content model downward, and
 * addAttribute hangs attribute nodes under each expanded element. The DTDElement objects in the
 * table are shared and changed in place (cardinal, expand flag, default data type), so an element
 * used at several places in the tree keeps the values set last. writeItem and readItem share one
 * int tag per item type, and readDTD expects the version int that writeDTDTreeFile writes first.
 * getXMLAllFields visits the leaves in order and hands each one to getXMLFieldInfo, which handles
 * both schema-wrapper nodes and DTD nodes.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.xerces.xs.XSAttributeDeclaration;

import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDAny;
import sellerio.common.util.dtd.elements.DTDAttribute;
import sellerio.common.util.dtd.elements.DTDChoice;
import sellerio.common.util.dtd.elements.DTDDataType;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.dtd.elements.DTDEmpty;
import sellerio.common.util.dtd.elements.DTDItem;
import sellerio.common.util.dtd.elements.DTDMixed;
import sellerio.common.util.dtd.elements.DTDName;
import sellerio.common.util.dtd.elements.DTDPCData;
import sellerio.common.util.dtd.elements.DTDSequence;
import sellerio.common.util.dtd.elements.XSObjectWrapper;
import sellerio.common.util.dtd.parser.DTDParser;
import sellerio.common.util.dtd.parser.ParseException;

public class DTDUtil {
	/**
	 * Fills node only when its user object, which must be a DTDElement, is named by a key of
	 * elements; otherwise node comes back unchanged. With expand false, both helpers return at
	 * once, so node gets no children.
	 */
	public static DefaultMutableTreeNode buildTree(DTDElement root, 
		Hashtable elements, DefaultMutableTreeNode node, boolean expand ) {
		
		DTDElement nodeElt = (DTDElement)node.getUserObject();
		if (elements != null && elements.containsKey(nodeElt.getName())) {
			addContent(root, nodeElt, elements, node, expand);
			addAttribute(nodeElt, node, expand);			
		}
		return node;
	}

	/**
	 * Handles mixed, sequence and choice content; any other content model adds no child nodes.
	 * Inside a sequence, names and the names directly inside a choice item are added, and other
	 * item kinds are passed over.
	 */
	private static void addContent(DTDElement root, DTDElement nodeElt, 
		Hashtable elements, DefaultMutableTreeNode node, boolean expand) {
		if ( !expand)
			return;
		DTDItem content = nodeElt.getContent();
		if (content instanceof DTDMixed) {
			DTDItem[] items = ((DTDMixed)content).getItems();
			for (DTDItem item : items) {
				if (item instanceof DTDName) {
					String name = ((DTDName)item).getValue();
					if ( elements.containsKey( name ) ) {
						DTDElement elt = (DTDElement)elements.get( name );
						// The cardinal comes from the referencing DTDName but is stored on the
						// shared element, so a later reference to the same element overwrites it.
						elt.setCardinal( ((DTDName)item).getCardinal() );
						elt.setExpand( isExpand(name, node));
						// Expansion stops where a child has the name of an element on its path.
						// Such a child is added with no children or attributes, because
						// both helpers return at once when expand is false.
						DefaultMutableTreeNode child = new DefaultMutableTreeNode( elt );
						node.add( child );
						// node's own element is on the path that isExpand checks. For example,
						// with A containing B and B containing A, the path at node B is A,B, so
						// the inner A is added without children.
						buildTree( root, elements, child, isExpand(name, node) );
					} else {
						System.out.println("Dialog, cann't find this DTDName");
					}
				} else if (item instanceof DTDPCData) {
					// PCDATA in mixed content gives the parent element the data type "string" when
					// its type is blank, and a blank date format becomes "MM-DD-YYYY" for date
					// elements.
					if (nodeElt.getDataType() == null || nodeElt.getDataType().trim().equals("")) {
						nodeElt.setDataType("string");
					}
					if ( nodeElt.getDataType().equals("date") && (nodeElt.getDateFormat() == null
						|| nodeElt.getDateFormat().trim().equals("")) ) {
						nodeElt.setDateFormat("MM-DD-YYYY");
					}
				} else {
					System.out.println("Dialog, not DTDName or DTDPCData.");
				}
			}
		} else if (content instanceof DTDSequence) {
			DTDSequence children = (DTDSequence)content;
			DTDItem[] items = children.getItems();
			for (DTDItem item : items) {
				if (item instanceof DTDName) {
					String name = ((DTDName)item).getValue();
					// Names missing from the table are skipped here without the message printed in
					// the mixed branch.
					if ( elements.containsKey( name ) ) {
						DTDElement elt = (DTDElement)elements.get( name );
						elt.setCardinal( ((DTDName)item).getCardinal() );
						elt.setExpand( isExpand(name, node) );
						DefaultMutableTreeNode child = new DefaultMutableTreeNode( elt );
						node.add( child );
						buildTree( root, elements, child, isExpand(name, node) );
					}
				} else if ( item instanceof DTDChoice ) {
					DTDChoice choice = (DTDChoice)item;
					DTDItem[] choices = choice.getItems();
					for (DTDItem choice2 : choices) {
						if (choice2 instanceof DTDName) {
							String choiceName = ((DTDName)choice2).getValue();
							if ( elements.containsKey( choiceName ) ) {
								DTDElement elt = (DTDElement)elements.get( choiceName );
								elt.setCardinal( ((DTDName)choice2).getCardinal() );
								elt.setExpand( isExpand(choiceName, node) );
								DefaultMutableTreeNode child = new DefaultMutableTreeNode( elt );
								node.add( child );
								buildTree( root, elements, child, isExpand(choiceName, node) );
							}
						}
					}
				}
			}
		} else if (content instanceof DTDChoice) {
			DTDChoice choice = (DTDChoice)content;
			DTDItem[] choices = choice.getItems();
			for (DTDItem choice2 : choices) {
				if (choice2 instanceof DTDName) {
					String choiceName = ((DTDName)choice2).getValue();
					if ( elements.containsKey( choiceName ) ) {
						DTDElement elt = (DTDElement)elements.get( choiceName );
						elt.setCardinal( ((DTDName)choice2).getCardinal() );
						elt.setExpand( isExpand(choiceName, node) );
						DefaultMutableTreeNode child = new DefaultMutableTreeNode( elt );
						node.add( child );
						buildTree( root, elements, child, isExpand(choiceName, node) );
					}
				}
			}
		}
	}

	// A child with the name of an element on its path is recursive and is not expanded.
	private static boolean isExpand(String name, DefaultMutableTreeNode parent) {
		// Looks at every element from the tree root down to parent inclusive; one match is enough
		// to return false.
		boolean expand = true;
		for (Object o : parent.getUserObjectPath())
			if ( o instanceof DTDElement && name.equals( ((DTDElement)o).getName() ) )
				expand = false;
		return expand;
	}

	private static void addAttribute(DTDElement nodeElt, DefaultMutableTreeNode node,
		boolean expand) {
		if ( !expand)
			return;
		// A null attribute array means the element has no attributes.
		DTDAttribute[] atts = nodeElt.getAttributes();
		if (atts == null)
			return;
		for (DTDAttribute att : atts) {
			// Only CDATA attributes get default data types, but every attribute gets its own node.
			if (att.isCDATAType() ) {
				if ( att.getDataType() == null || att.getDataType().equals("")) {
					att.setDataType( "string" );
				}
				if ( att.getDataType().equals("date" ) &&
					(att.getDateFormat() == null || att.getDateFormat().trim().equals(""))) {
					att.setDateFormat( "MM-DD-YYYY" );
				}
			}
			node.add( new DefaultMutableTreeNode(att) );
		}
	}

	/**
	 * Stream errors are printed and swallowed, so the caller cannot tell that a write failed.
	 */
	public static void writeItem( DataOutputStream out, DTDItem item )  {
		try {
			// type tag written before the item, read back by readItem
			if (item instanceof DTDPCData) {
				out.writeInt( 10 );
			} else if (item instanceof DTDName) {
				out.writeInt( 8 );
			} else if (item instanceof DTDEmpty) {
				out.writeInt( 5 );
			} else if (item instanceof DTDAny) {
				out.writeInt( 3 );
			} else if (item instanceof DTDChoice) {
				out.writeInt( 4 );
			} else if (item instanceof DTDMixed) {
				out.writeInt( 7 );
			} else if (item instanceof DTDSequence) {
				out.writeInt( 11 );
			}
			item.write(out);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reads the tag and lets a new object of the matching type read its own fields for the given
	 * version. An unknown tag returns null without reading further, and any exception is printed
	 * and also gives null.
	 */
	public static DTDItem readItem( DataInputStream in, int version ) {
		try {
			int type = in.readInt();
			Object o = null;
			if ( type == 10 ) {
				o = new DTDPCData().read( in, version );
			} else if ( type == 8 ) {
				o = new DTDName().read( in, version );
			} else if ( type == 5 ) {
				o = new DTDEmpty().read( in, version );
			} else if ( type == 3 ) {
				o = new DTDAny().read( in, version );
			} else if ( type == 4 ) {
				o = new DTDChoice().read( in, version );
			} else if ( type == 7 ) {
				o = new DTDMixed().read( in, version );
			} else if ( type == 11 ) {
				o = new DTDSequence().read( in, version );
			}
			return (DTDItem)o;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The stream from ReadDataFile is closed by try-with-resources once parsing ends or throws.
	 */
	public static DTD getDTDFromParser(String filename )
		throws ParseException, Exception {
		DTD dtd= null;
		try (DataInputStream in = new ReadDataFile().getInputStream(filename)) {
			dtd = DTDParser.parse( in );
		}
		return dtd;
	}

	/**
	 * The caller keeps ownership of in, which is not closed here.
	 */
	public static DTD getDTDFromParser(InputStream in )
		throws ParseException, Exception {
		DTD dtd = DTDParser.parse( in );
		return dtd;
	}

	/**
	 * The first int is the format version written by writeDTDTreeFile and is passed on to
	 * DTD.read. Any failure is printed and gives null.
	 */
	public static DTD readDTD( String ddtFileName ) {
		try (DataInputStream in = new ReadDataFile().getInputStream(
				ddtFileName)) {

			int version = in.readInt();
			DTD dtd = new DTD().read(in, version);
			return dtd;
		} catch (IOException e) {
			e.printStackTrace();
		}  catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * The DTD is serialized into memory first, and the whole byte array is then given to
	 * WriteDataFile.
	 */
	public static void writeDTDTreeFile(DTD dtdTree, String filename, int version)
		throws IOException {
		byte[] barray;
		ByteArrayOutputStream bstream = new ByteArrayOutputStream(1024);
		DataOutputStream dout = new DataOutputStream(bstream);

		dout.writeInt( version );
		dtdTree.write(dout);
		// DataOutputStream keeps no buffer of its own, so every byte is already in bstream and is
		// copied before flush.
		barray = bstream.toByteArray();
		new WriteDataFile().output(barray, filename);
		dout.flush();
		dout.close();
	}

	/**
	 * getLeafCount followed by leafCt-1 calls to getNextLeaf visits each leaf once in preorder. A
	 * root with no children counts as its single leaf. Leaves that give null are left out.
	 */
	public static XMLFieldInfo[] getXMLAllFields( DefaultMutableTreeNode root ) {
		Vector vec = new Vector();
		int leafCt = root.getLeafCount();
		DefaultMutableTreeNode node = root.getFirstLeaf();
		XMLFieldInfo field = getXMLFieldInfo(node);
		if (field != null)
			vec.addElement( field );

		for (int i = 1; i < leafCt; i++) {
			node = node.getNextLeaf();
			field = getXMLFieldInfo( node );
			if (field != null) {
				vec.addElement( field );
			}
		}
		// Copies the Vector into a typed array, because toArray here returns Object[].
		Object[] temp = vec.toArray();
		XMLFieldInfo[] fields = new XMLFieldInfo[temp.length];
		for (int i = 0; i < temp.length; i++) {
			fields[i] = (XMLFieldInfo)temp[i];
		}
		return fields;
	}

	/**
	 * Returns null for nodes that are not leaves or selectable. XML type 1 marks an element and 2
	 * an attribute.
	 */
	public static XMLFieldInfo getXMLFieldInfo( DefaultMutableTreeNode node ) {
		Object userObj = node.getUserObject();
		XMLFieldInfo field = null;
		if ( userObj instanceof XSObjectWrapper ) {
			XSObjectWrapper wrapper = (XSObjectWrapper)userObj;
			if ( wrapper.isLeaf() || wrapper.isSelectable() ) {
				if (wrapper.getObject() instanceof XSAttributeDeclaration) {
					Object[] userObjects = node.getUserObjectPath();
					// The path drops the root object at index 0 and the attribute itself. For
					// example, [root, Order, Item, id] gives ["Order","Item"], with the attribute
					// name taken from the wrapper.
					String[] path = new String[userObjects.length -2];
					for (int i = 0; i < path.length; i++) {
						path[i] = userObjects[i+1].toString();
					}
					field = new XMLFieldInfo( path, wrapper.toString() );
					field.setXMLType( 2 );
					String dataType = DTDDataType.mapXMLSchemaDataType( wrapper.getDataType() );
					field.setAttributeDataType( dataType );
					if (dataType.equals( "date" ) ||
						 dataType.equals( "time" )  ||
						 dataType.equals( "timestamp" ) ) {
						field.setDateFormat( wrapper.getDateFormatString());
					}
				} else {
					Object[] userObjects = node.getUserObjectPath();
					// Only the root object is dropped, so [root, Order, Item] gives
					// ["Order","Item"].
					String[] path = new String[userObjects.length -1];
					for (int i = 0; i < path.length; i++) {
						path[i] = userObjects[i+1].toString();
					}
					field = new XMLFieldInfo( path );
					field.setXMLType( 1 );
					String dataType = DTDDataType.mapXMLSchemaDataType( wrapper.getDataType() );
					field.setElementDataType(dataType );
					if (dataType.equals( "date" ) ||
						 dataType.equals( "time" )  ||
						 dataType.equals( "timestamp" ) ) {
						field.setDateFormat( wrapper.getDateFormatString() );
					}
				}
			}
		} else {
			// A mixed-leaf element still has child nodes but is also a field, because it carries
			// its own text.
			if ( node.isLeaf() ||
				(userObj instanceof DTDElement && ((DTDElement)userObj).isMixedLeaf() ) ) {
				Object[] userObjects = node.getUserObjectPath();
				Object selectedObj = userObjects[userObjects.length -1];
				String[] path = null;
				if ( selectedObj instanceof DTDElement ) {
					// Unlike the wrapper branch, this path keeps index 0. For example, [Order,
					// Item] gives ["Order","Item"]. Entries that are not DTDElement stay null.
					path = new String[userObjects.length ];
					for (int i = 0; i < path.length; i++) {
						if ( userObjects[i] instanceof DTDElement )  {
							path[i] = ((DTDElement)userObjects[i]).getName();
						}
					}
					field = new XMLFieldInfo( path );
					DTDElement elt = (DTDElement)selectedObj;
					field.setXMLType( 1 );
					// A null data type falls back to "string". Here only "date" copies a date
					// format, not time or timestamp.
					if (elt.getDataType() == null) {
						field.setElementDataType( "string" );
					} else {
						field.setElementDataType( elt.getDataType() );
					}
					if (field.getElementDataType().equals("date")) {
						field.setDateFormat( elt.getDateFormat() );
					}
					// An element whose expansion was stopped by the ancestor-name rule is marked
					// recursive.
					if (!elt.isExpand())
						field.setRecursive( true );
				} else if ( selectedObj instanceof DTDAttribute ) {
					// The last entry, the attribute, is left out, so [Order, Item, id] gives
					// ["Order","Item"] with attribute name "id".
					path = new String[userObjects.length -1];
					for (int i = 0; i < path.length; i++) {
						if ( userObjects[i] instanceof DTDElement )  {
							path[i] = ((DTDElement)userObjects[i]).getName();
						}
					}
					DTDAttribute attr = (DTDAttribute)selectedObj;
					field = new XMLFieldInfo( path, attr.getName() );
					field.setXMLType( 2 );
					if (attr.getDataType() == null) {
						field.setAttributeDataType( "string" );
					} else {
						field.setAttributeDataType( attr.getDataType() );
					}
					if (field.getAttributeDataType().equals("date")) {
						field.setDateFormat( attr.getDateFormat() );
					}
				}
			}
		}
		return field;
	}

	/**
	 * The full name is built entirely by XMLFieldInfo.getDisplayName.
	 */
	public static String getXMLFieldFullName(String[] path, String attrName ) {
		return XMLFieldInfo.getDisplayName( path, attrName );
	}

}
