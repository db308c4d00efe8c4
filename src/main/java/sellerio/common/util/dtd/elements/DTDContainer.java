/*
 * Base of the grouped content models. Children are kept in insertion order and written after the
 * cardinality as a count followed by each child. read reverses this by appending to the current
 * list.
 */
package sellerio.common.util.dtd.elements;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.util.internal.DTDUtil;

// Base of choice, sequence and mixed content: children are tagged by DTDUtil.
public abstract class DTDContainer extends DTDItem {
	protected Vector items = new Vector();

	public void add(DTDItem item) {
		items.addElement(item);
	}

	/**
	 * Returns a new array, so resizing or reassigning it does not change the container's list.
	 */
	public DTDItem[] getItems() {
		return (DTDItem[])items.toArray(new DTDItem[items.size()]);
	}

	public void write(DataOutputStream out) throws IOException {
		super.write(out);
		out.writeInt(items.size());
		for (int i = 0; i < items.size(); i++)
			DTDUtil.writeItem(out, (DTDItem)items.elementAt(i));
	}

	public DTDItem read(DataInputStream in, int version) throws IOException {
		super.read(in, version);
		int n = in.readInt();
		for (int i = 0; i < n; i++)
			add(DTDUtil.readItem(in, version));
		return this;
	}
}
