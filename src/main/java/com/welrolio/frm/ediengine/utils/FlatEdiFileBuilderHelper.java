package com.welrolio.frm.ediengine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Flat edi file builder helper<br>
 * provides methods to build flat edi string<br>
 * 
 */
public class FlatEdiFileBuilderHelper extends FlatEdiBaseHelper {

    /**
     * Used by every overload that takes no format, and whenever a null format reaches the line
     * builders. It yields 12 digits: four for the year, then two each for month, day, hour and
     * minute.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyyMMddHHmm";
    /**
     * Appended after the line separator on every delimited line, and on its own after every
     * fixed-width line, so each built line ends in CR LF.
     */
    protected final static String RETURN_CHARS = "\r\n";

    /**
     * Build edi line with line id,edi line field sequence,domain
     * object map,domain object hierarchy,line seperator,escape
     * char<br>
     * Default date format "yyyyMMddHHmm"<br>
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi line field sequence
     * @param objsMap
     *            domain object map
     * @param seperator
     *            field seperator
     * @param lineSeperator
     *            line seperator
     * @param escapeChar
     *            escape char
     * @return edi line(string) string
     * @throws Exception
     */
    public String buildLine(String ediLineId, String[] configs, HashMap<String, Object> objsMap, String seperator, String lineSeperator, String escapeChar) throws Exception {
        return buildLine(ediLineId, configs, objsMap, seperator, lineSeperator, escapeChar, DEFAULT_DATE_FORMAT);
    }

    /**
     * Build multi edi lines(string) with line id,edi line field
     * sequence,domain object hierarchy<br>
     * Default date format "yyyyMMddHHmm"<br>
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi line field sequence
     * @param domainObjectGroupList
     *            domain object hierarchy
     * @param seperator
     *            field seperator
     * @param lineSeperator
     *            line seperator
     * @param escapeChar
     *            escape char
     * @return edi lines(string) string
     * @throws Exception
     */
    public String buildLineInBatch(String ediLineId, String[] configs, List<HashMap<String, Object>> domainObjectGroupList, String seperator, String lineSeperator, String escapeChar) throws Exception {
        return buildLinesInBatch(ediLineId, configs, domainObjectGroupList, seperator, lineSeperator, escapeChar, DEFAULT_DATE_FORMAT);
    }

    /**
     * build multi edi lines(string) with line id,edi line field
     * sequence,domain object hierarchy, etc.<br>
     * Specify Date format<br>
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi line field sequence
     * @param domainObjectGroupList
     *            domain object hierarchy
     * @param seperator
     *            field seperator
     * @param lineSeperator
     *            line seperator
     * @param escapeChar
     *            escape char
     * @param dateFormat
     *            date format str
     * @return edi lines(string) string
     * @throws Exception
     */
    public String buildLinesInBatch(String ediLineId, String[] configs, List<HashMap<String, Object>> domainObjectGroupList, String seperator, String lineSeperator, String escapeChar, String dateFormat) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Lines follow list order and each already ends in CR LF, so the pieces need no joiner. An
        // empty list gives an empty string.
        for (HashMap<String, Object> domainObjectGroup : domainObjectGroupList) {
            sb.append(buildLine(ediLineId, configs, domainObjectGroup, seperator, lineSeperator, escapeChar, dateFormat));
        }
        return sb.toString();
    }

    /**
     * build edi line
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi line field sequence
     * @param objsMap
     *            domain object hierarchy
     * @param seperator
     *            field seperator
     * @param lineSeperator
     *            line seperator
     * @param escapeChar
     *            escape char
     * @param dateFormat
     *            date format str
     * @return edi line(string) string
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public String buildLine(String ediLineId, String[] configs, HashMap<String, Object> objsMap, String seperator, String lineSeperator, String escapeChar, String dateFormat) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Each config item reads "objectKey:fieldName". The key picks a domain object from
        // objsMap, and the field name picks that object's public no-argument getter. The output is
        // the line id followed by one separated field per non-null item.
        StringBuilder sb = new StringBuilder("");

        String dateFormatField = dateFormat;

        sb.append(ediLineId);

        for (String configItem : configs) {
            // A null item is skipped with no separator, so every later field moves one position
            // left.
            if (configItem != null) {
                String tmpString = "";
                String[] elements = configItem.split(":");
                // A key with no object in the map still yields an empty field and its separator,
                // which keeps positions. elements[1] is read only once an object is found.
                Object object = objsMap.get(elements[0]);
                if (object != null) {

                    String methodName = this.generateGetMethodName(elements[1]);

                    // getMethod finds public methods only, inherited ones included. A missing
                    // getter throws NoSuchMethodException out of the whole build.
                    Method method = object.getClass().getMethod(methodName, null);

                    Object value = method.invoke(object, null);

                    if (value != null) {
                        // The class name must equal java.util.Date exactly; subclasses fall
                        // through to toString.
                        if ("java.util.Date".equals(value.getClass().getName())) {
                            if (dateFormat == null) {
                                // default date format
                                dateFormatField = DEFAULT_DATE_FORMAT;
                            }
                            // A new formatter is made per value, so no SimpleDateFormat instance
                            // is shared between calls or threads.
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatField);
                            tmpString = sdf.format((Date) value);
                        } else {
                            tmpString = value.toString();
                        }
                    } else {
                        tmpString = "";
                    }
                    // Escaping covers only values read from an object; the empty field of a
                    // missing object needs none.
                    tmpString = processEscapeSeperator(tmpString, seperator, lineSeperator, escapeChar);
                }
                // The builder already holds the line id, so with a non-empty id every field, the
                // first included, gets a leading separator. Example: id "ABC", separator "+", line
                // separator "'" and escaped values "x" and "y" give "ABC+x+y'" plus CR LF. With an
                // empty id the first field has no separator before it.
                if (sb.length() != 0) {
                    sb.append(seperator);
                }
                sb.append(tmpString != null ? tmpString : "");
            }
        }

        // The line separator goes before CR LF, not after it.
        sb.append(lineSeperator);
        sb.append(RETURN_CHARS);

        return sb.toString();
    }

    /**
     * Build Group lines with Group Bean Instance
     * 
     * @param resolver
     *            DomainObjectHierarchyResolver
     * @param rootObject
     *            root object
     * @param rootChildLineIds
     *            seq id array
     * @param seperator
     *            field seperator
     * @param lineSeperator
     *            line seperator
     * @param escaper
     *            escape char
     * @return group lines(string) string
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws Exception
     */
    public String buildGroupLines(DomainObjectHierarchyResolver resolver, Object rootObject, List<String> rootChildLineIds, String seperator, String lineSeperator, String escaper) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        return buildGroupLines(resolver, rootObject, rootChildLineIds, seperator, lineSeperator, escaper, DEFAULT_DATE_FORMAT);
    }

    /**
     * Build Group lines with Group Bean Instance
     * 
     * @param resolver
     *            DomainObjectHierarchyResolver
     * @param rootObject
     *            root object
     * @param rootChildLineIds
     *            seq id array
     * @param seperator
     *            field seperator
     * @param lineSeperator
     *            line seperator
     * @param escaper
     *            escape char
     * @param dateFormat
     *            date format str
     * @return group lines(string) string
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws Exception
     */
    public String buildGroupLines(DomainObjectHierarchyResolver resolver, Object rootObject, List<String> rootChildLineIds, String seperator, String lineSeperator, String escaper, String dateFormat) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        StringBuilder stringBuilder = new StringBuilder();
        // Objects arrive flattened in hierarchy order, and collectLineObjects looks them up by
        // their position in this list.
        List objectList = resolver.getFlatizedDomainObjectHierarchyList(rootObject, rootChildLineIds);
        int currentObjectPositionIndex = -1;
        for (Object object : objectList) {
            // The index advances for every object, skipped ones too, so it always equals the list
            // position passed to collectLineObjects.
            currentObjectPositionIndex++;
            String lineId = resolver.getLineId(object);
            // Objects with no line id, or whose id ends in ".PROP", give no line of their own.
            if (lineId != null && !lineId.endsWith(".PROP")) {
                HashMap<String, Object> lineObjectsMap = resolver.collectLineObjects(currentObjectPositionIndex);
                // The resolver supplies the field sequence per line id, in the
                // "objectKey:fieldName" form buildLine expects.
                stringBuilder.append(this.buildLine(lineId, resolver.getLineFieldSequence(lineId), lineObjectsMap, seperator, lineSeperator, escaper, dateFormat));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * build multi edi lines(string) with edi line id,edi filed
     * sequence,edi filed width<br>
     * filling char default " "
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param domainObjectGroupList
     *            domain object hierarchy
     * @return edi lines(string) string
     * @throws Exception
     */
    public String buildWidthSpecifiedLineInBatch(String ediLineId, String[] configs, List<HashMap<String, Object>> domainObjectGroupList) throws Exception {
        return buildWidthSpecifiedLineInBatch(ediLineId, configs, domainObjectGroupList, DEFAULT_DATE_FORMAT, ' ');
    }

    /**
     * build multi edi lines(string) with edi line id,edi filed
     * sequence,edi filed width,domain object, etc.
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param domainObjectGroupList
     *            domain object hierarchy
     * @param fillingChar
     * @return edi lines(string) string
     * @throws Exception
     */
    public String buildWidthSpecifiedLineInBatch(String ediLineId, String[] configs, List<HashMap<String, Object>> domainObjectGroupList, char fillingChar) throws Exception {
        return this.buildWidthSpecifiedLineInBatch(ediLineId, configs, domainObjectGroupList, DEFAULT_DATE_FORMAT, fillingChar);
    }

    /**
     * build multi edi lines(string) with edi line id,edi filed
     * sequence,edi filed width,domain object, etc<br>
     * Specify fileds filling char
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param domainObjectGroupList
     *            domain object hierarchy
     * @param dateFormat
     *            date format str
     * @param fillingChar
     *            field filling char,just support one char like " " or "-"
     * @return edi lines(string) string
     * @throws Exception
     */
    public String buildWidthSpecifiedLineInBatch(String ediLineId, String[] configs, List<HashMap<String, Object>> domainObjectGroupList, String dateFormat, char fillingChar) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (HashMap<String, Object> domainObjectGroup : domainObjectGroupList) {
            sb.append(buildWidthSpecifiedLine(ediLineId, configs, domainObjectGroup, dateFormat, fillingChar));
        }
        return sb.toString();
    }

    /**
     * Same as the five-argument variant, with a blank filling char.
     */
    public String buildWidthSpecifiedLineInBatch(String ediLineId, String[] configs, List<HashMap<String, Object>> domainObjectGroupList, String dateFormat) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (HashMap<String, Object> domainObjectGroup : domainObjectGroupList) {
            sb.append(buildWidthSpecifiedLine(ediLineId, configs, domainObjectGroup, dateFormat, ' '));
        }
        return sb.toString();
    }

    /**
     * build edi line(string)<br>
     * filling char: blank
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param objsMap
     *            domain object hierarchy
     * @return
     * @throws Exception
     */
    public String buildWidthSpecifiedLine(String ediLineId, String[] configs, HashMap<String, Object> objsMap) throws Exception {
        return buildWidthSpecifiedLine(ediLineId, configs, objsMap, DEFAULT_DATE_FORMAT);
    }

    /**
     * build edi line(string)
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param objsMap
     *            domain object hierarchy
     * @param fillingChar
     *            filling char
     * @return
     * @throws Exception
     */
    public String buildWidthSpecifiedLine(String ediLineId, String[] configs, HashMap<String, Object> objsMap, char fillingChar) throws Exception {
        return buildWidthSpecifiedLine(ediLineId, configs, objsMap, DEFAULT_DATE_FORMAT,fillingChar);
    }
    
    /**
     * build edi line(string)<br>
     * Specify Date Format<br>
     * filling char: blank
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param objsMap
     *            domain object hierarchy
     * @return
     * @throws Exception
     */
    public String buildWidthSpecifiedLine(String ediLineId, String[] configs, HashMap<String, Object> objsMap,String dateFormat) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
        return buildWidthSpecifiedLine(ediLineId, configs, objsMap, dateFormat, ' ');
    }

    /**
     * build edi line(string)<br>
     * Specify Date Format<br>
     * 
     * @param ediLineId
     *            edi line id
     * @param configs
     *            edi filed sequence,filed width
     * @param objsMap
     *            domain object hierarchy
     * @param fillingChar
     *            filling char
     * @return
     * @throws ClassNotFoundException
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public String buildWidthSpecifiedLine(String ediLineId, String[] configs, HashMap<String, Object> objsMap,String dateFormat,char fillingChar) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Each config item reads "objectKey:fieldName:width". Fields are written back to back with
        // no separator and no escaping, each padded or cut to exactly its width. The line ends
        // with CR LF only; no line separator is used.
        StringBuilder sb = new StringBuilder("");

        String dateFormatField = dateFormat;

        sb.append(ediLineId);

        for (String configItem : configs) {
            if (configItem != null) {
                String tmpString = "";
                String[] elements = configItem.split(":");
                // The width is parsed for every non-null item, even when its object is missing. A
                // non-integer width throws NumberFormatException.
                int fieldWidth = Integer.parseInt(elements[2]);
                Object object = objsMap.get(elements[0]);
                if (object != null) {

                    String methodName = this.generateGetMethodName(elements[1]);

                    Method method = object.getClass().getMethod(methodName, null);

                    Object value = method.invoke(object, null);

                    if (value != null) {
                        if ("java.util.Date".equals(value.getClass().getName())) {
                            if (dateFormat == null) {
                                dateFormatField = DEFAULT_DATE_FORMAT;// default
                                                                      // date
                                                                      // format
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatField);
                            tmpString = sdf.format((Date) value);
                        } else {
                            tmpString = value.toString();
                        }
                    } else {
                        tmpString = "";
                    }
                    tmpString = processFieldWidth(tmpString, fieldWidth, fillingChar);
                } else {
                    // A missing object still fills its full width, so later columns keep their
                    // offsets.
                    tmpString = processFieldWidth("", fieldWidth, fillingChar);
                }
                sb.append(tmpString);
            }
        }
        sb.append(RETURN_CHARS);

        return sb.toString();
    }

    /**
     * Process filed width<br>
     * Filling char:_(blank) <br>
     * 
     * @param fieldContent
     *            field content
     * @param width
     *            field width
     * @return
     */
    private String processFieldWidth(String fieldContent, int width) {
        return processFieldWidth(fieldContent, width, ' ');
    }

    /**
     * Process filed width
     * 
     * @param fieldContent
     *            field content
     * @param width
     *            field width
     * @param fillingChar
     *            filling char
     * @return
     */
    private String processFieldWidth(String fieldContent, int width, char fillingChar) {
        StringBuilder stringBuilder = new StringBuilder();
        if (fieldContent == null) {
            for (int i = 0; i < width; i++) {
                stringBuilder.append(fillingChar);
                return stringBuilder.toString();
            }
        }
        // Pads on the right with fillingChar, or keeps only the first width chars. Example, width
        // 5 and blank fill: "AB" gives "AB   " and "ABCDEFG" gives "ABCDE". A width of 0 gives an
        // empty string; a negative width makes substring throw.
        int fieldContentLength = fieldContent.length();
        if (fieldContentLength < width) {
            stringBuilder.append(fieldContent);
            for (int i = 0; i < (width - fieldContentLength); i++) {
                stringBuilder.append(fillingChar);
            }
        } else {
            // Content exactly as long as the width also lands here and is kept whole.
            stringBuilder.append(fieldContent.substring(0, width));
        }
        return stringBuilder.toString();
    }

    /**
     * build group lines (string)<br>
     * Specify Date format<br>
     * 
     * @param resolver
     *            DomainObjectHierarchyResolver
     * @param rootObject
     *            root Object
     * @param rootChildLineIds
     *            root child object list
     * @param dateFormat
     *            date format str
     * @return
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws Exception
     */
    public String buildWidthSpecifiedGroupLines(DomainObjectHierarchyResolver resolver, Object rootObject, List<String> rootChildLineIds, String dateFormat) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        return buildWidthSpecifiedGroupLines(resolver,rootObject,rootChildLineIds,dateFormat,' ');
    }
    
    /**
     * build group lines (string) <br>
     * 
     * @param resolver
     *            DomainObjectHierarchyResolver
     * @param rootObject
     *            root Object
     * @param rootChildLineIds
     *            root child object list
     * @param dateFormat
     *            date format str
     * @param fillingChar
     *            filling char
     * @return
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws Exception
     */
    public String buildWidthSpecifiedGroupLines(DomainObjectHierarchyResolver resolver, Object rootObject, List<String> rootChildLineIds, String dateFormat, char fillingChar) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        StringBuilder stringBuilder = new StringBuilder();
        List objectList = resolver.getFlatizedDomainObjectHierarchyList(rootObject, rootChildLineIds);
        int currentObjectPositionIndex = -1;
        for (Object object : objectList) {
            currentObjectPositionIndex++;
            String lineId = resolver.getLineId(object);
            if (lineId != null && !lineId.endsWith(".PROP")) {
                HashMap<String, Object> lineObjectsMap = resolver.collectLineObjects(currentObjectPositionIndex);
                stringBuilder.append(this.buildWidthSpecifiedLine(lineId, resolver.getLineFieldSequence(lineId), lineObjectsMap, dateFormat, fillingChar));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * build group lines(string)<br>
     * Date format: "yyyyMMddHHmm"<br>
     * filling char: blank
     * @param resolver
     *            DomainObjectHierarchyResolver
     * @param rootObject
     *            root object
     * @param rootChildLineIds
     *            root child object list
     * @return:
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws Exception
     */
    public String buildWidthSpecifiedGroupLines(DomainObjectHierarchyResolver resolver, Object rootObject, List<String> rootChildLineIds) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        return buildWidthSpecifiedGroupLines(resolver,rootObject,rootChildLineIds,DEFAULT_DATE_FORMAT,' ');
    }
    
    
    /**
     * build group lines(string)<br>
     * Date format: "yyyyMMddHHmm"<br>
     *             
     * @param resolver
     *            DomainObjectHierarchyResolver
     * @param rootObject
     *            root object
     * @param rootChildLineIds
     *            root child object list
     * @return:
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws Exception
     */
    public String buildWidthSpecifiedGroupLines(DomainObjectHierarchyResolver resolver, Object rootObject, List<String> rootChildLineIds,char fillingChar) throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, Exception {
        return buildWidthSpecifiedGroupLines(resolver,rootObject,rootChildLineIds,DEFAULT_DATE_FORMAT,fillingChar);
    }
    
    private String generateGetMethodName(String fieldName) {
        // Prefixes "get" and upper-cases the first character, so "shipName" gives "getShipName".
        // An empty name throws StringIndexOutOfBoundsException.
        return "get" + fieldName.toUpperCase().charAt(0) + fieldName.substring(1);
    }
    /**
     * Same as the seven-argument variant, with the default date format.
     */
    public String buildLineExcludeNullFiled(String ediLineId, String[] configs, HashMap<String, Object> objsMap, String seperator, String lineSeperator, String escapeChar) throws Exception {
        return this.buildLineExcludeNullFiled(ediLineId, configs, objsMap, seperator, lineSeperator, escapeChar, DEFAULT_DATE_FORMAT);
    }
    
    public String buildLineExcludeNullFiled(String ediLineId, String[] configs, HashMap<String, Object> objsMap, String seperator, String lineSeperator, String escapeChar, String dateFormat) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        StringBuilder sb = new StringBuilder("");

        String dateFormatField = dateFormat;

        sb.append(ediLineId);

        for (String configItem : configs) {
            if (configItem != null) {
                String tmpString = "";
                String[] elements = configItem.split(":");
                Object object = objsMap.get(elements[0]);
                if (object != null) {

                    String methodName = this.generateGetMethodName(elements[1]);

                    Method method = object.getClass().getMethod(methodName, null);

                    Object value = method.invoke(object, null);
                 
                   // Unlike buildLine, a null getter value drops the field and its separator, so
                   // later fields shift left. A missing object still gives an empty field.
                   if (value!=null)
                    if ("java.util.Date".equals(value.getClass().getName())) {
                            if (dateFormat == null) {
                                // default date format
                                dateFormatField = DEFAULT_DATE_FORMAT;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat(dateFormatField);
                            tmpString = sdf.format((Date) value);
                      }else{
                            tmpString = value.toString();
                    }else{
                        // Skips escaping and the separator for this item.
                        continue;
                    }

                    tmpString = processEscapeSeperator(tmpString, seperator, lineSeperator, escapeChar);
                }
                if (sb.length() != 0) {
                    sb.append(seperator);
                }
                sb.append(tmpString != null ? tmpString : "");
            }
        }

        sb.append(lineSeperator);
        sb.append(RETURN_CHARS);

        return sb.toString();
    }
}
