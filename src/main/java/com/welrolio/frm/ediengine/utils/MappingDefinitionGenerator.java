package com.welrolio.frm.ediengine.utils;

import java.lang.reflect.Field;

/**
 * <b>Mapping definition generator:Provides methods to create edi field
 * mapping<br>
 * Map edi field to domain object fields<br>
 * 
 */
public class MappingDefinitionGenerator {

	/**
	 * field seperator
	 */
	public static final String FIELD_SEPERATOR = "|";
	/**
	 * mapping seperator
	 */
	public static final String MAPPING_SEPERATOR = "=";

	/**
	 * Get fileds of specified class
	 * 
	 * @param className,
	 *            class name
	 * @return fields
	 * @throws ClassNotFoundException
	 */
	public static String[] getFields(String className)
			throws ClassNotFoundException {
		// Declared fields only: private ones are included, inherited ones are not. Reflection
		// returns them in no guaranteed order.
		Field[] fields = Class.forName(className).getDeclaredFields();
		String[] fieldsString = new String[fields.length];
		int index = 0;
		for (Field field : fields) {
			fieldsString[index++] = field.getName();
		}
		return fieldsString;
	}

	/**
	 * Generate mapping line, simple build:
	 * sourceClassName|sourceFieldName=destinationClassName|destinationFieldName
	 * 
	 * @param sourceClassName,
	 *            source class name
	 * @param sourceFieldName,
	 *            source field name
	 * @param destinationClassName,
	 *            destination class name
	 * @param destinationFieldName,
	 *            destination field name
	 * @return mapping line str
	 */
	public static String buildMappingLine(String sourceClassName,
			String sourceFieldName, String destinationClassName,
			String destinationFieldName) {
		// Example: "A", "x", "B", "y" give "A|x=B|y". Parts are not escaped, so a "|" or "="
		// inside a name makes the line ambiguous.
		return sourceClassName + FIELD_SEPERATOR + sourceFieldName
				+ MAPPING_SEPERATOR + destinationClassName + FIELD_SEPERATOR
				+ destinationFieldName;
	}
}
