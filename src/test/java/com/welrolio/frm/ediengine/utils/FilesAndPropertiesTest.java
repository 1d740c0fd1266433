/*
 * Checks the file helpers (listing a directory, archiving a file by moving it, reading a file into
 * one string) and PropertyUtil's lookups from classpath files and from key=value files.
 */
package com.welrolio.frm.ediengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilesAndPropertiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(File file, String content) throws IOException {
		FileOperationHelper.writeFile(file.getPath(), content);
		return file;
	}

	@Test
	public void filesAreListedAndArchived() throws Exception {
		File in = folder.newFolder("in");
		File data = write(new File(in, "a.edi"), "x");
		assertEquals(1, DataFileDirectoryManageUtil.getFileList(in.getPath()).length);
		// A plain file is not a directory, so the result is null rather than an empty array.
		assertNull(DataFileDirectoryManageUtil.getFileList(data.getPath()));

		// The archive path ends with a separator and does not exist yet. Archiving still moves the
		// file there and removes the original.
		String archive = new File(folder.getRoot(), "archive").getPath() + File.separator;
		DataFileDirectoryManageUtil.archiveFile(data.getPath(), archive);
		assertFalse(data.exists());
		assertTrue(new File(archive, "a.edi").exists());
		try {
			// Archiving the now-missing source again fails with IOException.
			DataFileDirectoryManageUtil.archiveFile(data.getPath(), archive);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void readFileDropsLineEnds() throws Exception {
		File file = write(folder.newFile("lines.txt"), "a\nb\n");
		// Lines are joined with their line ends dropped.
		assertEquals("ab", FileOperationHelper.readFile(file.getPath()));
	}

	@Test
	public void propertiesFromClasspathAndKeyValueFile() throws Exception {
		PropertyUtil propertyUtil = new PropertyUtil();
		assertEquals("codeco", propertyUtil.getValue("CODECO.cfg", "SOURCE_DIRECTORY"));
		// A file missing from the classpath gives an empty result, not an exception.
		assertTrue(propertyUtil.loadProperty("missing.cfg").isEmpty());

		File file = write(folder.newFile("values.cfg"), "a=b=c\nd=\n\ne=f\n");
		// Each line splits at '=': a=b=c keeps only b, while d= and the blank line are left out.
		assertEquals("{a=b, e=f}", propertyUtil.readFile(file.getPath()).toString());
		// Reading a missing path returns null, unlike loadProperty's empty result.
		assertNull(propertyUtil.readFile(new File(folder.getRoot(), "missing.cfg").getPath()));
	}

	@Test
	public void mainPrintsSourceDirectory() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			PropertyUtil.main(new String[] {});
		} finally {
			System.setOut(out);
		}
		assertEquals("codeco", printed.toString().trim());
	}
}
