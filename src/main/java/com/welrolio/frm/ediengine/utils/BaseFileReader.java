package com.welrolio.frm.ediengine.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text file into its lines: one element per line, line ends dropped, blank lines kept.
 */
public class BaseFileReader {

	public List<String> readFile(String fileName) throws Exception {
		return readFileWithAbsoluteFileName(getFilePath(fileName));
	}

	public List<String> readFileWithAbsoluteFileName(String absoluteFileName) throws Exception {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(absoluteFileName));
		try {
			String line = reader.readLine();
			while (line != null) {
				lines.add(line);
				line = reader.readLine();
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/**
	 * The file of that name at the root of the classpath. A name that is not found there is
	 * returned unchanged, so reading it fails with FileNotFoundException.
	 */
	protected String getFilePath(String fileName) {
		URL url = BaseFileReader.class.getClassLoader().getResource(fileName);
		if (url == null) {
			return fileName;
		}
		try {
			return new File(url.toURI()).getPath();
		} catch (URISyntaxException e) {
			return url.getFile();
		}
	}

}
