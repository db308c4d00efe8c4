/*
 * Holds a DTD's elements keyed by name and stores them as a count followed by each element's own
 * record. read consumes that same layout and looks elements up by name, so the order in which they
 * are written does not matter.
 */
package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class DTD {
	// element name to DTDElement
	private Hashtable elements = new Hashtable();

	public Hashtable getElements() {
		return elements;
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeInt(elements.size());
		for (Enumeration e = elements.elements(); e.hasMoreElements(); )
			((DTDElement)e.nextElement()).write(out);
	}

	/**
	 * Adds to whatever the map already holds, and an element whose name is already present
	 * replaces the earlier one.
	 */
	public DTD read(DataInputStream in, int version) throws IOException {
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			DTDElement elt = new DTDElement().read(in, version);
			elements.put(elt.getName(), elt);
		}
		return this;
	}
}
