/*
 * Turns one EDI text line into a populated domain object. A line is split into field strings
 * either by fixed widths or by a separator with escape handling, and each string is then passed to
 * a one-String-argument setter found by reflection. Both public entry points take a LinkedHashMap
 * whose key order gives the field order; its Integer values are used only as widths by the
 * fixed-width path. All methods are static and share no state, and reflection failures surface as
 * EdiParseException.
 */
package com.welrolio.frm.ediengine.utils;

import com.welrolio.frm.ediengine.utils.exception.EdiParseException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <b>Flat edi file parser helper<br>
 * provides methods to parse edi string to edi object</b><br>
 * 
 */
public class FlatEdiFileParserHelper extends FlatEdiBaseHelper {

	/**
	 * Value i goes to the setter named "set" plus fieldSequence[i] exactly as given, with no case
	 * change, so names must match the setter suffix. The loop runs over the values, so names
	 * beyond the value count leave their setters uncalled.
	 */
	protected static Object buildObject(String[] fieldSequence,
			Object object, String[] ediLineContent) {
		// A missing setter or a setter that fails stops the parse with EdiParseException.
		try {
			for (int i = 0; i < ediLineContent.length; i++) {
				Class[] types = new Class[1];
				types[0] = String.class;
				Method m = object.getClass().getMethod("set" + fieldSequence[i], types);
				try {
					Object[] arguments = new Object[1];
					arguments[0] = ediLineContent[i];
					m.invoke(object, arguments);
				} catch (IllegalArgumentException e) {
					throw new EdiParseException("Cannot set field " + fieldSequence[i], e);
				} catch (IllegalAccessException e) {
					throw new EdiParseException("Cannot set field " + fieldSequence[i], e);
				} catch (InvocationTargetException e) {
					throw new EdiParseException("Cannot set field " + fieldSequence[i], e);
				}
			}
		} catch (SecurityException e) {
			throw new EdiParseException("No setter for a field of " + object.getClass().getName(), e);
		} catch (NoSuchMethodException e) {
			throw new EdiParseException("No setter for a field of " + object.getClass().getName(), e);
		}
		return object;
	}

	/**
	 * Copies the keys in insertion order into an array; the Integer values play no part here.
	 */
	protected static Object buildObject(LinkedHashMap<String, Integer> fieldSequence,
			Object obj, String[] ediLineContent) {
		String[] fields = new String[fieldSequence.size()];
		Set<Map.Entry<String, Integer>> entrySet = fieldSequence.entrySet();
		Iterator<Map.Entry<String, Integer>> entryIterator = entrySet.iterator();
		int index = 0;
		while (entryIterator.hasNext()) {
			Map.Entry<String, Integer> entry = entryIterator.next();
			fields[index++] = entry.getKey();
		}
		return buildObject(fields, obj, ediLineContent);
	}

	protected static String[] parseLineWithSeperatorProcessed(
			String lineContent, String escapeChars, String seperator,
			String lineSeperator) {
		String strReplacement = "";
		String escapeChars_Repl = escapeChars;
		String seperator_Repl = seperator;
		String lineSeperator_Repl = lineSeperator;
		if (lineContent != null && lineContent.endsWith(lineSeperator)) {
			lineContent = lineContent.substring(0, lineContent
					.lastIndexOf(lineSeperator));
		}
		// The placeholder must not contain the separator, otherwise the split would cut through
		// it.
		if ("@".equals(seperator)) {
			strReplacement = "^^";
		} else {
			strReplacement = "@@";
		}

		Set<String> regxSet = new HashSet<String>();
		regxSet.add("?");
		regxSet.add("*");
		regxSet.add("$");
		regxSet.add("+");
		regxSet.add("{");
		regxSet.add("}");
		regxSet.add("^");
		regxSet.add("|");
		regxSet.add("-");
		regxSet.add("!");
		regxSet.add(".");
		regxSet.add("\\");
		regxSet.add("(");
		regxSet.add(")");
		regxSet.add("[");
		regxSet.add("]");

		// Only a single metacharacter is prefixed with a backslash; the other strings go into the
		// regex unchanged.
		if (regxSet.contains(escapeChars)) {
			escapeChars_Repl = "\\" + escapeChars;
		}

		if (regxSet.contains(seperator)) {
			seperator_Repl = "\\" + seperator;
		}

		if (regxSet.contains(lineSeperator)) {
			lineSeperator_Repl = "\\" + lineSeperator;
		}

		String s = new String(lineContent);

		if (s != null) {

			// Doubled escapes are replaced first, so "??|" reads as a literal escape followed by a
			// real separator.
			s = s.replaceAll(escapeChars_Repl + escapeChars_Repl,
					strReplacement + 1 + strReplacement);
			s = s.replaceAll(escapeChars_Repl + seperator_Repl,
					strReplacement + 2 + strReplacement);
			s = s.replaceAll(escapeChars_Repl + lineSeperator_Repl,
					strReplacement + 3 + strReplacement);

			// String.split drops trailing empty strings, so "a||" yields only "a".
			String[] processedLineContent = s.split(seperator_Repl);

			for (int i = 0; i < processedLineContent.length; i++) {
				// The escaped forms serve as replacement strings, where the backslash drops away
				// and the bare character is restored.
				processedLineContent[i] = processedLineContent[i].replaceAll(
						strReplacement + 1 + strReplacement,
						escapeChars_Repl);
				processedLineContent[i] = processedLineContent[i].replaceAll(
						strReplacement + 2 + strReplacement,
						seperator_Repl);
				processedLineContent[i] = processedLineContent[i]
						.replaceAll(strReplacement + 3 + strReplacement,
								lineSeperator_Repl);
			}
			return processedLineContent;
		} else {
			return lineContent.split("");
		}

	}

	/**
	 * Cuts fields off the front of the line in width order, so the widths must add up exactly to
	 * the line length. With widths 3 and 2, "abcde" gives "abc" and "de"; "abcd" fails as too
	 * short, "abcdef" fails as too long, and widths 3, 2 and 1 fail on "abcde" because the text
	 * runs out early.
	 */
	protected static String[] parseLineWithFieldWidthSpecified(
			Integer[] fieldsWidth, String lineContent) {

		String[] ediLineContent = new String[fieldsWidth.length];
		int fieldLength;
		String originalLineContent = lineContent;
		for (int i = 0; i < fieldsWidth.length; i++) {
			fieldLength = fieldsWidth[i].intValue();
			if (lineContent.length() < fieldLength) {
				throw new EdiParseException(
						"Edi Line Content does not match with edi schema definition: "
								+ "edi data line length is not enough..."
								+ originalLineContent);
			}
			ediLineContent[i] = lineContent.substring(0, fieldLength);

			if (lineContent.length() != fieldLength) {
				lineContent = lineContent.substring(fieldLength);
			} else {
				// The null marks the line as fully used, which lets the check after the loop pass.
				lineContent = null;
				// edi data line length & edi schema definition does not match!!!
				if (i != fieldsWidth.length - 1) {
					throw new EdiParseException(
							"Edi Line Content does not match with edi schema definition: "
									+ "edi schema fields count is greater than edi data line elements count..."
									+ originalLineContent);
				}
			}
		}

		// edi data line length & edi schema definition does not match!!!
		if (lineContent != null) {
			throw new EdiParseException(
					"Edi Line Content does not match with edi schema definition: "
							+ "edi data line elements count is greater than edi schema fields count... "
							+ originalLineContent);
		}

		return ediLineContent;
	}

	protected static String[] parseLineWithFieldWidthSpecified(
			LinkedHashMap<String, Integer> ediLineDefinitions, String lineContent) {

		// Widths follow insertion order, matching the key order used for setter names.
		Integer[] fieldsWidth = new Integer[ediLineDefinitions.size()];
		Collection<Integer> c = ediLineDefinitions.values();
		Iterator<Integer> iterator = c.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			fieldsWidth[index++] = iterator.next();
		}

		return parseLineWithFieldWidthSpecified(fieldsWidth, lineContent);
	}

	/**
	 * Process Specified width edi line
	 * 
	 * @param ediLineDefinitions,
	 *            edi line definition
	 * @param object,
	 *            domain object
	 * @param lineContent,
	 *            edi line content
	 * @return object, domain object
	 */
	public static Object parseObjectWithFieldWidthSpecified(
			LinkedHashMap<String, Integer> ediLineDefinitions, Object object,
			String lineContent) {

		// Field i gets width i and setter i because keySet and values iterate in the same order.
		String[] lineContentList = parseLineWithFieldWidthSpecified(
				ediLineDefinitions, lineContent);

		String[] lineElementDefinitionList = new String[ediLineDefinitions
				.keySet().size()];
		ediLineDefinitions.keySet().toArray(lineElementDefinitionList);

		return buildObject(lineElementDefinitionList, object, lineContentList);
	}

	/**
	 * Process seperator and escape char
	 * 
	 * @param ediLineDefinitions,
	 *            edi line definitions
	 * @param object,
	 *            domain object
	 * @param lineContent,
	 *            edi line content str
	 * @param escapeChars,
	 *            escape char
	 * @param seperator,
	 *            field seperator
	 * @param lineSeperator,
	 *            line seperator
	 * @return object,domain object
	 */
	public static Object parseObjectWithSeperatorProcessed(
			LinkedHashMap<String, Integer> ediLineDefinitions, Object object,
			String lineContent, String escapeChars, String seperator,
			String lineSeperator) {

		// Only the key order of the definitions is used; the widths play no part in separator
		// parsing.
		String[] lineContentList = parseLineWithSeperatorProcessed(lineContent,
				escapeChars, seperator, lineSeperator);

		String[] lineElementDefinitionList = new String[ediLineDefinitions
				.keySet().size()];
		ediLineDefinitions.keySet().toArray(lineElementDefinitionList);

		return buildObject(lineElementDefinitionList, object, lineContentList);
	}
}
