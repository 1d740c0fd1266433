package com.welrolio.frm.ediengine.utils;

/**
 * Parses a string value into a value of the given type
 */
public interface TypeConvertor {
	
	<T> T parse(final String value,final Class<T> t,final String format,final boolean ignoreUnparsable)throws Exception;
	
}
