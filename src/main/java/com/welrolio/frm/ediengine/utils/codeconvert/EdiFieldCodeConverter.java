/*
 * Rewrites String properties of objects by lookup in a CodeConversionPool. For each
 * ConverterParameter it fetches one vendor's table for one class and field, finds objects of
 * exactly that class, either wrapped in EdiValueObjectGroups or in a plain list, reads the field
 * through getX and writes the converted code through setX(String). The objects are changed in
 * place and the same list is returned. enflatMappingResults flattens mapping results into the
 * plain-list form the domain-object path takes.
 */
package com.welrolio.frm.ediengine.utils.codeconvert;

import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.utils.exception.CodeConvertException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class EdiFieldCodeConverter {

	/***
	 * Convert field codes in the groups for every given converter parameter
	 * 
	 * @param codeConversionPool
	 * @param ediContentValueObjects
	 * @param converterParameterList
	 * @return
	 * @throws Exception
	 */
	public static List<EdiValueObjectGroup> doBatchCodeConversion(
			CodeConversionPool codeConversionPool,
			List<EdiValueObjectGroup> ediContentValueObjects,
			List<ConverterParameter> converterParameterList) throws Exception{
		
		// Parameters run in list order on the same objects, so if two parameters name the same
		// class and field, the second looks up values the first already converted.
		for(ConverterParameter parameter:converterParameterList){
			ediContentValueObjects=doCodeConversion(codeConversionPool,ediContentValueObjects,parameter);
		}
		return ediContentValueObjects;
	}

	/***
	 * Convert field codes in the domain objects for every given converter parameter
	 * 
	 * @param codeConversionPool
	 * @param domainObjects
	 * @param converterParameterList
	 * @return
	 * @throws Exception
	 */
	public static List<Object> doBatchDomainObjectCodeConversion(
			CodeConversionPool codeConversionPool,
			List<Object> domainObjects,
			List<ConverterParameter> converterParameterList) throws Exception{
		
		for(ConverterParameter parameter:converterParameterList){
			domainObjects=doDomainObjectCodeConversion(codeConversionPool,domainObjects,parameter);
		}
		return domainObjects;
	}
	/***
	 * Convert one field's code in the groups with the given vendor's conversion table
	 * 
	 * @param codeConversionPool
	 * @param ediContentValueObjects
	 * @param converterParameter
	 * @return
	 * @throws Exception
	 */
	public static List<EdiValueObjectGroup> doCodeConversion(
			CodeConversionPool codeConversionPool,
			List<EdiValueObjectGroup> ediContentValueObjects,
			ConverterParameter converterParameter) throws Exception {

		String fullClassName=converterParameter.getFullClassName();
		String fieldName=converterParameter.getFieldName();
		String vendorId=converterParameter.getVendorId();
		
		if (fullClassName==null || fieldName==null) {
			return ediContentValueObjects;
		}
		// get the right conversion table
		final String formatedFieldName = fieldName.toUpperCase().charAt(0) + fieldName.substring(1);
		// Getter and setter names capitalise only the first letter, e.g. status gives getStatus
		// and setStatus, while the table is looked up with the field name as given.
		HashMap<String, String> codeConversionTable = codeConversionPool
				.getCodeConvertionTable(vendorId, fullClassName, fieldName);
		// construct the fields for the method
		final Class[] types = new Class[1];
		try {
			// Setter lookup uses a single String parameter, so a setter taking another type is not
			// found and the NoSuchMethodException is wrapped in a CodeConvertException.
			types[0] = Class.forName("java.lang.String");
		} catch (ClassNotFoundException ex) {
			final String exceptionSource = EdiFieldCodeConverter.class.getName();
			throw new CodeConvertException("SOURCE:" + exceptionSource, ex);
		}
		for (EdiValueObjectGroup ediValueObjectGroup : ediContentValueObjects) {
			final String exceptionSource = EdiFieldCodeConverter.class.getName();
			List<EdiValueObject> objects = ediValueObjectGroup
					.getGroupInstance();

			for (EdiValueObject object : objects) {
				Object realObject = object.getObject();
				// Matches on the class name recorded on the wrapper, not on the wrapped object's
				// runtime class.
				if (!fullClassName.equals(object.getObjectClassName())) {
					continue;
				}
				// Without a table for this vendor, class and field, the parameter converts nothing
				// and raises no error.
				if (codeConversionTable==null) {
					continue;
				}
				// get the current field's value
				try {
					Method getMethod = realObject.getClass().getMethod(
							"get" + formatedFieldName);
					// The getter's result is cast to String, so the field's getter must return a
					// String.
					String originFieldValue = (String) getMethod
							.invoke(realObject);

					Method setMethod = realObject.getClass().getMethod(
							"set" + formatedFieldName, types);

					Object[] arguments = { "" };
					String convertedValue = codeConversionTable
							.get(originFieldValue);
					// Example with table {A→ACTIVE}: A becomes ACTIVE, null or empty values are
					// left unchanged, and B throws a CodeConvertException naming class, field and
					// value, which ends the whole batch while objects already converted stay
					// converted.
					if (convertedValue != null) {
						arguments[0] = convertedValue;
						setMethod.invoke(realObject, arguments);
					} else {
						if (originFieldValue == null || "".equals(originFieldValue)) {
						}
						else {
							throw new CodeConvertException(
									"CODE CONVERSION FAILED!CLASSNAME:"
											+ fullClassName + "|FIELDNAME:"
											+ formatedFieldName
											+ "|ORIGINALVALUE:"
											+ originFieldValue);
						}
						
					}
				}

				catch (IllegalAccessException ex) {
					// Each reflection failure is wrapped with this class's name as source and the
					// original exception as cause.
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (IllegalArgumentException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (InvocationTargetException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (NoSuchMethodException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (SecurityException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				}

			}
		}

	return ediContentValueObjects;


}




	/**
	 * Same steps as doCodeConversion over plain objects, but matching on getClass().getName(), so
	 * instances of subclasses of fullClassName are skipped.
	 */
	public static List<Object> doDomainObjectCodeConversion(
			CodeConversionPool codeConversionPool,
			List<Object> domainObjects,
			ConverterParameter converterParameter) throws Exception {

		String fullClassName=converterParameter.getFullClassName();
		String fieldName=converterParameter.getFieldName();
		String vendorId=converterParameter.getVendorId();
		
		if (fullClassName==null || fieldName==null) {
			return domainObjects;
		}
		// get the right conversion table
		final String formatedFieldName = fieldName.toUpperCase().charAt(0) + fieldName.substring(1);
		HashMap<String, String> codeConversionTable = codeConversionPool
				.getCodeConvertionTable(vendorId, fullClassName, fieldName);
		// construct the fields for the method
		final Class[] types = new Class[1];
		try {
			types[0] = Class.forName("java.lang.String");
		} catch (ClassNotFoundException ex) {
			final String exceptionSource = EdiFieldCodeConverter.class.getName();
			throw new CodeConvertException("SOURCE:" + exceptionSource, ex);
		}
		final String exceptionSource = EdiFieldCodeConverter.class.getName();
		for (Object object : domainObjects) {

				if (!fullClassName.equals(object.getClass().getName())) {
					continue;
				}
				if (codeConversionTable==null) {
					continue;
				}
				// get the current field's value
				try {
					Method getMethod = object.getClass().getMethod(
							"get" + formatedFieldName);
					String originFieldValue = (String) getMethod
							.invoke(object);

					Method setMethod = object.getClass().getMethod(
							"set" + formatedFieldName, types);

					Object[] arguments = { "" };
					String convertedValue = codeConversionTable
							.get(originFieldValue);
					if (convertedValue != null) {
						arguments[0] = convertedValue;
						setMethod.invoke(object, arguments);
					} else {
						if (originFieldValue == null || "".equals(originFieldValue)) {
						}
						else {
							throw new CodeConvertException(
									"CODE CONVERSION FAILED!CLASSNAME:"
											+ fullClassName + "|FIELDNAME:"
											+ formatedFieldName
											+ "|ORIGINALVALUE:"
											+ originFieldValue);
						}
						
					}
				}

				catch (IllegalAccessException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (IllegalArgumentException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (InvocationTargetException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (NoSuchMethodException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				} catch (SecurityException ex) {
					throw new CodeConvertException("SOURCE:" + exceptionSource,
							ex);
				}

			
		}

	return domainObjects;


}

	/**
	 * Batch collect domain objects that in each list element
	 * 
	 * Every LinkedHashMap<Integer,List<Object>> holds lists of domain objects keyed by an integer;
	 * all objects are collected into one flat list in the maps' key order
	 * @param results
	 * @return
	 */
	public static List<Object> enflatMappingResults(List<LinkedHashMap<Integer,List<Object>>> results){
		// Maps are walked in insertion order, not numeric key order. Example: [{1:[a,b], 2:[c]},
		// {0:[d]}] gives [a,b,c,d].
		List<Object> flattedResults=new ArrayList<Object>();
		for(LinkedHashMap<Integer,List<Object>> group:results){
			Iterator<Integer> sonObjectKeys=group.keySet().iterator();
			while(sonObjectKeys.hasNext()){
				Integer key=sonObjectKeys.next();
				List<Object> keyObjects=group.get(key);
				for(Object object:keyObjects){
					flattedResults.add(object);
				}
			}
			
		}
		return flattedResults;
	}
}
