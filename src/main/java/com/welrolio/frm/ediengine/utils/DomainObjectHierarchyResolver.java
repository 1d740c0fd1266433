package com.welrolio.frm.ediengine.utils;

import com.welrolio.frm.ediengine.enums.ClassRelationEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Domain Object Resolver Component for keeping the domain object's list relationships,
 * which is a kind of hierarchy structure based on the business logic of the inherent
 * relationship of EDI fundamental data line ID.
 *
 */
public class DomainObjectHierarchyResolver<T> {

	/**
	 * Hierarchy config, as "id=a;b;c". Item 0 is the line's class, item 1 its parent class and
	 * item 2 the List property holding it in the parent.
	 */
	LinkedHashMap<String, String[]> configs = null;

	/**
	 * Schema config: key to colon-split values, with value 0 being the class name. The first two
	 * characters of a key name its line series.
	 */
	LinkedHashMap<String, String[]> schemaDefinitions = null;

	public LinkedHashMap<String, String[]> getSchemaDefinitions() {
		return schemaDefinitions;
	}

	String schemaConfigFileName = "";

	String domainObjectHierarchyConfigFileName = "";

	/**
	 * Flattened objects in depth-first pre-order. The index-based lookups below depend on this
	 * order.
	 */
	List resultObjects = new ArrayList();
	
	public LinkedHashMap<String, String[]> getConfigs() {
		return configs;
	}

	/**
	 * @param schemaConfigFileName
	 *            : the file name of the property file which defines the EDI
	 *            format metadata used in the convert component.
	 * @param domainObjectHierarchyConfigFileName
	 *
	 *            : the file name of the property file which defines the
	 *            relationship of EDI fundamental data line defines.
	 */
	public DomainObjectHierarchyResolver(String schemaConfigFileName, String domainObjectHierarchyConfigFileName)
			throws Exception {
		super();
		this.schemaConfigFileName = schemaConfigFileName;
		this.domainObjectHierarchyConfigFileName = domainObjectHierarchyConfigFileName;
		buildConfigs();
		buildSchemaDefinition(this.schemaConfigFileName);
	}

	/**
	 *
	 * Get the line id of the line which defines the domain object
	 */
	protected String getLineId(Object ownerClassInstance) {
		// Returns the id of the first entry whose item 0 equals the object's exact runtime class
		// name, or null if none does.
		Iterator<Map.Entry<String, String[]>> iterator = configs.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String[]> entry = iterator.next();
			String[] configItems = entry.getValue();
			String className = ownerClassInstance.getClass().getName();
			if ((configItems.length > 0) && (className.equals(configItems[0]))) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * The "INS" line may have several parent domain objects as follows
	 *
	 *          ___ . . . . parent level 2
	 *          |
	 *          |___ . . . . parent level 1
	 *          |
	 * INS domain 		. . . .(current domain object instance)
	 *          |
	 *          |___ . . . . child level 1
	 *          |
	 *          |___ . . . . child level 2
	 *
	 *
	 * And in this case, this method returns the nearest preceding instance
	 * of the target class.
	 *
	 * For example, in the following case, the direct parent of "INS" is the
	 * instance of the Member object. If you pass the parameter "MemberLoop",
	 * the method returns the nearest preceding MemberLoop object.
	 *
	 *
	 *          ___ . . . . "SubscriberLoop"
	 *          |             |
	 *          |             |___ . . .. "MemberLoop"
	 *          |             |            |
	 *          |             |            |___ . . . ."Member"
	 *          |             |___ . . .. "MemberLoop". . .(current)
	 *          |                          |
	 * INS domain 		. . . .(current) |___ . . . ."Member". . . .(current)
	 */
	public Object findParentObject(int currentObjectIndex, String targetClassName) {
		// Scans backwards from the slot before currentObjectIndex, so in pre-order the first match
		// is the nearest preceding instance. Index 0 gives null.
		if (null == resultObjects || targetClassName == null) {
			return null;
		}
		for (int i = currentObjectIndex - 1; i >= 0; i--) {
			Object tempObject = resultObjects.get(i);
			if (targetClassName.equals(tempObject.getClass().getName())) {
				return tempObject;
			}
		}
		return null;
	}

	/**
	 * Method: findFirstChildObject
	 *
	 * The current object instance may have one child instance. This Method
	 * return the first sub-object instance of the current object instance
	 *
	 * For example, in the following case, the first direct child object of the
	 * object "SubscriberLoop" is the first instance of "MemberLoop", so the
	 * method returns the first instance of "MemberLoop". You cannot get other
	 * "MemberLoop" instances.
	 *
	 *          ___ . . . . SubscriberLoop	 (current)
	 *          |             |
	 *          |             |___ . . .. MemberLoop   <--- The first child"MemberLoop object is returned.
	 *          |             |            |
	 *          |             |            |___ . . . .
	 *          |             |___ . . .. MemberLoop 	(the other "MemberLoop object instance is ignored)
	 *          |                          |
	 * INS domain 		. . . .			  |___ . . . .
	 */
	public Object findFirstChildObject(int currentObjectIndex, String currentObjectClassName, String targetClassName) {
		if (null == resultObjects || targetClassName == null) {
			return null;
		}
		// Scans forward. Meeting another instance of the current class means the current subtree
		// has ended, so null is returned.
		for (int i = currentObjectIndex + 1; i < resultObjects.size(); i++) {
			Object tempObject = resultObjects.get(i);
			if (targetClassName.equals(tempObject.getClass().getName())) {
				return tempObject;
			} else {
				if (currentObjectClassName.equals(tempObject.getClass().getName())) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Method: findFirstBrotherObject
	 *
	 * If current line id "S2" appears again, it is done as a brother of the
	 * previous line "S2", and so they have common parent. And this line may not
	 * have it's direct parent item if it does not have a parent line. E.g. S2
	 * is the topmost ancestor line of the data
	 *
	 * In this case, the findParentObject Method returns null. This method
	 * returns the first instance of the line "S2" in the raw data.
	 */
	public Object findFirstBrotherObject(String targetClassName) {
		if (null == resultObjects || targetClassName == null) {
			return null;
		}
		// Ignores position: it returns the first instance of the class in the whole list, which
		// may be the current object itself.
		for (int i = 0; i < resultObjects.size(); i++) {
			Object tempObject = resultObjects.get(i);
			if (targetClassName.equals(tempObject.getClass().getName())) {
				return tempObject;
			}
		}
		return null;
	}

	private void buildConfigs() throws Exception {
		configs = getConfigItems();

	}

	/**
	 * Method : getFlatizedDomainObjectHierarchyList
	 *
	 *
	 * Flatten the Tree-(Object mappings)
	 *
	 * @param object
	 *            : the root domain object instance which in hierarchy structure
	 * @param rootObjectChildLineIds
	 *            : child line Ids of the root level domain object
	 * @return List : The Flatten List of domain objects
	 */
	public List<Object> getFlatizedDomainObjectHierarchyList(T object, List<String> rootObjectChildLineIds)
			throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		getConfigs();
		// Each call starts from an empty list, so the list and the lookups by position belong to
		// this root alone.
		resultObjects = new ArrayList();
		recursivelyParseObjectHierarchy(resultObjects, this.configs, object, rootObjectChildLineIds);
		return resultObjects;
	}

	/**
	 * Method: recursivelyParseObjectHierarchy
	 *
	 * Recursively parsing the object hierarchy is an inner method for
	 * getFlatizedDomainObjectHierarchyList.
	 */
	protected void recursivelyParseObjectHierarchy(List resultObjects, LinkedHashMap<String, String[]> configs,
			Object object, List<String> childLineIds) throws NoSuchMethodException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException {
		// The parent is added before its children, which gives the pre-order.
		resultObjects.add(object);
		// Each child line id needs a config entry with at least three items. Item 2 names the List
		// property read through its getter, for example "members" calls getMembers(). A null or
		// empty list is skipped.
		for (String childLineId : childLineIds) {
			/*
			 * Obtain the third definition item of the string array to locate the name
			 * of the member field
			 */
			String memberFieldName = configs.get(childLineId)[2];
			/* Invoke the method of obtaining the member field collection */
			Method method = object.getClass().getMethod(
					"get" + memberFieldName.toUpperCase().charAt(0) + memberFieldName.substring(1));
			List childList = (List) method.invoke(object, new Object[] {});
			if (null != childList && !childList.isEmpty()) {
				/*
				 * For the added domain object instance, recursively find and
				 * add the the child domain instance defined by the root domain
				 * object
				 */
				List<String> grandchildLineIdList = findChildLineIds(configs, childList.get(0));
				// Grandchild ids are taken from the first element's class, so every element of one
				// list is expected to share that class.
				for (Object child : childList) {
					recursivelyParseObjectHierarchy(resultObjects, configs, child, grandchildLineIdList);
				}
			}
		}
	}

	/**
	 * To get the IDs of all the child domain objects which are defined in
	 * configs with the class of "object" as their owner class
	 *
	 * @return child list IDs(the parameter List<String>)
	 */
	private List<String> findChildLineIds(LinkedHashMap<String, String[]> configs, Object object) {
		List<String> childLineIds = new ArrayList<String>();
		Iterator<Map.Entry<String, String[]>> iterator = configs.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String[]> entry = iterator.next();
			String[] configItems = entry.getValue();
			String className = object.getClass().getName();
			// Child lines are those whose item 1 equals the object's class. Their order follows
			// the config file.
			if ((configItems.length > 1) && className.equals(configItems[1])) {
				childLineIds.add(entry.getKey());
			}
		}
		return childLineIds;
	}

	protected LinkedHashMap<String, String[]> getConfigItems() throws Exception {
		List<String> configLines = new BaseFileReader().readFile(domainObjectHierarchyConfigFileName);
		LinkedHashMap<String, String[]> configs = new LinkedHashMap<String, String[]>();
		for (String line : configLines) {
			// Each line must contain "="; text after a second "=" is dropped.
			String[] items = line.split("=");
			String[] configItems = items[1].split(";");
			configs.put(items[0], configItems);
		}
		return configs;
	}

	/**
	 * When a object instance is found, it needs to collect the object instances
	 * associated with him as much as possible for value assignment. The assign
	 * method can automate this process
	 *
	 * For example, when parsing a S4(class N101) Line, isn't it sometimes needs
	 * it's direct parent-S2(class "N1") object, for which the relationship of S2 to
	 * S4 is a kind of parent-children relationship.
	 *
	 *
	 *          ___ . . . . . "CSubscriberLoop"
	 *          |             |
	 *          |             |___ . . . . . "CMemberLoop"
	 *          |             |    . . .
	 *          |             |___ . . . . . "N1"
	 *          |                  . . . .
	 *          |              			|___ . .N101. . .(current)
	 * INS domain 		. . . .
	 *
	 *
	 * And fortunately, there is a direct property "N1" named as N1, we can work
	 * based on this to implement a method to implement the following task: once
	 * we want to assign values to the member field of a domain object instance,
	 * just give the name of it's owner class-"N1" as the parameter, plus the
	 * current object instance, the method implemented here can obtain the all
	 * the objects once the user needs to assign values to.
	 */
	public HashMap<String, Object> collectLineObjects(int currentObjectPositionIndex) {
		// The index must lie within resultObjects. The result is null when the object's class has
		// no config entry.
		Object currentObject = resultObjects.get(currentObjectPositionIndex);
		String lineId = getLineId(currentObject);
		if (lineId != null) {
			List<String> lineClassList = getLineClassNameList(this.schemaDefinitions, lineId);
			HashMap<String, ClassRelationEnum> classRelationProperty = buildClassRelation(lineClassList, currentObject);
			return collectObjects(classRelationProperty, currentObjectPositionIndex, currentObject);
		} else {
			return null;
		}
	}

	/**
	 * Get the collection of instances of different domain classes, which have
	 * different property relationship with the current object instance.(the
	 * SELF, PARENT, BROTHER and CHILD relationships)
	 */
	protected HashMap<String, Object> collectObjects(HashMap<String, ClassRelationEnum> classRelationProperty,
			int currentObjectPositionIndex, Object currentObject) {
		Iterator<Map.Entry<String, ClassRelationEnum>> iterator = classRelationProperty.entrySet().iterator();
		HashMap<String, Object> objectInstanceMap = new HashMap<String, Object>();
		while (iterator.hasNext()) {
			Map.Entry<String, ClassRelationEnum> entry = iterator.next();
			String targetClassName = entry.getKey();
			ClassRelationEnum relationType = entry.getValue();
			Object tempObject = null;
			if (ClassRelationEnum.PARENT.getClassRelation().equals(relationType.getClassRelation())) {
				tempObject = findParentObject(currentObjectPositionIndex, targetClassName);
			} else if (ClassRelationEnum.CHILD.getClassRelation().equals(relationType.getClassRelation())) {
				tempObject = findFirstChildObject(currentObjectPositionIndex, currentObject.getClass().getName(),
						targetClassName);
			} else if (ClassRelationEnum.BROTHER.getClassRelation().equals(relationType.getClassRelation())) {
				tempObject = findFirstBrotherObject(targetClassName);
			} else if (ClassRelationEnum.SELF.getClassRelation().equals(relationType.getClassRelation())) {
				tempObject = currentObject;
			}
			if (tempObject != null) {
				objectInstanceMap.put(tempObject.getClass().getName(), tempObject);
			} else {
				// Classes that are not found still get a key with a null value, so every class
				// from the relation map appears in the result.
				objectInstanceMap.put(targetClassName, null);
			}
		}
		return objectInstanceMap;
	}

	/**
	 * Get the relationship properties of between the classes mentioned in the
	 * lineClassName in relationship of the domain object represented in the
	 * object "lineCreatorObject"
	 *
	 * @param lineClassList
	 *            : The list of domain classes which are referred in related to
	 *            the "lineCreatorObject" instance
	 * @param lineCreatorObject
	 *            : object whose relationship properties with the classes listed
	 *            in the lineClassList
	 */
	protected HashMap<String, ClassRelationEnum> buildClassRelation(List<String> lineClassList,
			Object lineCreatorObject) {
		HashMap<String, ClassRelationEnum> classRelationProperty = new HashMap<String, ClassRelationEnum>();
		String creatorObjectClassName = lineCreatorObject.getClass().getName();
		// A class is SELF if it is the creator's own class. Otherwise the first entry linking the
		// two classes sets PARENT or CHILD and ends the scan. Any other two-item entry sets
		// BROTHER, which a later linking entry overwrites. With no entry of two or more items, the
		// class gets no relation.
		for (String className : lineClassList) {
			Iterator<String[]> iter = configs.values().iterator();
			while (iter.hasNext()) {
				String[] values = iter.next();
				if (creatorObjectClassName.equals(className))
					classRelationProperty.put(className, ClassRelationEnum.SELF);
				else {
					if (values.length > 1) {
						if ((values[0]).equals(creatorObjectClassName) && (values[1]).equals(className)) {
							classRelationProperty.put(className, ClassRelationEnum.PARENT);
							break;
						} else {
							if ((values[1]).equals(creatorObjectClassName) && (values[0]).equals(className)) {
								classRelationProperty.put(className, ClassRelationEnum.CHILD);
								break;
							} else
								classRelationProperty.put(className, ClassRelationEnum.BROTHER);
						}
					}
				}
			}
		}
		return classRelationProperty;
	}

	/**
	 * Get the list of domain classes which corresponds to the data lines having
	 * the same series of line IDs.
	 *
	 * e.g. "N1","N101" belongs to the same series
	 *
	 * NOTE!!!: WILL NOT handle any line Ids which belongs to other series.
	 */
	protected List<String> getLineClassNameList(LinkedHashMap<String, String[]> schemaDefinitions, String lineId) {
		List<String> lineClassNameList = new ArrayList<String>();
		Iterator<Map.Entry<String, String[]>> iterator = schemaDefinitions.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String[]> entry = iterator.next();
			String key = entry.getKey();
			// Series match compares the line id with the first two characters of each key. For
			// example, "N1" matches "N101" and "N102". Keys shorter than two characters throw.
			if ((lineId != null) && lineId.equals(key.substring(0, 2))) {
				String[] values = entry.getValue();
				String className = values[0];
				if (!lineClassNameList.contains(className))
					lineClassNameList.add(className);
			}
		}
		return lineClassNameList;
	}

	/**
	 * Build the metadata definition in line series of the line of EDI data
	 */
	protected LinkedHashMap<String, String[]> buildSchemaDefinition(String schemaDefinitionFileName) throws Exception {
		List<String> schemaDefinitionLines = new BaseFileReader().readFile(schemaDefinitionFileName);
		LinkedHashMap<String, String[]> schemaDefinitions = new LinkedHashMap<String, String[]>();
		for (String definitionLine : schemaDefinitionLines) {
			String[] keyValuePair = definitionLine.split("=");
			schemaDefinitions.put(keyValuePair[0], keyValuePair[1].split(":"));
		}
		this.schemaDefinitions = schemaDefinitions;
		return schemaDefinitions;
	}

	/**
	 * The method returns a metadata definition string array of a line
	 *
	 * @return the mapping line format definition for a specific line Id in one
	 *         array of string, e.g.
	 * 
	 *         <pre>
	 *                    String [] lineFieldElements = new String[] {
	 *                    	"RGPID:N:0",
	 *                    	"SOID:D:0",
	 *                    	"LOC:LOC:0"
	 *                    }
	 *         </pre>
	 */
	public String[] getLineFieldSequence(String lineId) {
		// The array has one slot per schema entry overall, not per line. Slots for keys not
		// starting with lineId stay null; for example, 5 entries with 2 matches gives 3 nulls. A
		// matching entry needs at least three values, and prefix matching lets "N1" also match
		// "N101".
		String[] lineFields = new String[schemaDefinitions.size()];
		Iterator<Map.Entry<String, String[]>> iterator = schemaDefinitions.entrySet().iterator();
		int i = -1;
		while (iterator.hasNext()) {
			i++;
			Map.Entry<String, String[]> entry = iterator.next();
			if (entry.getKey().startsWith(lineId)) {
				String[] fieldElements = entry.getValue();
				lineFields[i] = fieldElements[0] + ":" + fieldElements[1] + ":" + fieldElements[2];
			}
		}
		return lineFields;
	}
}
