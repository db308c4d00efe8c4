/*
 * Base of every content model item, holding the item's cardinality and the helpers for strings
 * that may be null. Subclasses call super.write and super.read first, so the cardinality always
 * leads each item's record.
 */
package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class DTDItem {
	// cardinality: none, ?, * and +
	public static final int NONE = 0;
	public static final int OPTIONAL = 1;
	public static final int ZEROMANY = 2;
	public static final int ONEMANY = 3;

	protected int cardinal = NONE;

	public int getCardinal() {
		return cardinal;
	}

	public void setCardinal(int cardinal) {
		this.cardinal = cardinal;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(cardinal);
	}

	public DTDItem read(DataInputStream in, int version) throws IOException {
		cardinal = in.readInt();
		return this;
	}

	// A string that may be null: a flag, then the text.
	static void writeString(DataOutputStream out, String s) throws IOException {
		out.writeBoolean(s != null);
		if (s != null)
			out.writeUTF(s);
	}

	static String readString(DataInputStream in) throws IOException {
		// Reads the flag written by writeString; false gives null without reading any text.
		return in.readBoolean() ? in.readUTF() : null;
	}
}
