/*
 * Turns the lines of an EDI format definition file into a map from line id to parsed
 * EdiLineFormatDefinition. The two public entry points differ only in the BaseFileReader method
 * used to read the lines. Both hand the lines to the private builder, which parses them one by one
 * in file order.
 */
package com.welrolio.frm.ediengine.utils;

import java.util.LinkedHashMap;
import java.util.List;

public class EdiDefinitionBuilder {

/**
 * 根据属性定义文件，建立对应的EDI文件格式
 */
public static LinkedHashMap<String, EdiLineFormatDefinition> buildEdiDefinition(String definitionFileName) throws Exception {
	List<String> ediDefinitionsList = new BaseFileReader().readFile(definitionFileName);
	return buildEdiDefinition(ediDefinitionsList);
}

public static LinkedHashMap<String, EdiLineFormatDefinition> buildEdiDefinitionWithAbsoluteFileName(String definitionFileName) throws Exception {
	List<String> ediDefinitionsList = new BaseFileReader().readFileWithAbsoluteFileName(definitionFileName);
	return buildEdiDefinition(ediDefinitionsList);
}

private static LinkedHashMap<String, EdiLineFormatDefinition> buildEdiDefinition(List<String> ediDefinitionsList) {
	// The LinkedHashMap keeps file order. A repeated line id replaces the earlier definition's
	// value but keeps that entry's original position.
	LinkedHashMap<String, EdiLineFormatDefinition> parsedDefinition = new LinkedHashMap<String, EdiLineFormatDefinition>();
	for (String lineDefinition : ediDefinitionsList) {
		EdiLineFormatDefinition ediLineFormatDefinition = new EdiLineFormatDefinition();
		// A malformed line throws EdiParseException out of the loop, so no partial map is
		// returned.
		ediLineFormatDefinition.parseEdiLineDefinition(lineDefinition);
		parsedDefinition.put(ediLineFormatDefinition.getLineId(), ediLineFormatDefinition);
	}
	return parsedDefinition;
}	

}
