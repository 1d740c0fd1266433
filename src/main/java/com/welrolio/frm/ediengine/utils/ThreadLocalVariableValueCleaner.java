/*
 * Groups five static reset calls on the object-mapping and field-composition helpers into one
 * entry point, so a caller clears all their per-thread values together, in the order listed,
 * rather than one by one.
 */
package com.welrolio.frm.ediengine.utils;

import com.welrolio.frm.ediengine.utils.fieldcomposit.FieldCompositService;
import com.welrolio.frm.ediengine.utils.objectsmapping.DomainObjectsMapper;
import com.welrolio.frm.ediengine.utils.objectsmapping.MappedDomainObjectsGroupHelper;

public class ThreadLocalVariableValueCleaner {

	/**
	 * Call corresponding methods to clean ThreadLocal variable values
	 */
	public static void doCleaning(){
		DomainObjectsMapper.cleanUnmappedInformation();
		FieldCompositService.cleanFieldVariableValues();
		FieldCompositService.cleanCrossGroupsValues();
		MappedDomainObjectsGroupHelper.cleanLocalStack();
		MappedDomainObjectsGroupHelper.cleanPkFKDefinitionMap();
	}
}
