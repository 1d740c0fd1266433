/*
 * Maps parsed value objects onto destination domain objects by reflection, one group at a time.
 * map walks each group's value objects in order. It finds which source fields to copy through
 * sourceMappingFieldList and where each goes through fieldMapping, then calls getters and setters
 * built from the field names. getDestinationObject picks or makes each destination object and
 * files it in a per-group LinkedHashMap keyed by value object index; after each group, composite
 * values are written over matching objects and the non-empty map joins the result. Fields mapped
 * to EdiGlobalUnmappedInformation go into a per-thread holder that persists until
 * cleanUnmappedInformation is called.
 */
package com.welrolio.frm.ediengine.utils.objectsmapping;

import com.welrolio.frm.ediengine.model.EdiValueObject;
import com.welrolio.frm.ediengine.model.EdiValueObjectGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DomainObjectsMapper {
    /**
     * Destination class name that marks a field as unmapped; map compares it with the class part
     * of each fieldMapping value.
     */
    protected static final String UNMAPPEDINFORMATION_CLASSNAME = "com.welrolio.frm.ediengine.utils.objectsmapping.EdiGlobalUnmappedInformation";
    protected static final String COMPOSITFIELDVALUE_CLASSNAME = "com.welrolio.frm.ediengine.utils.fieldcomposit.FieldCompositService";
    
    /**
     * One holder per thread, created lazily by map or getUnmappedInformation, so values from
     * earlier calls on the same thread stay in it until cleaned.
     */
    static ThreadLocal<EdiGlobalUnmappedInformation> unmappedInformation = new ThreadLocal<EdiGlobalUnmappedInformation>();
    
    /**
     * Dropping the reference makes the next access on this thread create a fresh, empty holder.
     */
    public static void cleanUnmappedInformation(){
    	unmappedInformation.set(null);    	
    }
    /**
     * Same as the four-argument map with no composite values, so the composite step leaves every
     * field unchanged.
     */
    public static List<LinkedHashMap<Integer,List<Object>>> map(List<EdiValueObjectGroup> valueObjectGroups,
            HashMap<String,List<String>> sourceMappingFieldList,
            HashMap<String,String> fieldMapping) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException{
        return map(valueObjectGroups,
                sourceMappingFieldList, fieldMapping,null);
    }
    /**
     * Returns one LinkedHashMap per group that produced at least one object, so result positions
     * can fall behind group positions. sourceMappingFieldList keys are value object class names,
     * fieldMapping keys are SourceClass:field and its values DestinationClass:field. Every getter
     * used must return String.
     */
    public static List<LinkedHashMap<Integer,List<Object>>> map(List<EdiValueObjectGroup> valueObjectGroups,
            HashMap<String,List<String>> sourceMappingFieldList,
            HashMap<String,String> fieldMapping,HashMap<String,List<List<String>>> fieldCompositValues) throws ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException{
        List<LinkedHashMap<Integer,List<Object>>> destinationObjectsGroup = new ArrayList<LinkedHashMap<Integer,List<Object>>>();
        
        Iterator<EdiValueObjectGroup> valueObjectGroupsIterator = valueObjectGroups.iterator();
        // Zero-based index into each composite value list, advanced for every group, including
        // groups that yield no objects, so it stays aligned with the group order of the composite
        // values.
        int groupCounter = 0;
        while(valueObjectGroupsIterator.hasNext()){
            EdiValueObjectGroup objectGroup = valueObjectGroupsIterator.next();
            // State reset for each group: occurrence index per source class, objects made per
            // destination class, and objects made per value object index in creation order.
            HashMap<String,Integer> valueObjectTypeCounter = new HashMap<String,Integer>();
            HashMap<String,List<Object>> createdDomainObjects = new HashMap<String,List<Object>>();
            LinkedHashMap<Integer,List<Object>> createdSonObjects = new LinkedHashMap<Integer,List<Object>>();
            List<EdiValueObject> groupInstance = objectGroup.getGroupInstance();
            Iterator<EdiValueObject> groupInstanceItearator = groupInstance.iterator();
            int valueObjectIndex =0;
            while(groupInstanceItearator.hasNext()){
                EdiValueObject valueObject = groupInstanceItearator.next();
                // Counting happens before mapping, so the first value object of a class has
                // counter 0 and the second 1; getDestinationObject reads this counter.
                recordValueObjectCounter(valueObject,valueObjectTypeCounter);
                String sourceClassName = valueObject.getObjectClassName();
                // Value objects whose class has no field list are skipped but still advance
                // valueObjectIndex.
                if(sourceMappingFieldList.containsKey(sourceClassName)){
                    List<String> fieldsList = sourceMappingFieldList.get(sourceClassName);
                    Iterator<String> fieldsListItearator = fieldsList.iterator();
                    while(fieldsListItearator.hasNext()){
                        String sourceFieldName = fieldsListItearator.next();
                        String sourceClassField = sourceClassName+":"+sourceFieldName;
                        String destinationClassField = fieldMapping.get(sourceClassField);
                        // Class.forName runs before the null check, so an unknown source class
                        // name throws ClassNotFoundException even for a field with no mapping.
                        Class sourceClassStub = Class.forName(sourceClassName);
                        // A source field with no entry in fieldMapping is simply not copied.
                        if(destinationClassField == null){
                            continue;
                        }
                        
                        // Only the parts before the first and second colon are used; a destination
                        // with no colon throws ArrayIndexOutOfBoundsException.
                        String destinationClassName = destinationClassField.split(":")[0];
                        String destinationFieldName = destinationClassField.split(":")[1];
                        // unmapped fields are stored in a thread-wide global
                        // information object instead of a destination object
                        if(UNMAPPEDINFORMATION_CLASSNAME.equals(destinationClassName)){
                            // The getter name is get plus the field name with its first letter
                            // upper-cased, e.g. orderNo gives getOrderNo; getDeclaredMethod finds
                            // only methods declared on that class itself, not inherited ones.
                            String getMethodName = "get"+sourceFieldName.toUpperCase(
                                    ).charAt(0)+sourceFieldName.substring(1);
                            Method getSourceFieldMethod = sourceClassStub.getDeclaredMethod(getMethodName);
                            // The value is keyed by source field name alone, so the same field
                            // from a later value object or group replaces the earlier value.
                            String sourceFieldValue = (String) getSourceFieldMethod.invoke(valueObject.getObject());
                            if(unmappedInformation.get() == null){
                                EdiGlobalUnmappedInformation ediGlobalUnmappedInformation = new EdiGlobalUnmappedInformation();
                                ediGlobalUnmappedInformation.getGlobalUnmappedInformationMap().put(sourceFieldName, sourceFieldValue);
                                unmappedInformation.set(ediGlobalUnmappedInformation);
                            }else{
                                unmappedInformation.get().getGlobalUnmappedInformationMap().put(sourceFieldName, sourceFieldValue);
                            }
                            // Unmapped fields create no destination object.
                            continue;
                        }
                        
                        String setMethodName = "set"+destinationFieldName.toUpperCase(
                                ).charAt(0)+destinationFieldName.substring(1);
                        String getDestinationMethodName = "get"+destinationFieldName.toUpperCase(
                                    ).charAt(0)+destinationFieldName.substring(1);
                            // The destination object is fetched or created for every mapped field,
                            // even when the source value is null or the destination field already
                            // holds a value.
                            Class destinationClassStub = Class.forName(destinationClassName);
                            
                            Object destinationObject = getDestinationObject(destinationClassStub,valueObjectIndex,valueObject,valueObjectTypeCounter, createdDomainObjects,createdSonObjects);
                            
                            // Invoke the get Destination field value method
                            Method setDestinationFieldMethod = destinationClassStub.getDeclaredMethod(setMethodName,String.class);
                            // The setter must take exactly one String and the getter no arguments,
                            // both declared on the destination class itself.
                            Method getDestinationFieldMethod = destinationClassStub.getDeclaredMethod(getDestinationMethodName);
                            // Cast to String, so a getter returning another type throws
                            // ClassCastException.
                            String destinationFieldValue = (String) getDestinationFieldMethod.invoke(destinationObject);
                            String sourceFieldValue = "";
                            String getMethodName = "get"+sourceFieldName.toUpperCase(
                                    ).charAt(0)+sourceFieldName.substring(1);
                            Method getSourceFieldMethod = sourceClassStub.getDeclaredMethod(getMethodName);
                            sourceFieldValue = (String) getSourceFieldMethod.invoke(valueObject.getObject());
                            // do not overwrite a value the destination field already holds
                            if(destinationFieldValue == null || destinationFieldValue.trim().isEmpty()){
                                // The first value wins: if two value objects map to the same field
                                // of one object, only the earlier one sets it. A null source value
                                // is still written when the field is empty.
                                setDestinationFieldMethod.invoke(destinationObject, sourceFieldValue);
                            }
                    }
                }
                // valueObjectIndex is advanced for every valueObject, mapped or not; it is the sequence id of every valueObject
                valueObjectIndex++;
            }
            // Composite values are applied after all of the group's value objects are mapped, so
            // they overwrite plain mapped values; groupCounter is advanced only afterwards, so
            // here it still names this group.
            doCompositFieldValueUpdate(fieldCompositValues,groupCounter,createdSonObjects);
            groupCounter++;
            finishGroupProcess(destinationObjectsGroup,createdSonObjects);
        }
        return destinationObjectsGroup;
    }

    /**
     * For each configured destination class, walks all created objects in insertion order.
     * position counts every object, whatever its class. For example, with objects [A, B, A] and
     * class A, the A objects get composite values 0 and 2 of this group. An object matches when
     * its class name equals the configured name. Composite values overwrite existing field
     * values.
     */
    private static void doCompositFieldValueUpdate(HashMap<String,List<List<String>>> fieldCompositValues,int groupCounter,LinkedHashMap<Integer,List<Object>> createdSonObjects) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
        if(createdSonObjects != null){
            // Maps each destination class name to pairs of destination field name and composite
            // field variable name; it is read again for every group.
            HashMap<String, HashMap<String, String>> fieldDefinitionPair = MappingDefinitionBuilder.getDestinationClassFieldCompositFieldPairDefinition();
            Iterator<String> destinationClassNameIterator = fieldDefinitionPair.keySet().iterator();
            while(destinationClassNameIterator.hasNext()){
                String destinationClassName = destinationClassNameIterator.next();
                HashMap<String, String> fieldPairs = fieldDefinitionPair.get(destinationClassName);
                Iterator<Integer> sonObjectKeys = createdSonObjects.keySet().iterator();
                // position restarts at 0 for each configured destination class.
                int position = 0;
                while(sonObjectKeys.hasNext()){
                    Integer key = sonObjectKeys.next();
                    List<Object> groupObjects = createdSonObjects.get(key);
                    Iterator<Object> groupObjectsIterator = groupObjects.iterator();
                    while(groupObjectsIterator.hasNext()){
                        Object object = groupObjectsIterator.next();
                        // Exact class name comparison, so subclass instances do not match, unlike
                        // the isInstance test in getDestinationObject.
                        if(destinationClassName.equals(object.getClass().getName())){
                            Iterator<Map.Entry<String, String>> fieldPairsIterator = fieldPairs.entrySet().iterator();
                            while(fieldPairsIterator.hasNext()){
                                Map.Entry<String, String> entry = fieldPairsIterator.next();
                                String destinationFieldName = entry.getKey();
                                String fieldCompositFieldName = entry.getValue();
                                List<List<String>> fieldCompositValuesWithKeySpecified = fieldCompositValues == null ? null : fieldCompositValues.get(fieldCompositFieldName);
                                // A group with no value list, or a position past the end of the
                                // group's value list, leaves the field unchanged.
                                if(fieldCompositValuesWithKeySpecified != null && fieldCompositValuesWithKeySpecified.size() > groupCounter && fieldCompositValuesWithKeySpecified.get(groupCounter).size() > position){
                                    // E.g. with groupCounter 1 and position 2, the value is the
                                    // third entry of the second group's list.
                                    String fieldCompositValue = fieldCompositValuesWithKeySpecified.get(groupCounter).get(position);
                                    String setMethodName = "set"+destinationFieldName.toUpperCase(
                                            ).charAt(0)+destinationFieldName.substring(1);
                                    Class destinationClassStub = Class.forName(destinationClassName);
                                    Method setDestinationFieldMethod = destinationClassStub.getDeclaredMethod(setMethodName,String.class);
                                    setDestinationFieldMethod.invoke(object, fieldCompositValue);
                                }
                            }
                        }
                        position++;
                    }
                }
            }
        }
        
    }
    /**
     * Flattens the per-index lists into one list, in index insertion order and then creation order
     * within each index; an empty map gives an empty list.
     */
    public static List<Object> enflatCreatedSonObjects(LinkedHashMap<Integer,List<Object>> createdSonObjectsHashMap){
        List<Object> results = new ArrayList<Object>();
        
        Iterator<Integer> sonObjectKeys = createdSonObjectsHashMap.keySet().iterator();
        while(sonObjectKeys.hasNext()){
            Integer key = sonObjectKeys.next();
            List<Object> keyObjects = createdSonObjectsHashMap.get(key);
            Iterator<Object> keyObjectsIterator = keyObjects.iterator();
            while(keyObjectsIterator.hasNext()){
                Object object = keyObjectsIterator.next();
                results.add(object);
            }
        }
        
        return results;
    }
    /**
     * Stores 0 the first time a class is seen and adds one each later time, so after the third
     * object of a class the value is 2: an occurrence index, not a total.
     */
    private static void recordValueObjectCounter(EdiValueObject object,HashMap<String,Integer> valueObjectCounter){
        String objectClassName = object.getObjectClassName();
        Integer counter = valueObjectCounter.get(objectClassName);
        if(counter == null){
            valueObjectCounter.put(objectClassName, 0);
        }else{
            valueObjectCounter.put(objectClassName, counter+1);
        }
    }
    private static void finishGroupProcess(
            List<LinkedHashMap<Integer,List<Object>>> destinationObjectsGroup,
            LinkedHashMap<Integer,List<Object>> createdSonObjects){
        // An empty map is dropped, so result entries exist only for groups that produced objects.
        if(createdSonObjects != null && createdSonObjects.size() >0){
            destinationObjectsGroup.add(createdSonObjects);
        }
        createdSonObjects = null;
    }
    
    /**
     * Picks the destination object for a value object. counter is the occurrence index of the
     * source class, not of the destination class. With no list under the parent index, the
     * counter-th object of this class already made in the group is reused, or else a new one is
     * made. With a parent list, the counter-th instance of the class in that list is reused, or
     * else the object of the class that this value object made for an earlier field, or else a new
     * one is made. New objects are added to the list under this value object's index.
     */
    private static Object getDestinationObject(Class classStub,int valueObjectIndex,EdiValueObject valueObject,HashMap<String,Integer> valueObjectCounter,HashMap<String,List<Object>> createdDomainObjects,LinkedHashMap<Integer,List<Object>> createdSonObjects) throws InstantiationException, IllegalAccessException{
        
        // Objects of this destination class in creation order across the group; a new empty list
        // is stored back only when an object is created.
        List<Object> classSpecifiedDomainObjects = createdDomainObjects.get(classStub.getName());
        if(classSpecifiedDomainObjects == null){
            classSpecifiedDomainObjects = new ArrayList<Object>();
        }
        String valueObjectClassName = valueObject.getObjectClassName();
        // Not null here, since map records the value object's class before this call.
        Integer counter = valueObjectCounter.get(valueObjectClassName);
        if(createdSonObjects == null){
            createdSonObjects = new LinkedHashMap<Integer,List<Object>>();
        }
        // The parent index the value object reports is matched against the valueObjectIndex keys
        // under which created objects were stored.
        List<Object> createdObjectList = createdSonObjects.get(valueObject.getParentValueObjectIndex());
        if(createdObjectList == null){
            // E.g. a value object with counter 1, when one object of the class exists so far,
            // creates a second object. Its next field mapped to the same class gets that second
            // object back.
            if(classSpecifiedDomainObjects.size() > counter){
            	return classSpecifiedDomainObjects.get(counter);
            }else{
                Object object = classStub.newInstance();
                // Stored under this value object's own index, so a later value object naming it as
                // parent can find it.
                addCreatedSonObject(createdSonObjects, valueObjectIndex, object);
                classSpecifiedDomainObjects.add(object);
                createdDomainObjects.put(classStub.getName(), classSpecifiedDomainObjects);
                return object;
            }
        }else{
            if(createdObjectList.size()>0){
                Iterator<Object> createdObjectListIterator  = createdObjectList.iterator();
                // position counts only instances of the class, and isInstance also accepts
                // subclasses; with [A, B, A] and counter 1, the second A is returned.
                int position = -1;
                while(createdObjectListIterator.hasNext()){
                    Object o = createdObjectListIterator.next();
                    if(classStub.isInstance(o)){
                        position ++;
                        if(position == counter){
                            return o;
                        }
                    }
                }
                
            }
            // Reached when the parent list is empty or holds fewer than counter+1 matching
            // instances; reusing the object this value object already made keeps its other fields
            // on one object.
            List<Object> ownObjectList = createdSonObjects.get(valueObjectIndex);
            if(ownObjectList != null){
                for(Object o : ownObjectList){
                    if(classStub.isInstance(o)){
                        return o;
                    }
                }
            }
            Object object = classStub.newInstance();
            addCreatedSonObject(createdSonObjects, valueObjectIndex, object);
            classSpecifiedDomainObjects.add(object);
            createdDomainObjects.put(classStub.getName(), classSpecifiedDomainObjects);
            return object;
        }
    }

    /**
     * Appends to the list for this index, creating it on first use; LinkedHashMap keeps indexes in
     * first-insertion order, which later fixes the composite position order.
     */
    private static void addCreatedSonObject(LinkedHashMap<Integer,List<Object>> createdSonObjects,int valueObjectIndex,Object object){
        List<Object> createdObjectList = createdSonObjects.get(valueObjectIndex);
        if(createdObjectList == null){
            createdObjectList = new ArrayList<Object>();
            createdSonObjects.put(valueObjectIndex, createdObjectList);
        }
        createdObjectList.add(object);
    }
    
    /**
     * @return the unmappedInformation
     */
    public static EdiGlobalUnmappedInformation getUnmappedInformation() {
    	// Creates the holder lazily, so callers always get a non-null instance whose map they can
    	// read or fill.
    	if(unmappedInformation.get() == null){
    		unmappedInformation.set(new EdiGlobalUnmappedInformation());
    	}
        return unmappedInformation.get();
    }

    
}
