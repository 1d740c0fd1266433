package com.welrolio.frm.ediengine.utils;

/**
 * Parses a string value into a value of the given type
 */
public interface TypeConvertor {
	
	<T> T parse(final String originalValue,final Class<T> clazz,final String convertMethodName,final boolean isConstructor)throws Exception;
	
}
