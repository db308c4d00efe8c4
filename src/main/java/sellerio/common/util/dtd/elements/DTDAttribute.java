/*
 * Describes one declared attribute: its name and declared type from the DTD, plus an optional data
 * type and date format that can be attached later. write stores the name and type as UTF strings
 * and the two optional values in DTDItem's flagged format. read expects exactly that order.
 */
package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DTDAttribute {
	private String name;
	// declared type: CDATA, ID, ... or ENUMERATED
	private String type;
	private String dataType;
	private String dateFormat;

	public DTDAttribute() {
	}

	public DTDAttribute(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the exact text CDATA counts, so ID, ENUMERATED and every other declared type give
	 * false.
	 */
	public boolean isCDATAType() {
		return "CDATA".equals(type);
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

	public String toString() {
		return "@" + name;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(type);
		DTDItem.writeString(out, dataType);
		DTDItem.writeString(out, dateFormat);
	}

	public DTDAttribute read(DataInputStream in, int version) throws IOException {
		name = in.readUTF();
		type = in.readUTF();
		dataType = DTDItem.readString(in);
		dateFormat = DTDItem.readString(in);
		return this;
	}
}
