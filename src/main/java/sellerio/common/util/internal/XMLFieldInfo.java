/*
 * Carries one selectable field found in a DTD or XML Schema tree: the element path, an optional
 * attribute name, the XML type code, data types, a date format and a recursion flag. The
 * constructors fix the path and the attribute; setters fill in the rest. getDisplayName turns the
 * path and attribute into a single text name.
 */
package sellerio.common.util.internal;

// An element (XML type 1) or attribute (XML type 2) field of a DTD or XML Schema tree.
public class XMLFieldInfo {
	private String[] path;
	private String attributeName;
	private int xmlType;
	private String elementDataType;
	private String attributeDataType;
	private String dateFormat;
	private boolean recursive;

	public XMLFieldInfo(String[] path) {
		// Keeps the caller's array itself, not a copy.
		this.path = path;
	}

	public XMLFieldInfo(String[] path, String attributeName) {
		this.path = path;
		this.attributeName = attributeName;
	}

	public String[] getPath() {
		return path;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public int getXMLType() {
		// Stays 0 until setXMLType is called.
		return xmlType;
	}

	public void setXMLType(int xmlType) {
		this.xmlType = xmlType;
	}

	public String getElementDataType() {
		return elementDataType;
	}

	public void setElementDataType(String elementDataType) {
		this.elementDataType = elementDataType;
	}

	public String getAttributeDataType() {
		return attributeDataType;
	}

	public void setAttributeDataType(String attributeDataType) {
		this.attributeDataType = attributeDataType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	// The path's non-null entries joined by "/", then "/@" and the attribute name: order/item/@id.
	public static String getDisplayName(String[] path, String attributeName) {
		StringBuffer name = new StringBuffer();
		// Null entries are skipped, and a separator is added only once text exists. So {"order",
		// null, "item"} gives order/item, and an all-null path with attribute id gives /@id.
		for (String p : path) {
			if (p != null)
				name.append(name.length() == 0 ? "" : "/").append(p);
		}
		if (attributeName != null)
			name.append("/@").append(attributeName);
		return name.toString();
	}
}
