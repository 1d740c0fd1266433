/*
 * Tests how a fixed-width order file becomes value-object groups, how those groups are mapped onto
 * Order and Item objects through property-file definitions, and how composite field values,
 * generated keys and absolute-path definition loading behave. Every mapping test goes through
 * readOrders and map. Both helpers read the mapping definitions that buildDefinitions loads once
 * for the class. describe flattens mapped objects into one string so a whole group can be checked
 * in a single assertion.
 */
package com.welrolio.frm.ediengine.utils.objectsmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.sample.D;
import com.welrolio.frm.ediengine.testmodel.Item;
import com.welrolio.frm.ediengine.testmodel.Order;
import com.welrolio.frm.ediengine.utils.EdiValueObjectBuilder;
import com.welrolio.frm.ediengine.utils.FileOperationHelper;
import com.welrolio.frm.ediengine.utils.IDGenerator;
import com.welrolio.frm.ediengine.utils.fieldcomposit.FieldCompositDefinition;
import com.welrolio.frm.ediengine.utils.fieldcomposit.FieldCompositProcessor;
import com.welrolio.frm.ediengine.utils.fieldcomposit.FieldCompositService;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DomainObjectsMapperTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; only the absolute-file-name
	 * test writes into it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The mapping definitions are kept per thread and added to by every build, so they are built once. */
	@BeforeClass
	public static void buildDefinitions() throws Exception {
		MappingDefinitionBuilder.buildMappingDefinitions("mapping.properties");
		MappingDefinitionBuilder.buildPrimaryKeyForeignKeyMappingDefinitions("keys.properties");
	}

	/**
	 * The file is read again on every call, so each test works on its own groups rather than on
	 * groups another mapping has already touched.
	 */
	private static List<EdiValueObjectGroup> readOrders() throws Exception {
		return EdiValueObjectBuilder.build("WIDTH", "src/test/resources/orders.txt", "orders.properties", new String[] {"H1"});
	}

	/**
	 * compositValues may be null, as in the tests that need no composite fields.
	 */
	private static List<LinkedHashMap<Integer, List<Object>>> map(List<EdiValueObjectGroup> groups, HashMap<String, List<List<String>>> compositValues) throws Exception {
		return DomainObjectsMapper.map(groups, MappingDefinitionBuilder.getSourceMappingFieldList(), MappingDefinitionBuilder.getFieldMapping(), compositValues);
	}

	/**
	 * Anything that is not an Order is cast to Item, so any other mapped type makes this throw
	 * ClassCastException rather than print.
	 */
	private static String describe(List<Object> objects) {
		StringBuilder text = new StringBuilder();
		for (Object object : objects) {
			if (object instanceof Order) {
				text.append("Order " + ((Order) object).getOrderNo() + ";");
			} else {
				// For the first order this gives "Item AAAA 001;", so quantities are compared as
				// text in the form the mapping produced.
				text.append("Item " + ((Item) object).getSku() + " " + ((Item) object).getQty() + ";");
			}
		}
		return text.toString();
	}

	@Test
	public void valueObjectsAreMappedOntoDomainObjects() throws Exception {
		List<EdiValueObjectGroup> groups = readOrders();
		// In the first group the header sits at index 0 with parent -1, and both lines that follow
		// point back to it as parent 0.
		List<EdiValueObject> first = groups.get(0).getGroupInstance();
		assertEquals(-1, first.get(0).getParentValueObjectIndex());
		assertEquals(0, first.get(1).getParentValueObjectIndex());
		assertEquals(0, first.get(2).getParentValueObjectIndex());

		List<LinkedHashMap<Integer, List<Object>>> mapped = map(groups, null);
		assertEquals(2, mapped.size());
		// enflatCreatedSonObjects turns the group's index-to-objects map into one list, so the
		// order comes first and its items follow in file order.
		assertEquals("Order ORD001;Item AAAA 001;Item BBBB 002;", describe(DomainObjectsMapper.enflatCreatedSonObjects(mapped.get(0))));
		assertEquals("Order ORD002;Item CCCC 003;", describe(DomainObjectsMapper.enflatCreatedSonObjects(mapped.get(1))));
		// The value L1 has no mapping, so it ends up in the global unmapped map under its field
		// name.
		assertEquals("L1", DomainObjectsMapper.getUnmappedInformation().getGlobalUnmappedInformationMap().get("recordId"));
	}

	@Test
	public void valueObjectMappedToTwoDestinationClassesKeepsBoth() throws Exception {
		// A single value object of class D, whose fields are mapped to both Order and Item, so
		// entry 0 of the first group holds two objects.
		D d = new D();
		d.setRecordId("D");
		d.setField1("SKU1");
		EdiValueObjectGroup group = new EdiValueObjectGroup();
		group.addEdiValueObject(new EdiValueObject(D.class.getName(), d));
		List<Object> objects = map(Arrays.asList(group), null).get(0).get(0);
		assertEquals(2, objects.size());
		assertEquals("D", ((Order) objects.get(0)).getOrderNo());
		assertEquals("SKU1", ((Item) objects.get(1)).getSku());
	}

	@Test
	public void compositValuesAreWrittenIntoTheDestinationField() throws Exception {
		List<EdiValueObjectGroup> groups = readOrders();
		FieldCompositService.cleanFieldVariableValues();
		// Sets total to the group size minus the header, for example 3 objects in the first group
		// give "2" and 2 objects in the second give "1".
		FieldCompositProcessor lineCounter = new FieldCompositProcessor() {
			public HashMap<String, List<String>> process(EdiValueObjectGroup ediValueObjectGroup) {
				HashMap<String, List<String>> values = new HashMap<String, List<String>>();
				values.put("total", Arrays.asList(String.valueOf(ediValueObjectGroup.getGroupInstance().size() - 1)));
				return values;
			}
		};
		HashMap<String, List<List<String>>> values = FieldCompositService.buildAllFieldVariableValues(groups, new FieldCompositDefinition(), Arrays.asList(lineCounter));
		List<LinkedHashMap<Integer, List<Object>>> mapped = map(groups, values);
		FieldCompositService.cleanFieldVariableValues();
		assertEquals("2", ((Order) mapped.get(0).get(0).get(0)).getTotal());
		assertEquals("1", ((Order) mapped.get(1).get(0).get(0)).getTotal());

		// "lines" goes to OrderSummary, whose name begins with Order's; "total" is given for the
		// first group only
		groups = readOrders();
		// Only the first group has 3 objects, so only it receives a total, while every group
		// receives lines.
		FieldCompositProcessor firstGroupTotal = new FieldCompositProcessor() {
			public HashMap<String, List<String>> process(EdiValueObjectGroup ediValueObjectGroup) {
				HashMap<String, List<String>> values = new HashMap<String, List<String>>();
				values.put("lines", Arrays.asList("9"));
				if (ediValueObjectGroup.getGroupInstance().size() == 3) {
					values.put("total", Arrays.asList("2"));
				}
				return values;
			}
		};
		values = FieldCompositService.buildAllFieldVariableValues(groups, new FieldCompositDefinition(), Arrays.asList(firstGroupTotal));
		mapped = map(groups, values);
		FieldCompositService.cleanFieldVariableValues();
		assertEquals("2", ((Order) mapped.get(0).get(0).get(0)).getTotal());
		// The second group got no total value, so the field is left unset and stays null.
		assertNull(((Order) mapped.get(1).get(0).get(0)).getTotal());
	}

	@Test
	public void mappedObjectsGetKeys() throws Exception {
		// Returns K1, K2 and so on in call order; it is registered under the String type so keys
		// of that type are generated from it.
		IDGenerator<String> generator = new IDGenerator<String>() {
			int next = 0;

			@SuppressWarnings("unchecked")
			public <T> T generate() {
				return (T) ("K" + (++next));
			}
		};
		HashMap<String, IDGenerator> generators = new HashMap<String, IDGenerator>();
		generators.put("java.lang.String", generator);
		for (LinkedHashMap<Integer, List<Object>> group : map(readOrders(), null)) {
			List<Object> objects = MappedDomainObjectsGroupHelper.buildGroupObjectsRelationships(generators, group,
					MappingDefinitionBuilder.getPrimaryKeyForeignKeyMappingDefinitions());
			Order order = (Order) objects.get(0);
			assertNotNull(order.getOrderId());
			// Every item after the order must carry the order's generated id as its foreign key
			// and get an id of its own.
			for (Object item : objects.subList(1, objects.size())) {
				assertEquals(order.getOrderId(), ((Item) item).getOrderId());
				assertNotNull(((Item) item).getItemId());
			}
			// findKey gives the map keys whose lists hold the object, here [1] for the first item.
			assertEquals(Arrays.asList(1), MappedDomainObjectsGroupHelper.findKey(group, objects.get(1)));
		}
	}

	@Test
	public void definitionsAreReadByAbsoluteFileName() throws Exception {
		File mapping = folder.newFile("mapping.properties");
		// A mapping line has the form sourceClass:field=destinationClass:field.
		FileOperationHelper.writeFile(mapping.getPath(), "x.A:f=x.B:g\n");
		MappingDefinitionBuilder.buildMappingDefinitionsWithAbsoluteFileName(mapping.getPath());
		assertEquals("x.B:g", MappingDefinitionBuilder.getFieldMapping().get("x.A:f"));
		// Source fields are also indexed by source class, so the mapper knows which fields of x.A
		// to read.
		assertEquals(Arrays.asList("f"), MappingDefinitionBuilder.getSourceMappingFieldList().get("x.A"));

		File keys = folder.newFile("keys.properties");
		FileOperationHelper.writeFile(keys.getPath(), "x.P:id;pid;x.C;java.lang.String\n");
		MappingDefinitionBuilder.buildPrimaryKeyForeignKeyMappingDefinitionsWithAbsoluteFileName(keys.getPath());
		// The key line is stored under its first class, with the remainder kept as one string in a
		// list.
		assertEquals(Arrays.asList("id;pid;x.C;java.lang.String"), MappingDefinitionBuilder.getPrimaryKeyForeignKeyMappingDefinitions().get("x.P"));
	}
}
