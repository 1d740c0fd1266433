/*
 * Overrides BaseFileReader.getFilePath so the given file name is returned unchanged as the path.
 */
package com.welrolio.frm.ediengine.utils;

public class EdiDataFileReader extends BaseFileReader {
	
	@Override
	protected String getFilePath(String fileName) {
		return fileName;
	}

}
