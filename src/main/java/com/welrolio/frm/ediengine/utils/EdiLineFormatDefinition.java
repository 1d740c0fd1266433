/*
 * Holds one parsed line of the EDI format definition: its line id, the fully qualified class the
 * line maps to, and the ordered element names with their integer values. parseEdiLineDefinition
 * fills all three from one definition string.
 */
package com.welrolio.frm.ediengine.utils;

import com.welrolio.frm.ediengine.utils.exception.EdiParseException;

import java.util.LinkedHashMap;

public class EdiLineFormatDefinition {
	
	String lineId;
	
	String lineMappingClassName;
	
	/**
	 * Element order is kept, and ValueObjectCodeGenerator follows it when emitting fields.
	 */
	private LinkedHashMap<String, Integer>  lineElementsDefinition = new LinkedHashMap<String, Integer>();
	
	public String getLineId() {
		return lineId;
	}

	public String getLineMappingClassName() {
		return lineMappingClassName;
	}

	public LinkedHashMap<String, Integer> getLineElementsDefinition() {
		return lineElementsDefinition;
	}

	/**
	 * 配置构成参照如下
	 * Config = LineId:ClassName=Element [, Element]...
	 * Element = Name:Integer
	 */
	public void parseEdiLineDefinition(String lineDefinition) {
		// Example: "S2:com.x.N1=Name:10,Code:3" gives lineId "S2", class "com.x.N1" and elements
		// Name→10, Code→3. Parts after a second "=" are ignored. "S2:X=" splits to one part
		// because split drops trailing empty strings, so it throws.
		String [] definitionStrings = lineDefinition.split("=");
		if(definitionStrings.length < 2) {
			throw new EdiParseException("EDI Format Definition Parsing Error");
		}
		
		String lineClassMappingString = definitionStrings[0];
		String lineElementDefinitionString = definitionStrings[1];
		
		String [] lineClassMappingPair = lineClassMappingString.split(":");
		if(lineClassMappingPair.length != 2) {
			throw new EdiParseException("EDI Format Definition Parsing Error");
		}
		
		this.lineId = lineClassMappingPair[0];
		this.lineMappingClassName = lineClassMappingPair[1];
		
		String [] lineElementDefinitionStrings = lineElementDefinitionString.split(",");
		for(String elementDefinition : lineElementDefinitionStrings) {
			String [] elementDefinitionPair = elementDefinition.split(":");
			if(elementDefinitionPair.length != 2) {
				throw new EdiParseException("EDI Format Definition Parsing Error");
			}
			// A non-numeric value throws NumberFormatException, and a repeated element name keeps
			// the later value. Calling this method again on the same instance adds to the existing
			// map.
			lineElementsDefinition.put(elementDefinitionPair[0], Integer.parseInt(elementDefinitionPair[1]));
		}
		
	}
	
}
