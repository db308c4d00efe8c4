/*
 * Content model item that refers to a child element by name. Its record is the cardinality
 * followed by the name as a UTF string.
 */
package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DTDName extends DTDItem {
	private String value;

	public DTDName() {
	}

	public DTDName(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeUTF(value);
	}

	public DTDItem read(DataInputStream in, int version) throws IOException {
		super.read(in, version);
		value = in.readUTF();
		return this;
	}
}
