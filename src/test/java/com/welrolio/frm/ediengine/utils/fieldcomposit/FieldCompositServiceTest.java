/*
 * Checks how FieldCompositService runs a list of processors over a list of groups and merges their
 * results into one map from variable name to one list per group. The definition is read from
 * composit.properties. The service's values are cleared before and after each run so earlier
 * results cannot leak into the next.
 */
package com.welrolio.frm.ediengine.utils.fieldcomposit;

import static org.junit.Assert.assertEquals;

import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.sample.D;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class FieldCompositServiceTest {

	/**
	 * Builds a group of empty D objects of the given size. The processors here only read that
	 * size.
	 */
	private static EdiValueObjectGroup group(int size) throws Exception {
		EdiValueObjectGroup group = new EdiValueObjectGroup();
		for (int i = 0; i < size; i++) {
			group.addEdiValueObject(new EdiValueObject(D.class.getName(), new D()));
		}
		return group;
	}

	@Test
	public void valuesOfEveryProcessorAreKeptPerGroup() throws Exception {
		FieldCompositService.cleanFieldVariableValues();
		FieldCompositDefinition definition = new FieldCompositDefinition();
		definition.parseDefinition("composit.properties");
		// The definition ties the variable total to the D class.
		assertEquals(Arrays.asList(D.class.getName()), definition.getFieldVariableComposit().get("total"));

		FieldCompositProcessor counter = new FieldCompositProcessor() {
			public HashMap<String, List<String>> process(EdiValueObjectGroup ediValueObjectGroup) {
				HashMap<String, List<String>> values = new HashMap<String, List<String>>();
				// Reports the group's size under the variable total.
				values.put("total", Arrays.asList(String.valueOf(ediValueObjectGroup.getGroupInstance().size())));
				return values;
			}
		};
		HashMap<String, List<List<String>>> values = FieldCompositService.buildAllFieldVariableValues(
				Arrays.asList(group(1), group(2)), definition, Arrays.asList(counter, counter));
		// Both processors' values go into the same group's slot, so two counters over groups of 1
		// and 2 give [1, 1] and [2, 2].
		assertEquals("[[1, 1], [2, 2]]", values.get("total").toString());
		FieldCompositService.cleanFieldVariableValues();

		// a key that only the second group gives still lands under the second group
		FieldCompositProcessor laterOnly = new FieldCompositProcessor() {
			public HashMap<String, List<String>> process(EdiValueObjectGroup ediValueObjectGroup) {
				HashMap<String, List<String>> values = new HashMap<String, List<String>>();
				if (ediValueObjectGroup.getGroupInstance().size() == 2) {
					values.put("total", Arrays.asList("2"));
				}
				return values;
			}
		};
		values = FieldCompositService.buildAllFieldVariableValues(Arrays.asList(group(1), group(2)), definition, Arrays.asList(laterOnly));
		// The first group gave no total, yet it still gets an empty list, which keeps index 1 for
		// the second group.
		assertEquals("[[], [2]]", values.get("total").toString());
		FieldCompositService.cleanFieldVariableValues();
	}
}
