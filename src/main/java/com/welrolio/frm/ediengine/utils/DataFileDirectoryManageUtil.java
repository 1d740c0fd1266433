package com.welrolio.frm.ediengine.utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataFileDirectoryManageUtil {

	/**
	 * Get the collection of files from the specified folder
	 */
	public static File[] getFileList(String ediDataFileDirectory) {
		File root = new File(ediDataFileDirectory);
		// Returns null if the path is not a directory or cannot be read.
		return root.listFiles();
	}
	
	public static void archiveFile(String fullPathFileName, String destinationDirectory) throws IOException {
		File file = new File(fullPathFileName);
		File fileDirectory = new File(destinationDirectory);
		fileDirectory.mkdirs();
		// destinationDirectory is joined directly, so it must end with a separator. If this rename
		// fails, a second try adds a "_yyyyMMddHHmmss" suffix; if that fails too, IOException.
		boolean result = file.renameTo(new File(destinationDirectory + file.getName()));
		if(result == false) {
			SimpleDateFormat tempDate = new SimpleDateFormat("yyyyMMddHHmmss");   
			String datetime = tempDate.format(new Date());  				
			if(!file.renameTo(new File(destinationDirectory + file.getName() + "_" + datetime))) {
				throw new IOException("Cannot archive " + fullPathFileName + " to " + destinationDirectory);
			}
		}
	}
	
}
