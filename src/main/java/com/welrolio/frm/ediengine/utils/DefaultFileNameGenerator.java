/*
 * Every call to generateFileName throws an Exception instead of returning a name.
 */
package com.welrolio.frm.ediengine.utils;

public class DefaultFileNameGenerator {
	
	public String generateFileName() throws Exception {
		throw new Exception("Method Not Implemented");
	}

}
