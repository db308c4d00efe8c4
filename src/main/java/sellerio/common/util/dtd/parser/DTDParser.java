/*
 * Parses DTD text with the wutka parser and converts the result into this package's model. parse
 * first gathers every attribute list by element name. It then builds a DTDElement for each
 * declared element, holding the converted content tree and those attributes. convert walks the
 * content model recursively, maps each library item to the matching class here and copies its
 * cardinality.
 */
package sellerio.common.util.dtd.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import com.wutka.dtd.DTDAttlist;
import com.wutka.dtd.DTDContainer;

import sellerio.common.util.dtd.elements.DTD;
import sellerio.common.util.dtd.elements.DTDAny;
import sellerio.common.util.dtd.elements.DTDAttribute;
import sellerio.common.util.dtd.elements.DTDChoice;
import sellerio.common.util.dtd.elements.DTDElement;
import sellerio.common.util.dtd.elements.DTDEmpty;
import sellerio.common.util.dtd.elements.DTDItem;
import sellerio.common.util.dtd.elements.DTDMixed;
import sellerio.common.util.dtd.elements.DTDName;
import sellerio.common.util.dtd.elements.DTDPCData;
import sellerio.common.util.dtd.elements.DTDSequence;

// Hands the text to com.wutka.dtd.DTDParser and builds this package's model from its result.
public class DTDParser {
	public static DTD parse(InputStream in) throws ParseException {
		com.wutka.dtd.DTD src;
		try {
			// InputStreamReader decodes the text with the platform default charset. An IOException
			// from the library becomes a ParseException that keeps only the message, not the
			// cause.
			src = new com.wutka.dtd.DTDParser(new InputStreamReader(in)).parse();
		} catch (IOException e) {
			throw new ParseException(e.getMessage());
		}
		// element name to its attributes in declared order
		Hashtable atts = new Hashtable();
		for (Object o : src.getItemsByType(DTDAttlist.class)) {
			DTDAttlist list = (DTDAttlist)o;
			// Several attribute lists for the same element share one Vector, so their attributes
			// are appended together.
			if (!atts.containsKey(list.getName()))
				atts.put(list.getName(), new Vector());
			for (com.wutka.dtd.DTDAttribute a : list.getAttribute()) {
				// an enumeration or notation list is an enumerated type
				String type = a.getType() instanceof String ? (String)a.getType() : "ENUMERATED";
				((Vector)atts.get(list.getName())).addElement(new DTDAttribute(a.getName(), type));
			}
		}
		DTD dtd = new DTD();
		for (Object o : src.elements.values()) {
			com.wutka.dtd.DTDElement e = (com.wutka.dtd.DTDElement)o;
			// an element named only by an attribute list is not declared
			if (e.getContent() == null)
				continue;
			// An element that has no attribute list gets null rather than an empty array.
			Vector v = (Vector)atts.get(e.getName());
			dtd.getElements().put(e.getName(), new DTDElement(e.getName(), convert(e.getContent()),
				v == null ? null : (DTDAttribute[])v.toArray(new DTDAttribute[v.size()])));
		}
		return dtd;
	}

	private static DTDItem convert(com.wutka.dtd.DTDItem src) {
		DTDItem item;
		if (src instanceof com.wutka.dtd.DTDName) {
			item = new DTDName(((com.wutka.dtd.DTDName)src).getValue());
		} else if (src instanceof com.wutka.dtd.DTDPCData) {
			item = new DTDPCData();
		} else if (src instanceof com.wutka.dtd.DTDEmpty) {
			item = new DTDEmpty();
		} else if (src instanceof com.wutka.dtd.DTDAny) {
			item = new DTDAny();
		} else {
			// Choice and mixed groups map directly, and any other container becomes a sequence.
			// The imported DTDContainer is the wutka one, so this package's class is written out
			// in full.
			sellerio.common.util.dtd.elements.DTDContainer c = src instanceof com.wutka.dtd.DTDChoice ? new DTDChoice()
				: src instanceof com.wutka.dtd.DTDMixed ? new DTDMixed() : new DTDSequence();
			// Children are converted recursively, so nested groups such as ((a|b),c) keep their
			// shape.
			for (com.wutka.dtd.DTDItem child : ((DTDContainer)src).getItems())
				c.add(convert(child));
			item = c;
		}
		// wutka's cardinal types 0 to 3 are none, ?, * and +, as in DTDItem
		item.setCardinal(src.getCardinal().type);
		return item;
	}
}
