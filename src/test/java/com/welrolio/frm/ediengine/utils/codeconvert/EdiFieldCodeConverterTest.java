/*
 * Tests code conversion of D's field1 through a CodeConversionPool built from keys of the form
 * vendor|field|code. Conversion runs either over objects held in value-object groups or over a
 * plain list of domain objects. The tests cover replacement, empty values, a vendor with no table,
 * a code with no entry, and the flattening of mapping results.
 */
package com.welrolio.frm.ediengine.utils.codeconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.sample.D;
import com.welrolio.frm.ediengine.utils.exception.CodeConvertException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;

public class EdiFieldCodeConverterTest {

	private static final String D_CLASS = D.class.getName();

	/**
	 * Converts field1 of D using vendor V1's table.
	 */
	private final ConverterParameter parameter = new ConverterParameter(D_CLASS, "field1", "V1");

	private static CodeConversionPool pool() {
		HashMap<String, String> tables = new HashMap<String, String>();
		tables.put("V1|field1|A", "Alpha");
		tables.put("V1|field1|B", "Beta");
		tables.put("V2|field1|A", "Other");
		return CodeConversionPoolBuilder.buildCodeConvertionPool(tables, null, D_CLASS);
	}

	private static D d(String field1) {
		D d = new D();
		d.setField1(field1);
		return d;
	}

	private static List<EdiValueObjectGroup> groupOf(D... objects) throws Exception {
		EdiValueObjectGroup group = new EdiValueObjectGroup();
		for (D object : objects) {
			group.addEdiValueObject(new EdiValueObject(D_CLASS, object));
		}
		return Arrays.asList(group);
	}

	@Test
	public void convertsValueObjectGroupsAndDomainObjects() throws Exception {
		D a = d("A");
		D empty = d("");
		EdiFieldCodeConverter.doBatchCodeConversion(pool(), groupOf(a, empty), Arrays.asList(parameter));
		assertEquals("Alpha", a.getField1());
		// An empty value is left as it is, even though the table has no entry for it.
		assertEquals("", empty.getField1());

		List<Object> objects = new ArrayList<Object>(Arrays.asList(d("B"), "not a D"));
		// The string is not a D and is passed over without error.
		EdiFieldCodeConverter.doBatchDomainObjectCodeConversion(pool(), objects, Arrays.asList(parameter));
		assertEquals("Beta", ((D) objects.get(0)).getField1());

		// a vendor with no table leaves the objects unchanged in both variants
		ConverterParameter noTable = new ConverterParameter(D_CLASS, "field1", "V3");
		EdiFieldCodeConverter.doCodeConversion(pool(), groupOf(a), noTable);
		EdiFieldCodeConverter.doDomainObjectCodeConversion(pool(), objects, noTable);
		assertEquals("Alpha", a.getField1());
		assertEquals("Beta", ((D) objects.get(0)).getField1());
	}

	@Test
	public void fieldNameGivenToTheBuilderReplacesTheKeysOwn() {
		HashMap<String, String> tables = new HashMap<String, String>();
		tables.put("V1|code|A", "Alpha");
		// The extra field name replaces the field part of every key, so V1|code|A is found under
		// field1.
		CodeConversionPool pool = CodeConversionPoolBuilder.buildCodeConvertionPool(tables, null, D_CLASS, "field1");
		assertEquals("Alpha", pool.getCodeConvertionTable("V1", D_CLASS, "field1").get("A"));
	}

	@Test
	public void valueWithNoEntryThrows() throws Exception {
		try {
			// A code with no entry in an existing table throws CodeConvertException in both the
			// group and the domain-object variant.
			EdiFieldCodeConverter.doCodeConversion(pool(), groupOf(d("Z")), parameter);
			fail();
		} catch (CodeConvertException expected) {
		}
		try {
			EdiFieldCodeConverter.doDomainObjectCodeConversion(pool(), new ArrayList<Object>(Arrays.asList(d("Z"))), parameter);
			fail();
		} catch (CodeConvertException expected) {
		}
	}

	@Test
	public void enflatMappingResultsFollowsKeyInsertionOrder() {
		LinkedHashMap<Integer, List<Object>> group = new LinkedHashMap<Integer, List<Object>>();
		// Keys go in as 2 then 1, and values come out in that insertion order, not sorted. Each
		// map is flattened in turn, so the list repeats.
		group.put(2, Arrays.<Object>asList("a", "b"));
		group.put(1, Arrays.<Object>asList("c"));
		List<LinkedHashMap<Integer, List<Object>>> results = new ArrayList<LinkedHashMap<Integer, List<Object>>>();
		results.add(group);
		results.add(group);
		assertEquals("[a, b, c, a, b, c]", EdiFieldCodeConverter.enflatMappingResults(results).toString());
	}
}
