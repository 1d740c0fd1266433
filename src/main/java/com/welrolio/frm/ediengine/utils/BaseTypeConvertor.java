/*
 * Converts a string into an instance of T by reflection. It either uses T's public constructor
 * that takes one String, or invokes the public method convertMethodName(String) with the Class
 * object as receiver, which Method.invoke ignores for static methods. Reflection failures
 * propagate to the caller.
 */
package com.welrolio.frm.ediengine.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BaseTypeConvertor implements TypeConvertor {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T parse(String originalValue, Class<T> clazz, String convertMethodName,
			boolean isConstructor) throws Exception {
		if(isConstructor) {
			Constructor constructor = clazz.getConstructor(new Class[] {String.class});
			return (T)constructor.newInstance(new Object[] {originalValue});			
		}	
		else {
			Method parseMethod = clazz.getMethod(convertMethodName, new Class[] {String.class});
			return (T)parseMethod.invoke(clazz, new Object[] {originalValue});			
		}
		
	}

}
