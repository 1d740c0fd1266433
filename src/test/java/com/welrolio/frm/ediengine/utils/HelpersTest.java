/*
 * Small checks on MappingDefinitionGenerator's field listing and line format, BaseTypeConvertor's
 * two ways of making a typed value from a string, and FlatEdiBaseHelper's reflective instance
 * creation and method calls.
 */
package com.welrolio.frm.ediengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrolio.frm.ediengine.sample.D;

import java.util.Arrays;

import org.junit.Test;

public class HelpersTest {

	@Test
	public void mappingDefinitionGeneratorListsFieldsAndBuildsLines() throws Exception {
		String[] fields = MappingDefinitionGenerator.getFields(D.class.getName());
		// Sorted because reflection returns fields in no fixed order.
		Arrays.sort(fields);
		assertEquals("[field1, recordId]", Arrays.toString(fields));
		// Joins class and field with '|' on each side of '='.
		assertEquals("A|x=B|y", MappingDefinitionGenerator.buildMappingLine("A", "x", "B", "y"));
	}

	@Test
	public void baseTypeConvertorUsesConstructorOrStaticMethod() throws Exception {
		BaseTypeConvertor convertor = new BaseTypeConvertor();
		// With true, the value is built through the constructor. With false, the named static
		// method valueOf is called instead.
		assertEquals(Integer.valueOf(12), convertor.parse("12", Integer.class, null, true));
		assertEquals(Integer.valueOf(13), convertor.parse("13", Integer.class, "valueOf", false));
	}

	@Test
	public void reflectionHelpersMakeInstancesAndCallMethods() {
		FlatEdiBaseHelper helper = new FlatEdiBaseHelper();
		D d = (D) helper.getClassInstance(D.class.getName());
		helper.callReflectionMethod(new Class[] {String.class}, new Object[] {"x"}, "setField1", D.class.getName(), d);
		assertEquals("x", d.getField1());
		// An unknown class name gives null instead of throwing.
		assertNull(helper.getClassInstance("no.such.Class"));
	}
}
