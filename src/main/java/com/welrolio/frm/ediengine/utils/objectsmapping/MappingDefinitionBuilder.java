/*
 * Parses two text formats into per-thread maps: field mapping lines
 * "SourceClass:field=DestClass:field" and key rule lines "ParentClass:rule". Lines come from
 * BaseFileReader, by plain or absolute file name, and every call adds to the maps already held by
 * the calling thread, with no reset here. The key rule map is what MappedDomainObjectsGroupHelper
 * takes as its primaryKeyForeignKeyMap. The getters return the stored maps themselves, or null
 * before anything was built on that thread.
 */
package com.welrolio.frm.ediengine.utils.objectsmapping;

import com.welrolio.frm.ediengine.utils.BaseFileReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MappingDefinitionBuilder {
	/**
	 * Source class name mapped to the field names listed for it, duplicates kept.
	 */
	static ThreadLocal<HashMap<String, List<String>>> sourceMappingFieldList =
			new ThreadLocal<HashMap<String, List<String>>>();

	/**
	 * Full source "Class:field" mapped to full destination "Class:field"; a repeated source keeps
	 * the last destination.
	 */
	static ThreadLocal<HashMap<String, String>> fieldMapping = new ThreadLocal<HashMap<String, String>>();

	/**
	 * Parent class name mapped to its rule strings, in file order.
	 */
	static ThreadLocal<HashMap<String, List<String>>> primaryKeyForeignKeyMap =
			new ThreadLocal<HashMap<String, List<String>>>();

	public static void buildMappingDefinitionsWithAbsoluteFileName(String absoluteFileName) throws Exception {
		BaseFileReader fileReader = new BaseFileReader();
		List<String> mappingDefinitionLines = fileReader.readFileWithAbsoluteFileName(absoluteFileName);
		buildMappingDefinitions(mappingDefinitionLines);
	}

	public static void buildMappingDefinitions(String fileName) throws Exception {
		BaseFileReader fileReader = new BaseFileReader();
		List<String> mappingDefinitionLines = fileReader.readFile(fileName);
		buildMappingDefinitions(mappingDefinitionLines);
	}

	/**
	 * "Order:id=OrderDto:orderId" adds Order:id -> OrderDto:orderId and appends id to Order's
	 * field list. A line without "=" or ":" throws ArrayIndexOutOfBoundsException.
	 */
	private static void buildMappingDefinitions(List<String> mappingDefinitionLines) {

		for (String line : mappingDefinitionLines) {
			String[] mappingLinePair = line.split("=");
			String sourceField = mappingLinePair[0];
			String destinationField = mappingLinePair[1];

			if (fieldMapping.get() == null) {
				HashMap<String, String> tempFieldMapping = new HashMap<String, String>();
				tempFieldMapping.put(sourceField, destinationField);
				fieldMapping.set(tempFieldMapping);
			} else {
				fieldMapping.get().put(sourceField, destinationField);
			}

			String sourceClassName = sourceField.split(":")[0];

			List<String> sourceFields = null;
			// The first line stores a null list, which the else branch below replaces with a new
			// one.
			if (sourceMappingFieldList.get() == null) {
				HashMap<String, List<String>> tempMappingFieldList = new HashMap<String, List<String>>();
				tempMappingFieldList.put(sourceClassName, null);
				sourceMappingFieldList.set(tempMappingFieldList);
			} else {
				sourceFields = sourceMappingFieldList.get().get(sourceClassName);
			}

			if (sourceFields != null) {
				sourceFields.add(sourceField.split(":")[1]);
			} else {
				List<String> fields = new ArrayList<String>();
				fields.add(sourceField.split(":")[1]);
				sourceMappingFieldList.get().put(sourceClassName, fields);
			}
		}
	}

	public static HashMap<String, List<String>> getSourceMappingFieldList() {
		return sourceMappingFieldList.get();
	}

	public static HashMap<String, String> getFieldMapping() {
		return fieldMapping.get();
	}

	public static void buildPrimaryKeyForeignKeyMappingDefinitionsWithAbsoluteFileName(String absoluteFileName)
			throws Exception {
		BaseFileReader fileReader = new BaseFileReader();
		List<String> mappingDefinitionLines = fileReader.readFileWithAbsoluteFileName(absoluteFileName);
		buildPrimaryKeyForeignKeyMappingDefinitions(mappingDefinitionLines);
	}

	public static void buildPrimaryKeyForeignKeyMappingDefinitions(String fileName) throws Exception {
		BaseFileReader fileReader = new BaseFileReader();
		List<String> mappingDefinitionLines = fileReader.readFile(fileName);
		buildPrimaryKeyForeignKeyMappingDefinitions(mappingDefinitionLines);
	}

	private static void buildPrimaryKeyForeignKeyMappingDefinitions(
			List<String> mappingDefinitionLines) {

		for (String line : mappingDefinitionLines) {
			// Only text between the first and second colon is kept, so a rule string must contain
			// no colon.
			String[] mappingLinePair = line.split(":");
			String parentClassName = mappingLinePair[0];

			String mappingDefinitionValue = mappingLinePair[1];

			if (primaryKeyForeignKeyMap.get() == null) {

				HashMap<String, List<String>> tempPrimaryKeyForeignKeyMap = new HashMap<String, List<String>>();
				List<String> childForeignKeyList = new ArrayList<String>();

				childForeignKeyList.add(mappingDefinitionValue);

				tempPrimaryKeyForeignKeyMap.put(parentClassName, childForeignKeyList);
				primaryKeyForeignKeyMap.set(tempPrimaryKeyForeignKeyMap);
			} else {
				if (primaryKeyForeignKeyMap.get().get(parentClassName) == null) {
					List<String> childForeignKeyList = new ArrayList<String>();
					childForeignKeyList.add(mappingDefinitionValue);
					primaryKeyForeignKeyMap.get().put(parentClassName, childForeignKeyList);
				} else {
					// Order matters, because the helper takes the first rule of a class as its
					// primary key definition.
					primaryKeyForeignKeyMap.get().get(parentClassName).add(mappingDefinitionValue);
				}
			}
		}
	}

	public static HashMap<String, List<String>> getPrimaryKeyForeignKeyMappingDefinitions() {
		return primaryKeyForeignKeyMap.get();
	}

	/**
	 * Groups mappings whose source class is the composite constant by destination class, as
	 * destination field to source field. A source field part1 mapped to OrderDto:code yields
	 * OrderDto -> {code: part1}. With no field mappings built, the result is empty.
	 */
	public static HashMap<String, HashMap<String, String>> getDestinationClassFieldCompositFieldPairDefinition() {
		HashMap<String, String> fieldMappingDefinition = fieldMapping.get();

		HashMap<String, HashMap<String, String>> results = new HashMap<String, HashMap<String, String>>();

		if (fieldMappingDefinition != null) {
			Iterator<Map.Entry<String, String>> iterator = fieldMappingDefinition.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				String value = entry.getValue();

				String sourceClassName = key.split(":")[0];
				if (DomainObjectsMapper.COMPOSITFIELDVALUE_CLASSNAME.equals(sourceClassName)) {
					String sourceFieldName = key.split(":")[1];

					String destinationClassName = value.split(":")[0];
					String destinationFieldName = value.split(":")[1];

					HashMap<String, String> fieldPair = results.get(destinationClassName);
					if (fieldPair == null) {
						fieldPair = new HashMap<String, String>();
					}

					// If two source fields target the same destination field, the one iterated
					// later wins.
					fieldPair.put(destinationFieldName, sourceFieldName);

					results.put(destinationClassName, fieldPair);
				}

			}
		}

		return results;
	}

}
