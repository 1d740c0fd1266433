/*
 * Contract for turning one EdiValueObjectGroup into lists of string values keyed by name.
 */
package com.welrolio.frm.ediengine.utils.fieldcomposit;

import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;

import java.util.HashMap;
import java.util.List;

public interface FieldCompositProcessor {
	public HashMap<String, List<String>> process(EdiValueObjectGroup ediValueObjectGroup);
}
