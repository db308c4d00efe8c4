/*
 * Tests DTDUtil and the model against the sample order.dtd and order.xsd: parsing into the element
 * model, building the tree, saving and reloading it, listing fields, and the failure paths. The
 * helpers load the sample, fetch an element by name, and build the tree from order with date typed
 * as date. FIELDS is the expected listing in Example.fields' column layout.
 */
package sellerio.common.util.internal;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import sellerio.common.util.dtd.elements.*;
import sellerio.common.util.dtd.parser.ParseException;

public class DTDUtilTest {
	/**
	 * Each line holds the full name padded to 24 characters, the data type padded to 9, then the
	 * date format and any recursive mark. Trailing spaces are stripped, so a line such as
	 * order/note ends right after string.
	 */
	static final String FIELDS = "order/date               date      MM-DD-YYYY\n"
		+ "order/item/part/name     string\norder/item/part/part     string     recursive\n"
		+ "order/item/@sku          string\norder/note               string\n"
		+ "order/part/name          string\norder/part/part          string     recursive\n"
		+ "order/@id                string\norder/@placed            string\n";

	static DTD dtd() throws Exception {
		return DTDUtil.getDTDFromParser("src/test/resources/order.dtd");
	}

	static DTDElement elt(DTD dtd, String name) {
		return (DTDElement)dtd.getElements().get(name);
	}

	// The sample's tree, with "date" typed by the caller.
	static DefaultMutableTreeNode tree(DTD dtd) {
		// The type is set before dtdTree runs; the tests then find date listed with type date and
		// format MM-DD-YYYY.
		elt(dtd, "date").setDataType("date");
		return Example.dtdTree(dtd, "order");
	}

	@Test
	public void parsesDTD() throws Exception {
		DTD dtd = DTDUtil.getDTDFromParser(new FileInputStream("src/test/resources/order.dtd"));
		// There are six declared elements, order, date, item, part, name and note, the same names
		// the tree shows.
		assertEquals(6, dtd.getElements().size());
		DTDItem[] seq = ((DTDSequence)elt(dtd, "order").getContent()).getItems();
		assertEquals("date", ((DTDName)seq[0]).getValue());
		// The second child of the order sequence is a choice repeated one or more times, and its
		// second branch names note.
		assertEquals(DTDItem.ONEMANY, seq[1].getCardinal());
		assertEquals("note", ((DTDName)((DTDChoice)seq[1]).getItems()[1]).getValue());
		assertEquals(DTDItem.OPTIONAL, seq[2].getCardinal());
		assertTrue(((DTDMixed)elt(dtd, "item").getContent()).getItems()[0] instanceof DTDPCData);
		assertTrue(elt(dtd, "note").getContent() instanceof DTDEmpty);
		DTDAttribute[] atts = elt(dtd, "order").getAttributes();
		assertEquals("id placed", atts[0].getName() + " " + atts[1].getName());
		// id is declared with a type other than CDATA.
		assertFalse(atts[0].isCDATAType());
	}

	@Test
	public void buildsTree() throws Exception {
		DTD dtd = dtd();
		// Each level indents two spaces. Attribute nodes print with @ after the element children,
		// and part appears under both item and order.
		assertEquals("order\n  date\n  item\n    part\n      name\n      part\n    @sku\n  note\n"
			+ "  part\n    name\n    part\n  @id\n  @placed\n", Example.print(tree(dtd)));
		assertEquals("MM-DD-YYYY", elt(dtd, "date").getDateFormat());
		// After building, name and the attribute placed carry string while id has no data type.
		assertEquals("string", elt(dtd, "name").getDataType());
		assertEquals("string", elt(dtd, "order").getAttributes()[1].getDataType());
		assertNull(elt(dtd, "order").getAttributes()[0].getDataType());
		// item's mixed content holds both text and a child element; date's content does not.
		assertTrue(elt(dtd, "item").isMixedLeaf());
		assertFalse(elt(dtd, "date").isMixedLeaf());
		// a contains itself through b
		dtd = DTDUtil.getDTDFromParser(new ByteArrayInputStream("<!ELEMENT a (b)><!ELEMENT b (#PCDATA|a)*>".getBytes()));
		// The second a appears but is not expanded again, so building stops.
		assertEquals("a\n  b\n    a\n", Example.print(Example.dtdTree(dtd, "a")));
	}

	@Test
	public void savesAndLoads() throws Exception {
		DTD dtd = dtd();
		String before = Example.print(tree(dtd));
		File file = File.createTempFile("dtd", ".ddt");
		DTDUtil.writeDTDTreeFile(dtd, file.getPath(), 1);
		DTD loaded = DTDUtil.readDTD(file.getPath());
		file.delete();
		DefaultMutableTreeNode tree = Example.dtdTree(loaded, "order");
		// The reloaded model gives the same tree and fields, so data types and date formats set
		// during building survive the round trip.
		assertEquals(before, Example.print(tree));
		assertEquals(FIELDS, Example.fields(tree));
		// Cardinality is part of each item's record, so ONEMANY comes back after loading.
		assertEquals(DTDItem.ONEMANY, ((DTDSequence)elt(loaded, "order").getContent()).getItems()[1].getCardinal());
	}

	@Test
	public void listsDTDFields() throws Exception {
		DefaultMutableTreeNode tree = tree(dtd());
		assertEquals(FIELDS, Example.fields(tree));
		// Index 3 follows the FIELDS order: the sku attribute under order/item, with XML type 2.
		XMLFieldInfo field = DTDUtil.getXMLAllFields(tree)[3];
		assertArrayEquals(new String[] {"order", "item"}, field.getPath());
		assertEquals("sku 2", field.getAttributeName() + " " + field.getXMLType());
	}

	@Test
	public void listsSchemaFields() {
		DefaultMutableTreeNode tree = Example.xsdTree("src/test/resources/order.xsd");
		// Only these four fields are listed. dateTime shows as timestamp and date as date, each
		// with the format getDateFormatString gives.
		assertEquals("order/placed             timestamp YYYY-MM-DDTHH24:MI:SS\norder/item/@sku          string\n"
			+ "order/part/qty           integer\norder/@due               date      YYYY-MM-DD\n", Example.fields(tree));
		// item holds a value of a type derived from decimal besides its attribute
		XMLFieldInfo item = DTDUtil.getXMLFieldInfo((DefaultMutableTreeNode)tree.getFirstChild().getChildAt(1));
		assertArrayEquals(new String[] {"order", "item"}, item.getPath());
		assertEquals("decimal", item.getElementDataType());
	}

	@Test
	public void mapsSchemaTypes() {
		String mapped = "";
		// Traced: null and anyURI give string; nonNegativeInteger ends in Integer and unsignedByte
		// starts with unsigned, so both give integer; double gives decimal and time passes through
		// unchanged.
		for (String type : new String[] {null, "int", "nonNegativeInteger", "unsignedByte", "double", "time", "anyURI"})
			mapped += DTDDataType.mapXMLSchemaDataType(type) + " ";
		assertEquals("string integer integer integer decimal time string ", mapped);
	}

	@Test
	public void failures() throws Exception {
		try {
			DTDUtil.getDTDFromParser(new ByteArrayInputStream("<!ELEMENT a (b,>".getBytes()));
			fail();
		} catch (ParseException e) {
			assertTrue(e.getMessage().contains("line 1"));
		}
		// A missing file makes readDTD return null instead of throwing.
		assertNull(DTDUtil.readDTD("src/test/resources/missing.ddt"));
		try {
			// Writing into a directory that does not exist must throw IOException.
			DTDUtil.writeDTDTreeFile(dtd(), "src/test/resources/missing/x.ddt", 1);
			fail();
		} catch (IOException e) {
		}
		// readItem is expected to return null for these four bytes.
		assertNull(DTDUtil.readItem(new DataInputStream(new ByteArrayInputStream(new byte[] {0, 0, 0, 99})), 1));
	}
}
