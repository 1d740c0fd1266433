/*
 * Builds Java source text for plain String-property classes from an EDI format definition file and
 * writes each class to its own .java file. Both generate methods load the definitions through
 * EdiDefinitionBuilder and differ only in how that file is read. For every line definition they
 * emit a package statement, a class header and, per element name, a private String field with a
 * getter and setter. The results, keyed by fully qualified class name, are meant for writeToFiles,
 * and main chains the first generator with it.
 */
package com.welrolio.frm.ediengine.tools;

import com.welrolio.frm.ediengine.utils.EdiDefinitionBuilder;
import com.welrolio.frm.ediengine.utils.EdiLineFormatDefinition;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Generate Java Code for Value Object Classes
 */
public class ValueObjectCodeGenerator {

	/**
	 * These fragments are joined with no line breaks, so each generated class is a single line of
	 * source text.
	 */
	public static final String CLASS_HEAD = "public class ";
	public static final String POSTFIX = ".java";
	public static final String PRIVATE_STRING_FIELD = "private String ";
	public static final String PUBLIC_SET_METHOD = "public void set";
	public static final String PUBLIC_GET_METHOD = "public String get";

	public static final String RIGHT_BRACE = "}";
	private static final String SEMICOLON = ";";
	private static final String LEFT_BRACE = " {";
	/**
	 * METHOD_HEAD and METHOD_TAIL wrap a getter body: for element "MemberId" the getter becomes
	 * "public String getMemberId(){return memberId;}".
	 */
	private static final String METHOD_HEAD = "(){return ";
	private static final String METHOD_TAIL = ";}";
	
	public static Map<String, StringBuffer> generateValueObjectClassCode(String fileName) throws Exception {
		// A HashMap, so the returned classes do not keep the order of the definition file.
		Map<String, StringBuffer> codeBodyList = new HashMap<String, StringBuffer>();
		LinkedHashMap<String, EdiLineFormatDefinition> resultDefinitions = EdiDefinitionBuilder.buildEdiDefinition(fileName);
		Collection<EdiLineFormatDefinition> definitionValues = resultDefinitions.values();
		Iterator<EdiLineFormatDefinition> lineDefinitionIterator = definitionValues.iterator();
		while(lineDefinitionIterator.hasNext()) {
			EdiLineFormatDefinition line = lineDefinitionIterator.next();
			String lineMappingClassName = line.getLineMappingClassName();
			StringBuffer codeBody = new StringBuffer();
			// Everything before the last dot is the package and the rest is the class name:
			// "com.x.Member" gives "package com.x;" and "public class Member {". A name with no
			// dot makes lastIndexOf return -1, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException.
			codeBody.append("package " + lineMappingClassName.substring(0, lineMappingClassName.lastIndexOf(".")) + ";");
			codeBody.append(CLASS_HEAD);
			codeBody.append(lineMappingClassName.substring(lineMappingClassName.lastIndexOf(".") + 1));
			codeBody.append(LEFT_BRACE);
			LinkedHashMap<String, Integer> lineElementsDefinition = line.getLineElementsDefinition();
			Set<String> keySet = lineElementsDefinition.keySet();
			Iterator<String> iterator = keySet.iterator();
			while(iterator.hasNext()) {
				String fieldName = iterator.next();
				codeBody.append(PRIVATE_STRING_FIELD);
				// Only the first character is lowercased for the field, while the accessor names
				// keep the element name as written. An empty element name makes charAt(0) throw.
				codeBody.append(fieldName.toLowerCase().charAt(0) + fieldName.substring(1));
				codeBody.append(SEMICOLON);
				codeBody.append(PUBLIC_GET_METHOD + fieldName + METHOD_HEAD + fieldName.toLowerCase().charAt(0) + fieldName.substring(1)
						+ METHOD_TAIL);
				// The setter takes its value in a parameter named "element", e.g. "public void
				// setMemberId(String element){ this.memberId=element;}".
				codeBody.append(PUBLIC_SET_METHOD + fieldName + "(" + "String element" + "){ this." + fieldName.toLowerCase().charAt(0) + fieldName.substring(1) + "=" + "element" + ";}");
			}
			codeBody.append(RIGHT_BRACE);
			// Two line definitions that map to the same class name collapse to one entry, and the
			// later one replaces the earlier.
			codeBodyList.put(line.getLineMappingClassName(), codeBody);
		}
		return codeBodyList;
 	}
	
	/**
	 * Generates the same output as generateValueObjectClassCode, but reads the definition lines
	 * with BaseFileReader.readFileWithAbsoluteFileName.
	 */
	public static Map<String, StringBuffer> generateValueObjectClassCodeWithAbsoluteFileName(String fileName) throws Exception {
		Map<String, StringBuffer> codeBodyList = new HashMap<String, StringBuffer>();
		LinkedHashMap<String, EdiLineFormatDefinition> resultDefinitions = EdiDefinitionBuilder.buildEdiDefinitionWithAbsoluteFileName(fileName);
		Collection<EdiLineFormatDefinition> definitionValues = resultDefinitions.values();
		Iterator<EdiLineFormatDefinition> lineDefinitionIterator = definitionValues.iterator();
		while(lineDefinitionIterator.hasNext()) {
			EdiLineFormatDefinition line = lineDefinitionIterator.next();
			StringBuffer codeBody = new StringBuffer();
			String lineMappingClassName = line.getLineMappingClassName();
			codeBody.append("package " + lineMappingClassName.substring(0, lineMappingClassName.lastIndexOf(".")) + ";");
			codeBody.append(CLASS_HEAD);
			codeBody.append(lineMappingClassName.substring(lineMappingClassName.lastIndexOf(".") + 1));
			codeBody.append(LEFT_BRACE);
			LinkedHashMap<String, Integer> lineElementsDefinition = line.getLineElementsDefinition();
			Set<String> keySet = lineElementsDefinition.keySet();
			Iterator<String> iterator = keySet.iterator();
			while(iterator.hasNext()) {
				String fieldName = iterator.next();
				codeBody.append(PRIVATE_STRING_FIELD);
				codeBody.append(fieldName.toLowerCase().charAt(0) + fieldName.substring(1));
				codeBody.append(SEMICOLON);
				codeBody.append(PUBLIC_GET_METHOD + fieldName + METHOD_HEAD + fieldName.toLowerCase().charAt(0) + fieldName.substring(1)
						+ METHOD_TAIL);
				codeBody.append(PUBLIC_SET_METHOD + fieldName + "(" + "String element" + "){ this." + fieldName.toLowerCase().charAt(0) + fieldName.substring(1) + "=" + "element" + ";}");
			}
			codeBody.append(RIGHT_BRACE);
			codeBodyList.put(line.getLineMappingClassName(), codeBody);
		}
		return codeBodyList;
 	}
	
	/**
	 * Each map entry becomes one file in generatedFilePath. Because only the simple name is used,
	 * classes that share it across packages end up in the same file, and the last one written
	 * wins.
	 */
	public static void writeToFiles(Map<String, StringBuffer> valueObjectClassDefinitions, String generatedFilePath) throws IOException {
		Iterator<String> iterator = valueObjectClassDefinitions.keySet().iterator();
		while(iterator.hasNext()) {
			String className = iterator.next();
			StringBuffer content = valueObjectClassDefinitions.get(className);
			// The file is named after the simple class name plus ".java", and an existing file
			// is overwritten. The platform's separator is inserted between generatedFilePath and
			// the name.
			FileWriter fileWriter = new FileWriter(generatedFilePath + File.separator + className.substring(className.lastIndexOf(".") +1) + POSTFIX);
			BufferedWriter classBufferWriter = new BufferedWriter(fileWriter);
			classBufferWriter.write(content.toString());
			// Adds one platform line separator after the single-line class body.
			classBufferWriter.newLine();
			classBufferWriter.flush();
			classBufferWriter.close();
			fileWriter.close();
		}
	}
	
	/**
	 * Method main()
	 * Generates the java source code for the domain objects(value object) defined in the EDI data
	 * format property file "Sample.properties" and writes them as *.java files to the folder named
	 * by the first argument, or to "e:\temp\" without one.
	 */
	public static void main(String[] args) throws IOException, Exception {
		// The definition file name is fixed, and the output folder comes from the first argument
		// when one is given.
		writeToFiles(generateValueObjectClassCode("Sample.properties"), args.length > 0 ? args[0] : "e:\\temp\\");
	}
}
