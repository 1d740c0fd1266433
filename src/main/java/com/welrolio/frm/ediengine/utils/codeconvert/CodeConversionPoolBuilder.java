/*
 * Fills a CodeConversionPool from a flat map whose keys pack vendor id, field name and original
 * code separated by '|', and whose values are converted codes. Each entry is added to its vendor's
 * table for the given class and field, creating the pool and tables when absent. The
 * three-argument form takes the field name from each key.
 */
package com.welrolio.frm.ediengine.utils.codeconvert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CodeConversionPoolBuilder {

	/**
	 * Build a code convertion pool by using input tables
	 * @param conversionTables
	 * @param codeConverionPool
	 * @param fullClassName
	 * @param classFieldName
	 * @return the filled code conversion pool
	 */
	public static CodeConversionPool buildCodeConvertionPool(HashMap<String,String> conversionTables,
															 CodeConversionPool codeConverionPool,
															 String fullClassName,
															 String classFieldName)
	{
		if(codeConverionPool==null){
			codeConverionPool=new CodeConversionPool();
		}
		if(conversionTables.size()<1){	
			return codeConverionPool;
		}
		
		
		for(Iterator<Map.Entry<String,String>> it=conversionTables.entrySet().iterator();it.hasNext();){
			Map.Entry<String,String> entry=it.next();
			//key in format: [vendorID]|[fieldName]|[Originalvalue]
			final String[] keyElements=entry.getKey().split("\\|");
			final String convertedValue=entry.getValue();
			String keyFieldName=null;
			// Each key needs at least three parts. Example: key V01|status|A with value ACTIVE and
			// no classFieldName adds A→ACTIVE to vendor V01's status table; with classFieldName
			// code, the middle part is ignored and it goes under code.
			if(classFieldName==null){
				keyFieldName=keyElements[1];
			}
			else {
				keyFieldName=classFieldName;
			}
			ConverterParameter converterParameter=new ConverterParameter(
			fullClassName, keyFieldName, keyElements[0]);
			HashMap<String,String> convertionTable=codeConverionPool.getCodeConvertionTable(
				keyElements[0], fullClassName, keyFieldName);
			// Reusing the existing table lets entries accumulate; when classFieldName overrides
			// keys that share vendor and original value, whichever entry the HashMap iterates last
			// wins.
			if(convertionTable==null){
				convertionTable=new HashMap<String,String>();
			}
			convertionTable.put(keyElements[2], convertedValue);
			codeConverionPool.AddCodeConversionTable(converterParameter, convertionTable);
		}
		return codeConverionPool;
	}
	
	public static CodeConversionPool buildCodeConvertionPool(HashMap<String,String> conversionTables,
															 CodeConversionPool codeConverionPool,
															 String fullClassName)
	{
		return buildCodeConvertionPool(conversionTables,codeConverionPool,fullClassName,null);
	}
	
}
