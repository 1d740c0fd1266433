package com.welrolio.frm.ediengine.utils.codeconvert;

import java.util.HashMap;

/**
 * This entity class is used for store converter table information from initialized file
 *  The data structure is like follows: 
 *  
 *  HashMap<vendorId,-----------------------------storeConvertionTableSetForOneVendorId>
 *   HashMap<[fullClassName]->[fieldName],---------ClassField-used-to-create-unique-code-convertion-table
 *     HashMap<Oringinal Value,Converted Value>>--CoveretedValue
 *  
 */
public class CodeConversionPool {

	/**
	 * The middle key is fullClassName + "->" + fieldName, e.g. "pkg.Order->status"; add and lookup
	 * build it the same way.
	 */
	private HashMap<String,HashMap<String,HashMap<String,String>>> codePool=new HashMap<String,HashMap<String,HashMap<String,String>>>();
	
	/**
	 * Add a code converting table into the table set
	 * one code conversion table is used for a specific field in a particular class,and it is vendor specific
	 * @param converterParameter vendor id, full class name and field name the table belongs to
	 * @param fieldConvertionTable key:original value;value:converted value
	 */
	public void AddCodeConversionTable(ConverterParameter converterParameter,
									   HashMap<String,String> fieldConvertionTable
									)
	{
		String fullClassName=converterParameter.getFullClassName();
		String fieldName=converterParameter.getFieldName();
		String vendorID=converterParameter.getVendorId();
		HashMap<String,HashMap<String,String>> vendorConversionPool=codePool.get(vendorID);
		// A vendor's inner map is created with its first table.
		if(vendorConversionPool==null){
			vendorConversionPool=new HashMap<String,HashMap<String,String>>();
			codePool.put(vendorID, vendorConversionPool);
		}
		// Replaces any earlier table for the same class and field. The map is stored as given, so
		// later changes to it are seen by lookups.
		vendorConversionPool.put(fullClassName+"->"+fieldName, fieldConvertionTable);
	}
	/**
	 * Get code convertion table
	 * @param vendorID
	 * @param fullClassName
	 * @param fieldName
	 * @return the conversion table, or null if none is registered
	 */
	public HashMap<String,String> getCodeConvertionTable(String vendorID,
														 String fullClassName,
														 String fieldName
														 )
	{
		HashMap<String,HashMap<String,String>> vendorConversionPool=codePool.get(vendorID);
		// Null means no table for this vendor, or none for this class and field.
		if(vendorConversionPool==null){
			return null;
		}
		HashMap<String,String> vendorConversionTable=vendorConversionPool.get(fullClassName+"->"+fieldName);
		return vendorConversionTable;
	}
	
}
