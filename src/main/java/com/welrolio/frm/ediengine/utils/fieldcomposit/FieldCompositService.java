package com.welrolio.frm.ediengine.utils.fieldcomposit;

import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class FieldCompositService {
	// Per-thread composite values: for every field variable name, one list of
	// values per EdiValueObjectGroup, in group order
    static ThreadLocal<HashMap<String,List<List<String>>>> fieldVariableValues = new ThreadLocal<HashMap<String,List<List<String>>>>(); 
    
    /**
     * Per-thread map created lazily by getCrossGroupsValues and reset by cleanCrossGroupsValues.
     */
    static ThreadLocal<HashMap<String,String>> crossGroupsValues = new ThreadLocal<HashMap<String,String>>();
    
    
    
    /**
     * The map lives on the thread until cleanFieldVariableValues is called, so values from an
     * earlier run stay visible on a reused thread.
     */
    public static HashMap<String, List<List<String>>> getFieldVariableValues(){
    	if(fieldVariableValues.get() == null){
    		fieldVariableValues.set(new HashMap<String,List<List<String>>>());
    	}
        return fieldVariableValues.get();
    }
    
    /**
     * Setting null makes the next getter start a fresh map.
     */
    public static void cleanFieldVariableValues(){
    	fieldVariableValues.set(null);
    }
    
    public static HashMap<String, String> getCrossGroupsValues(){
    	if(crossGroupsValues.get() == null){
    		crossGroupsValues.set(new HashMap<String,String>());
    	}
        return crossGroupsValues.get();
    }
    
    public static void cleanCrossGroupsValues(){
    	crossGroupsValues.set(null);
    }
    /**
     * The main entrance of the fieldComposite Handling logic, the service is
     * the final step work of the fieldComposit builder it will give back a
     * sequenced values by the file's line sequence
     * 
     * @param valueObjectGroups
     * @param compositDefinition
     * @param processors
     * @return the values of every field variable, one list per group
     */
    public static HashMap<String, List<List<String>>> buildAllFieldVariableValues(List<EdiValueObjectGroup> valueObjectGroups,FieldCompositDefinition compositDefinition,List<FieldCompositProcessor> processors){
        // Groups are counted from 1 here, so group n is stored at list index n-1.
        // DomainObjectsMapper reads the same lists from index 0.
        int groupCounter = 1;
        Iterator<EdiValueObjectGroup> valueObjectGroupsIterator = valueObjectGroups.iterator();
        while(valueObjectGroupsIterator.hasNext()){
            EdiValueObjectGroup ediValueObjectGroup = valueObjectGroupsIterator.next();
            buildFieldVariableValues(ediValueObjectGroup,compositDefinition,processors,groupCounter);
            groupCounter++;
        }
        
        return getFieldVariableValues();
    }
    /**
     * The single group handling logic
     * it will handle each fieldComposite's processor individually
     * @param ediValueObjectGroup
     * @param compositDefinition
     * @param processors
     */
    public static void buildFieldVariableValues(EdiValueObjectGroup ediValueObjectGroup,FieldCompositDefinition compositDefinition,List<FieldCompositProcessor> processors,int groupCounter){
        
        Iterator<FieldCompositProcessor> processorsIterator = processors.iterator();
        while(processorsIterator.hasNext()){
            FieldCompositProcessor compositeProcessor = processorsIterator.next();
            HashMap<String,List<String>> processedResults = compositeProcessor.process(ediValueObjectGroup);
            Set<String> keySet = processedResults.keySet();
            Iterator<String> keySetIterator = keySet.iterator();
            
            while(keySetIterator.hasNext()){
                String key = keySetIterator.next();
                List<List<String>> allValueGroups = getFieldVariableValues().get(key);
                List<String> values = null;
                if(allValueGroups == null){
                    allValueGroups = new ArrayList<List<String>>();
                    
                }
                // An earlier processor may already have opened this group's list, and then it is
                // appended to. Otherwise a new list is added at the end, after an empty list for
                // each earlier group that gave this key no values.
                if(allValueGroups.size() >= groupCounter && allValueGroups.size() != 0){
                    values = allValueGroups.get(groupCounter-1);
                }else{
                    values = new ArrayList<String>();
                    while(allValueGroups.size() < groupCounter-1){
                        allValueGroups.add(new ArrayList<String>());
                    }
                    allValueGroups.add(values);
                }
                // When several processors return the same key for one group, their values are
                // concatenated in processor order.
                values.addAll(processedResults.get(key));
                allValueGroups.set(groupCounter-1, values);
                getFieldVariableValues().put(key, allValueGroups);
            }
        }
    }
 
    
    private List<Object> enflatDomainObject(List<LinkedHashMap<Integer, List<Object>>> domainObjects){
        List<Object> flattenedDomainObjects = new ArrayList<Object>();
        Iterator<LinkedHashMap<Integer, List<Object>>> domainObjectGroupsIteraotr = domainObjects.iterator();
        while(domainObjectGroupsIteraotr.hasNext()){
            LinkedHashMap<Integer, List<Object>> domainObjectGroups = domainObjectGroupsIteraotr.next();
            Iterator<List<Object>> domainObjectsIterator = domainObjectGroups.values().iterator();
            while(domainObjectsIterator.hasNext()){
                List<Object> objects = domainObjectsIterator.next();
                flattenedDomainObjects.addAll(objects);
            }
        }
        return flattenedDomainObjects;
    }
}
