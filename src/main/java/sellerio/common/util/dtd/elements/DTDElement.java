/*
 * Represents one declared element: its name, its content model tree and its attribute list, plus a
 * data type and date format that may be set after parsing. write and read share a fixed record
 * order that must stay in step: name, tagged content, attribute count or -1, each attribute, then
 * the two optional strings. The cardinal and expand fields are working state for tree building and
 * are not part of that record, so a loaded element starts with NONE and true.
 */
package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.common.util.internal.DTDUtil;

public class DTDElement {
	private String name;
	private DTDItem content;
	private DTDAttribute[] attributes;
	private String dataType;
	private String dateFormat;
	// set by buildTree for the element's latest placement
	private int cardinal = DTDItem.NONE;
	private boolean expand = true;

	public DTDElement() {
	}

	public DTDElement(String name, DTDItem content, DTDAttribute[] attributes) {
		this.name = name;
		this.content = content;
		this.attributes = attributes;
	}

	public String getName() {
		return name;
	}

	public DTDItem getContent() {
		return content;
	}

	public DTDAttribute[] getAttributes() {
		return attributes;
	}

	public void setCardinal(int cardinal) {
		this.cardinal = cardinal;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	// Mixed content with both text and child elements.
	public boolean isMixedLeaf() {
		boolean text = false, child = false;
		if (content instanceof DTDMixed) {
			// Every child is scanned: PCDATA sets text and a named child sets child, so content of
			// #PCDATA alone gives false, and so does content that is not mixed.
			for (DTDItem item : ((DTDMixed)content).getItems()) {
				text |= item instanceof DTDPCData;
				child |= item instanceof DTDName;
			}
		}
		return text && child;
	}

	public String toString() {
		return name;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		DTDUtil.writeItem(out, content);
		// -1 marks a null attribute array, so read can tell it apart from an empty one.
		out.writeInt(attributes == null ? -1 : attributes.length);
		for (int i = 0; attributes != null && i < attributes.length; i++)
			attributes[i].write(out);
		DTDItem.writeString(out, dataType);
		DTDItem.writeString(out, dateFormat);
	}

	public DTDElement read(DataInputStream in, int version) throws IOException {
		name = in.readUTF();
		content = DTDUtil.readItem(in, version);
		int n = in.readInt();
		// A count of -1 skips both the allocation and the loop; a count of 0 gives an empty array.
		if (n >= 0)
			attributes = new DTDAttribute[n];
		for (int i = 0; i < n; i++)
			attributes[i] = new DTDAttribute().read(in, version);
		dataType = DTDItem.readString(in);
		dateFormat = DTDItem.readString(in);
		return this;
	}
}
