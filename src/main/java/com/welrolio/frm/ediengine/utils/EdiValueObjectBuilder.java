package com.welrolio.frm.ediengine.utils;

import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;
import com.welrolio.frm.ediengine.utils.exception.EdiBuildException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Turns EDI file lines into value objects built from the line definitions, split into groups
 * wherever a line with one of the group line ids appears.
 */
public class EdiValueObjectBuilder {
    protected static final String SEPERATOR_TYPE = "SEPERATOR";
    protected static final String WIDTH_TYPE = "WIDTH";
    
    public static List<EdiValueObjectGroup> buildWithAbsoluteEDIFileName(String fileType, String ediAbsoluteFileName, String ediDefinitionFileName, String[] groupLineIDs) throws Exception{
        /*
         * Read edi data file
         */
        List<String> ediFileContent = new EdiDataFileReader().
                readFileWithAbsoluteFileName(ediAbsoluteFileName);
            
        /*
         * Build edi line definitions from the definition file
         */
        LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions = 
            EdiDefinitionBuilder.buildEdiDefinitionWithAbsoluteFileName(ediDefinitionFileName);
        
        // Defaults: escape "?", field separator ":", line separator "'".
        return build(ediDefinitions, ediFileContent, fileType, groupLineIDs, "?", ":", "\'");
    }
    
    public static List<EdiValueObjectGroup> buildWithAbsoluteEDIFileName(String fileType, String ediAbsoluteFileName, String ediDefinitionFileName, String[] groupLineIDs, String escapeChar, String seperator, String lineSeperator) throws Exception{
        /*
         * Read edi data file
         */
        List<String> ediFileContent = new EdiDataFileReader().
                readFileWithAbsoluteFileName(ediAbsoluteFileName);
            
        /*
         * Build edi line definitions from the definition file
         */
        LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions = 
            EdiDefinitionBuilder.buildEdiDefinitionWithAbsoluteFileName(ediDefinitionFileName);
        
        return build(ediDefinitions, ediFileContent, fileType, groupLineIDs, escapeChar, seperator, lineSeperator);
    }
    
    public static List<EdiValueObjectGroup> build(String fileType, String ediFileName, String ediDefinitionFileName, String[] groupLineIDs) throws Exception{
        /*
         * Read edi data file
         */
        List<String> ediFileContent = new EdiDataFileReader().
                readFile(ediFileName);
            
        /*
         * Build edi line definitions from the definition file
         */
        LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions = 
            EdiDefinitionBuilder.buildEdiDefinition(ediDefinitionFileName);

        return build(ediDefinitions, ediFileContent, fileType, groupLineIDs, "?", ":", "\'");
    }
    
    public static List<EdiValueObjectGroup> build(String fileType, String ediFileName, String ediDefinitionFileName, String[] groupLineIDs, String escapeChar, String seperator, String lineSeperator) throws Exception{
        /*
         * Read edi data file
         */
        List<String> ediFileContent = new EdiDataFileReader().
                readFile(ediFileName);
            
        /*
         * Build edi line definitions from the definition file
         */
        LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions = 
            EdiDefinitionBuilder.buildEdiDefinition(ediDefinitionFileName);

        return build(ediDefinitions, ediFileContent, fileType, groupLineIDs, escapeChar, seperator, lineSeperator);
    }
    
    /**
     * Builds the edi value objects from the edi file lines.
     * 
     * fileType========WIDTH|SEPERATOR
     *    For WIDTH files, every line is divided into fields of fixed width;
     *    For SEPERATOR files, the fields inside one line are divided by the seperator.
     *    
     * ediDefinitions=======Edi line definitions keyed by line id
     * ediFileContent=======Edi file line list
     * groupLineIDs=========Line ids which start a new value object group
     * 
     * escapeChar========Escape character, usually is '?'
     * ediSeperator======Seperator inside one edi line, usually is ':'
     * lineSeperator=====Line separator between edi line, usually is '\''
     * 
     * @return list of EdiValueObjectGroup, each holding the edi value objects of one group of lines.
     */
    private static List<EdiValueObjectGroup> build(
            LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions,
            List<String> ediFileContent, String fileType, String[] groupLineIDs,
            String escapeChar,
            String ediSeperator,
            String lineSeperator) throws Exception{

        List<EdiValueObjectGroup> result = new ArrayList<EdiValueObjectGroup>();
        EdiValueObjectGroup ediValueObjectGroup = new EdiValueObjectGroup();
        String lineId = null;
        // Lines that match no definition key are skipped silently, so an empty file or one with no
        // known lines gives an empty list.
        for(String lineContent : ediFileContent){
            String exceptionSource = EdiValueObjectBuilder.class.getName();
            try{
                // The first key in definition order that prefixes the line wins, so with keys "01"
                // then "010" a line "0105" maps to "01".
                lineId = getLineId(lineContent, ediDefinitions);
                if (lineId != null) {
                    EdiLineFormatDefinition lineDefinition = 
                        ediDefinitions.get(lineId);
                    
                    /*
                     * Create the edi value object instance, and set values;
                     */
                    Object object = 
                        Class.forName(lineDefinition.getLineMappingClassName()).newInstance();
                    // The file type is compared case-sensitively. An unknown type only throws once
                    // some line matches a definition.
                    if (WIDTH_TYPE.equals(fileType)) {
                        FlatEdiFileParserHelper.parseObjectWithFieldWidthSpecified(lineDefinition.getLineElementsDefinition(), 
                                                                                   object, lineContent);
                    } else if (SEPERATOR_TYPE.equals(fileType)) {
                        FlatEdiFileParserHelper.parseObjectWithSeperatorProcessed(lineDefinition.getLineElementsDefinition(), 
                                                                                   object, lineContent, escapeChar, ediSeperator, lineSeperator);
                    } else {
                        throw new EdiBuildException("Invalid Edi File Type Sepcified");
                    }
                    // A group line closes the current group only when it already holds objects, so
                    // no empty group is emitted. The group line itself opens the next group. With
                    // group id "00", lines 00,10,00,10 give [00,10],[00,10]. Lines before the
                    // first group line form a group of their own.
                    if ( needNewGroup(groupLineIDs, lineId) &&
                        (ediValueObjectGroup != null) && (ediValueObjectGroup.getGroupInstance().size() > 0)) {
                        result.add(ediValueObjectGroup);
                        ediValueObjectGroup = new EdiValueObjectGroup();
                    }
                    EdiValueObject ediValueObject = 
                        new EdiValueObject(lineDefinition.getLineMappingClassName(), object);
                    // Objects and their definitions are appended together so equal indices refer
                    // to the same line. addEdiValueObject also records the parent's index.
                    ediValueObjectGroup.addEdiValueObject(ediValueObject);
                    ediValueObjectGroup.getEdiFormatDefinitions().add(lineDefinition);
                }
            }catch (InstantiationException ex) {
                // Only reflection failures are wrapped. Exceptions from the parse helpers
                // propagate unchanged.
                throw new EdiBuildException(
                    "SOURCE:" + exceptionSource, ex);
            } catch (IllegalAccessException ex) {
                throw new EdiBuildException(
                    "SOURCE:" + exceptionSource, ex);
            }catch (ClassNotFoundException ex) {
                throw new EdiBuildException(
                    "SOURCE:" + exceptionSource, ex);
            }
        }// end for each edi line content in one edi file

        //If the group need to be added to the result
        if ((ediValueObjectGroup != null) && (ediValueObjectGroup.getGroupInstance().size() > 0)) {
            result.add(ediValueObjectGroup);
        }

        return result;
    }
    
    /**
     * groupLineIDs must not be null. An empty array never starts a new group, so every line lands
     * in one group.
     */
    private static boolean needNewGroup(String[] groupLineIDs, String lineId){
        for (String groupLineID : groupLineIDs) {
            if (lineId != null && lineId.equals(groupLineID)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * 返回配置中第firstGroupLineIndx个（从1开始）行定义对应的line id，
     * 不存在时返回null
     */
    private static String getValueObjectGroupFirstLineId(LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions, int firstGroupLineIndx){
        // Index is 1-based in definition order. Values below 1 or above the definition count
        // return null.
        Iterator<EdiLineFormatDefinition> iterator = ediDefinitions.values().iterator();
        int count = 0;
        EdiLineFormatDefinition lineDefinition = null;
        while (iterator.hasNext()) {
            if (++count == firstGroupLineIndx) {
                lineDefinition = iterator.next();
                break;
            }
            iterator.next();
        }
        
        return lineDefinition == null? null : lineDefinition.getLineId();
    }
    /**
     * 返回得到编辑文件对应的要产生value object数据的配置中，
     * value object中的line是配置中的最后一个line对应的值
     */
    private static String getValueObjectGroupLastLineId(LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions){
        // Returns the id of the last definition in insertion order, or null when there are no
        // definitions.
        Iterator<EdiLineFormatDefinition> iterator = ediDefinitions.values().iterator();
        int definitionsSize = ediDefinitions.values().size();
        int count = 0;
        EdiLineFormatDefinition lineDefinition = null;
        while (iterator.hasNext()) {
            if (++count == definitionsSize) {
                lineDefinition = iterator.next();
                break;
            }
            iterator.next();
        }
        
        return lineDefinition == null? null : lineDefinition.getLineId();
    }
    
    /**
     * Returns the first definition key the line starts with, or null if none matches.
     */
    public static String getLineId(String lineContent, 
            LinkedHashMap<String, EdiLineFormatDefinition> ediDefinitions){
        // Iterates in insertion order, which decides which key wins when one key is a prefix of
        // another.
        Iterator<String> iterator = ediDefinitions.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (lineContent.startsWith(key)) {
                return key;
            }
        }
        
        return null;

    }
}
