/*
 * Covers reading definitions and data into groups of value objects. Definitions come from the
 * classpath or an absolute path, and data files are fixed width or delimited by separators. It
 * also covers the exceptions for malformed definitions, unknown file types, wrong line lengths and
 * fields that cannot be set. Files are written into a temporary folder per test.
 */
package com.welrolio.frm.ediengine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.sample.D;
import com.welrolio.frm.ediengine.utils.exception.EdiBuildException;
import com.welrolio.frm.ediengine.utils.exception.EdiParseException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EdiReadingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the content to a file of that name in the temporary folder and returns the path for
	 * the build calls.
	 */
	private String write(String name, String content) throws IOException {
		String path = new File(folder.getRoot(), name).getPath();
		FileOperationHelper.writeFile(path, content);
		return path;
	}

	/**
	 * Casts the first object of the chosen group to the sample D.
	 */
	private static D first(List<EdiValueObjectGroup> groups, int group) {
		return (D) groups.get(group).getGroupInstance().get(0).getObject();
	}

	@Test
	public void definitionFromClasspathAndFromAbsolutePath() throws Exception {
		EdiLineFormatDefinition d = EdiDefinitionBuilder.buildEdiDefinition("Sample.properties").get("D");
		assertEquals(D.class.getName(), d.getLineMappingClassName());
		// Element names keep their definition order, so RecordId prints before Field1 with its
		// width.
		assertEquals("{RecordId=1, Field1=10}", d.getLineElementsDefinition().toString());

		// Each line holds a line id before the colon, a class name before '=', then
		// comma-separated name:width pairs.
		String path = write("def.properties", "A:x.A=Code:2\nB:x.B=Name:3,Qty:4\n");
		LinkedHashMap<String, EdiLineFormatDefinition> definitions = EdiDefinitionBuilder.buildEdiDefinitionWithAbsoluteFileName(path);
		// Line ids come back in file order.
		assertEquals("[A, B]", definitions.keySet().toString());
		assertEquals("{Name=3, Qty=4}", definitions.get("B").getLineElementsDefinition().toString());
	}

	@Test
	public void malformedDefinitionLineThrows() {
		// These lines lack the element list, the class part, and a width respectively, and each
		// must raise EdiParseException.
		for (String line : new String[] {"D:x.D", "D=RecordId:1", "D:x.D=RecordId"}) {
			try {
				new EdiLineFormatDefinition().parseEdiLineDefinition(line);
				fail(line);
			} catch (EdiParseException expected) {
			}
		}
	}

	@Test
	public void fixedWidthFileReadsIntoGroups() throws Exception {
		// Each line is 11 characters: the 1-character record id D plus a 10-character Field1, as
		// Sample.properties defines.
		String data = write("data.txt", "Dhello     \nDworld     \n");
		// Naming D as a group-start id makes each D line open a new group, giving two. With an
		// empty array, both lines fall into one group of two instances.
		List<EdiValueObjectGroup> groups = EdiValueObjectBuilder.build("WIDTH", data, "Sample.properties", new String[] {"D"});
		assertEquals(2, groups.size());
		assertEquals("D", first(groups, 0).getRecordId());
		// Fixed-width values are not trimmed, so the trailing spaces stay.
		assertEquals("world     ", first(groups, 1).getField1());
		assertEquals(1, groups.get(1).getEdiFormatDefinitions().size());

		groups = EdiValueObjectBuilder.build("WIDTH", data, "Sample.properties", new String[] {});
		assertEquals(1, groups.size());
		assertEquals(2, groups.get(0).getGroupInstance().size());
	}

	@Test
	public void seperatedFileWithDefaultAndGivenSeperators() throws Exception {
		String definition = write("def.properties", "D:" + D.class.getName() + "=RecordId:1,Field1:10\n");
		// With default separators, ':' splits elements, '?' escapes the next character and the
		// quote ends the segment, so 'a?:b?'c' reads as a:b'c.
		String data = write("default.txt", "D:a?:b?'c'\n");
		List<EdiValueObjectGroup> groups = EdiValueObjectBuilder.buildWithAbsoluteEDIFileName("SEPERATOR", data, definition, new String[] {});
		assertEquals("a:b'c", first(groups, 0).getField1());

		data = write("given.txt", "D+x!+y!!~\n");
		// The extra arguments are the release, element and segment characters in that order. So
		// '!' escapes, '+' splits and '~' ends, and x!+y!! reads as x+y!.
		groups = EdiValueObjectBuilder.buildWithAbsoluteEDIFileName("SEPERATOR", data, definition, new String[] {}, "!", "+", "~");
		assertEquals("x+y!", first(groups, 0).getField1());

		data = write("dot.txt", "D.x\\.y\\\\'\n");
		// Backslash as release and dot as separator, both special in regular expressions, still
		// give x.y\ as plain characters.
		groups = EdiValueObjectBuilder.buildWithAbsoluteEDIFileName("SEPERATOR", data, definition, new String[] {}, "\\", ".", "'");
		assertEquals("x.y\\", first(groups, 0).getField1());
	}

	@Test
	public void unknownFileTypeOrWrongLineLengthThrows() throws Exception {
		try {
			// Only WIDTH and SEPERATOR appear in these tests. CSV is rejected with
			// EdiBuildException before any line is parsed.
			EdiValueObjectBuilder.build("CSV", write("data.txt", "Dhello     \n"), "Sample.properties", new String[] {});
			fail();
		} catch (EdiBuildException expected) {
		}
		// Lines of 6 and 13 characters, against the 11 the definition requires, each raise
		// EdiParseException.
		for (String line : new String[] {"Dhello", "Dhello      x"}) {
			try {
				EdiValueObjectBuilder.build("WIDTH", write("data.txt", line), "Sample.properties", new String[] {});
				fail(line);
			} catch (EdiParseException expected) {
			}
		}
	}

	@Test
	public void fieldThatCannotBeSetThrows() throws Exception {
		// a field with no setter, and a setter that rejects its value
		String[][] cases = {{"D:" + D.class.getName() + "=RecordId:1,Missing:10", "Dhello     "},
				{"L:java.util.Locale$Builder=Language:2,Region:2", "L1US"}};
		// The Locale.Builder case has no record id, so the 4-character line splits into Language
		// L1 and Region US. setLanguage rejects L1 as ill-formed, and that failure must surface as
		// EdiParseException.
		for (String[] definitionAndLine : cases) {
			try {
				EdiValueObjectBuilder.buildWithAbsoluteEDIFileName("WIDTH", write("data.txt", definitionAndLine[1]),
						write("def.properties", definitionAndLine[0]), new String[] {});
				fail(definitionAndLine[0]);
			} catch (EdiParseException expected) {
			}
		}
	}
}
