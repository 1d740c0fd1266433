/*
 * Checks how FlatEdiFileBuilderHelper turns objects into flat EDI lines: delimited lines with
 * escaping, fixed-width lines padded or cut, batch variants over lists of object maps, and whole
 * groups of lines walked from an Order tree through a DomainObjectHierarchyResolver. A field
 * config names a map key and a property, plus a width for fixed-width lines, and every expected
 * line ends with CRLF.
 */
package com.welrolio.frm.ediengine.utils;

import static org.junit.Assert.assertEquals;

import com.welrolio.frm.ediengine.testmodel.Item;
import com.welrolio.frm.ediengine.testmodel.Order;

import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class FlatEdiFileBuilderHelperTest {

	private final FlatEdiFileBuilderHelper builder = new FlatEdiFileBuilderHelper();

	/**
	 * Items come in as sku, qty pairs, so the varargs must have an even length.
	 */
	private static Order order(String orderNo, String orderId, String... items) {
		Order order = new Order();
		order.setOrderNo(orderNo);
		order.setOrderId(orderId);
		for (int i = 0; i < items.length; i += 2) {
			Item item = new Item();
			item.setSku(items[i]);
			item.setQty(items[i + 1]);
			order.getItems().add(item);
		}
		return order;
	}

	/**
	 * Stores the object under key o, the key every config here refers to.
	 */
	private static HashMap<String, Object> objects(Object order) {
		HashMap<String, Object> objects = new HashMap<String, Object>();
		objects.put("o", order);
		return objects;
	}

	@Test
	public void delimitedLineEscapesValuesAndFormatsDates() throws Exception {
		Order order = order("A+B'C?", null);
		order.setOrderDate(new GregorianCalendar(2026, 11, 17, 10, 30).getTime());
		// The null config adds nothing, while x, absent from the map, adds an empty element. That
		// is why the date follows the order number directly and a lone '+' precedes the
		// terminator.
		String[] configs = {"o:orderNo", null, "o:orderDate", "x:missing"};
		// The separator, terminator and release are each prefixed with '?', so A+B'C? becomes
		// A?+B?'C??. With no pattern, the date is written as yyyyMMddHHmm, and the zero-based
		// month index 11 shows as 12.
		assertEquals("ABC+A?+B?'C??+202612171030+'\r\n", builder.buildLine("ABC", configs, objects(order), "+", "'", "?"));
		// The trailing argument is a date pattern used in place of the default.
		assertEquals("ABC+A?+B?'C??+2026-12-17+'\r\n", builder.buildLine("ABC", configs, objects(order), "+", "'", "?", "yyyy-MM-dd"));

		order.setOrderNo("a.b\\c");
		// Backslash as release and dot as separator escape the same way: a.b\c becomes a\.b\\c.
		assertEquals("ABC.a\\.b\\\\c'\r\n", builder.buildLine("ABC", new String[] {"o:orderNo"}, objects(order), ".", "'", "\\"));
	}

	@Test
	public void excludeNullFiledLeavesOutNullValues() throws Exception {
		Order order = order("A1", null);
		order.setTotal("5");
		String[] configs = {"o:orderNo", "o:orderId", "o:total"};
		// The null orderId is dropped entirely rather than left as an empty element, so only two
		// '+' appear.
		assertEquals("ABC+A1+5'\r\n", builder.buildLineExcludeNullFiled("ABC", configs, objects(order), "+", "'", "?"));
	}

	@Test
	public void fixedWidthFieldsArePaddedOrCut() throws Exception {
		Order order = order("A1", "12345");
		order.setOrderDate(new GregorianCalendar(2026, 11, 17, 10, 30).getTime());
		// Each config ends in a width. A1 is padded to 4, 12345 is cut to its first 2 characters,
		// and the missing key yields 3 pad characters.
		String[] configs = {"o:orderNo:4", "o:orderId:2", "x:missing:3"};
		assertEquals("H1A1  12   \r\n", builder.buildWidthSpecifiedLine("H1", configs, objects(order)));
		// A char argument replaces space as the pad.
		assertEquals("H1A1--12---\r\n", builder.buildWidthSpecifiedLine("H1", configs, objects(order), '-'));
		// With a pattern, the date is formatted to 10 characters and fills width 10 exactly.
		assertEquals("H12026-12-17\r\n", builder.buildWidthSpecifiedLine("H1", new String[] {"o:orderDate:10"}, objects(order), "yyyy-MM-dd"));
	}

	@Test
	public void batchVariantsBuildALinePerObjectMap() throws Exception {
		List<HashMap<String, Object>> maps = Arrays.asList(objects(order("A1", null)), objects(order("B2", null)));
		String[] configs = {"o:orderNo"};
		// Each map yields one full line, and the lines are concatenated in list order.
		// buildLinesInBatch with a null pattern gives the same text.
		assertEquals("H+A1'\r\nH+B2'\r\n", builder.buildLineInBatch("H", configs, maps, "+", "'", "?"));
		assertEquals("H+A1'\r\nH+B2'\r\n", builder.buildLinesInBatch("H", configs, maps, "+", "'", "?", null));
		String[] widths = {"o:orderNo:3"};
		assertEquals("HA1 \r\nHB2 \r\n", builder.buildWidthSpecifiedLineInBatch("H", widths, maps));
		assertEquals("HA1*\r\nHB2*\r\n", builder.buildWidthSpecifiedLineInBatch("H", widths, maps, '*'));
		// A date pattern changes nothing when no field is a date.
		assertEquals("HA1 \r\nHB2 \r\n", builder.buildWidthSpecifiedLineInBatch("H", widths, maps, "yyyy"));
		assertEquals("HA1*\r\nHB2*\r\n", builder.buildWidthSpecifiedLineInBatch("H", widths, maps, "yyyy", '*'));
	}

	@Test
	public void groupLinesOfAnOrderTree() throws Exception {
		// The line layouts and parent-child structure come from schema.properties and
		// hierarchy.properties on the classpath, so the expected lines below depend on them.
		DomainObjectHierarchyResolver<Order> resolver = new DomainObjectHierarchyResolver<Order>("schema.properties", "hierarchy.properties");
		List<String> rootChildLineIds = Arrays.asList("L1");
		Order order = order("A1", "X1", "AA", "1", "BB", "22");
		// H1 carries orderNo and orderId. Each item becomes an L1 line in item order, with sku,
		// qty and then the parent's orderNo.
		assertEquals("H1+A1+X1'\r\nL1+AA+1+A1'\r\nL1+BB+22+A1'\r\n",
				builder.buildGroupLines(resolver, order, rootChildLineIds, "+", "'", "?"));
		// The fixed widths come from the resolver's files: 6 and 5 on H1, then 4, 3 and 6 on L1,
		// e.g. A1 padded to 6.
		assertEquals("H1A1    X1   \r\nL1AA  1  A1    \r\nL1BB  22 A1    \r\n",
				builder.buildWidthSpecifiedGroupLines(resolver, order, rootChildLineIds));
		assertEquals("H1A1----X1---\r\nL1AA--1--A1----\r\nL1BB--22-A1----\r\n",
				builder.buildWidthSpecifiedGroupLines(resolver, order, rootChildLineIds, '-'));
		assertEquals("H1A1    X1   \r\nL1AA  1  A1    \r\nL1BB  22 A1    \r\n",
				builder.buildWidthSpecifiedGroupLines(resolver, order, rootChildLineIds, "yyyy"));
	}

	@Test
	public void oneResolverServesSeveralRootObjects() throws Exception {
		// One resolver serves two orders in turn. The second output shows nothing carried over
		// from the first tree.
		DomainObjectHierarchyResolver<Order> resolver = new DomainObjectHierarchyResolver<Order>("schema.properties", "hierarchy.properties");
		List<String> rootChildLineIds = Arrays.asList("L1");
		assertEquals("H1+A1+X1'\r\nL1+AA+1+A1'\r\n",
				builder.buildGroupLines(resolver, order("A1", "X1", "AA", "1"), rootChildLineIds, "+", "'", "?"));
		assertEquals("H1+B2+Y2'\r\nL1+BB+2+B2'\r\n",
				builder.buildGroupLines(resolver, order("B2", "Y2", "BB", "2"), rootChildLineIds, "+", "'", "?", "yyyy"));
	}
}
