/*
 * Gives each mapped domain object a generated primary key and fills its foreign keys from the keys
 * already given to parent objects, all through reflective setter calls. The rule strings come from
 * a map of class name to semicolon lists, read as primary key field, foreign key field, child
 * class name and value type class name. Two per-thread structures carry state between calls: the
 * last key issued per class, and a stack of class and key entries. They last until the clean
 * methods reset them, so a thread reused for another group still sees the earlier keys.
 */
package com.welrolio.frm.ediengine.utils.objectsmapping;

import com.welrolio.frm.ediengine.utils.IDGenerator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class MappedDomainObjectsGroupHelper {

	/**
	 * Per-thread stack of "className:key" entries, created lazily by
	 * processPrimaryKeyOfCurrentObjectClass.
	 */
	static ThreadLocal<Stack<String>> localStack = new ThreadLocal<Stack<String>>();
	/**
	 * Per-thread map from class name to the last key issued for that class, read when children's
	 * foreign keys are set.
	 */
	static ThreadLocal<HashMap<String, Object>> pkFKDefinitionMap = new ThreadLocal<HashMap<String, Object>>();

	/**
	 * Setting null lets the next use create a fresh structure for this thread.
	 */
	public static void cleanLocalStack() {
		localStack.set(null);
	}

	public static void cleanPkFKDefinitionMap() {
		pkFKDefinitionMap.set(null);
	}

	/**
	 * Objects are handled list by list in the map's iteration order, so a child only gets its
	 * parent's key if an object of the parent class was keyed before it on this thread. A class
	 * missing from primaryKeyForeignKeyMap, or a type with no generator, throws
	 * NullPointerException.
	 */
	public static List<Object> buildGroupObjectsRelationships(
			HashMap<String, IDGenerator> idGeneratorMap, HashMap<Integer, List<Object>> map,
			HashMap<String, List<String>> primaryKeyForeignKeyMap)
					throws NoSuchMethodException, IllegalAccessException, IllegalArgumentException,
					InvocationTargetException, ClassNotFoundException, Exception {

		List<Object> resultObjects = new ArrayList<Object>();
		Iterator<Map.Entry<Integer, List<Object>>> it = map.entrySet().iterator();
		Map.Entry<Integer, List<Object>> me = null;
		while (it.hasNext()) {
			me = it.next();
			List<Object> sonObjects = me.getValue();

			for (Object object : sonObjects) {

				String className = object.getClass().getName();
				// The fourth element of the class's first rule names the key's type, which also
				// selects the generator.
				String pkFieldClassType = primaryKeyForeignKeyMap.get(className).get(0).split(";")[3];
				IDGenerator idGenerator = idGeneratorMap.get(pkFieldClassType);
				Object classUUID = idGenerator.generate();

				// setPrimaryKey must run first, because it creates the per-thread key map that
				// processForeignKeyAssociation reads without a null check.
				setPrimaryKey(object, classUUID, primaryKeyForeignKeyMap);
				processPrimaryKeyOfCurrentObjectClass(object, classUUID, primaryKeyForeignKeyMap);

				processForeignKeyAssociation(object, primaryKeyForeignKeyMap);
				resultObjects.add(object);
			}
		}

		return resultObjects;

	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void setPrimaryKey(Object valueObject, Object classUUID,
			HashMap<String, List<String>> primaryKeyForeignKeyMap) throws NoSuchMethodException,
					IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException,
					Exception {


		List<String> foreignKeys = primaryKeyForeignKeyMap.get(valueObject.getClass().getName());

		// Only the class's first rule supplies the primary key field name and type.
		String[] primaryKeyDefinition = foreignKeys.get(0).split(";");
		String primaryKeyFieldName = primaryKeyDefinition[0];
		String convertorClassName = primaryKeyDefinition[3];

		Class destinationClass = Class.forName(convertorClassName);

		// For example, field orderId with type java.lang.String resolves setOrderId(String), and a
		// missing setter throws NoSuchMethodException.
		String primaryKeySetMethodName =
				"set" + primaryKeyFieldName.toUpperCase().charAt(0) + primaryKeyFieldName.substring(1);
		Method primaryKeySetMethod = valueObject.getClass().getMethod(primaryKeySetMethodName, destinationClass);
		primaryKeySetMethod.invoke(valueObject, classUUID);


		if (pkFKDefinitionMap.get() == null) {
			pkFKDefinitionMap.set(new HashMap<String, Object>());
		}
		// Keyed by class, so a second Order object replaces the first one's key and later children
		// link to the newer one.
		pkFKDefinitionMap.get().put(valueObject.getClass().getName(), classUUID);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void processForeignKeyAssociation(Object object,
			HashMap<String, List<String>> primaryKeyForeignKeyMap) throws NoSuchMethodException, IllegalAccessException,
					IllegalArgumentException, InvocationTargetException, ClassNotFoundException, Exception {

		// Scans every rule of every class, so a child with several parent classes gets each
		// foreign key set.
		Iterator<Map.Entry<String, List<String>>> iterator = primaryKeyForeignKeyMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, List<String>> entry = iterator.next();
			List<String> foreignKeys = entry.getValue();
			for (String foreignKey : foreignKeys) {
				String[] foreignKeyElements = foreignKey.split(";");
				String childClassName = foreignKeyElements[2];

				// A rule with no child class only defines a primary key.
				if ("".equals(childClassName))
					continue;

				String foreignKeySetMethodName = "set" + foreignKeyElements[1].toUpperCase().charAt(0)
						+ foreignKeyElements[1].substring(1);

				if (childClassName != null && childClassName.equals(object.getClass().getName())) {
					// The parent is the rule's owning class; if no object of it was keyed yet,
					// null is passed to the setter.
					Object parentUUID = pkFKDefinitionMap.get().get(entry.getKey());

					String convertorClassName = foreignKeyElements[3];
					Class destinationClass = Class.forName(convertorClassName);
					Method foreignKeySetMethod =
							object.getClass().getMethod(foreignKeySetMethodName, destinationClass);
					foreignKeySetMethod.invoke(object, parentUUID);

				}
			}
		}
	}

	private static void processPrimaryKeyOfCurrentObjectClass(Object object, Object classUUID,
			HashMap<String, List<String>> primaryKeyForeignKeyMap) {
		Stack<String> workStack = localStack.get();
		if (workStack == null) {
			workStack = new Stack<String>();
			localStack.set(workStack);
		}

		String className = object.getClass().getName();
		String incomingElement = className + ":" + classUUID;

		// On a repeated entry, entries are popped down to the topmost whose text starts with this
		// class name, and that one is replaced by the incoming entry.
		if (workStack.contains(incomingElement)) {
			while (!workStack.isEmpty()) {
				if (workStack.peek().startsWith(className)) {
					workStack.pop();

					if (hasPrimaryKeyMappingDefinition(className, primaryKeyForeignKeyMap)) {
						workStack.push(incomingElement);
					}
					break;
				}

				workStack.pop();
			}
		} else {
			if (hasPrimaryKeyMappingDefinition(className, primaryKeyForeignKeyMap)) {
				workStack.push(incomingElement);
			}
		}
	}

	private static boolean hasPrimaryKeyMappingDefinition(String className,
			HashMap<String, List<String>> primaryKeyForeignKeyMap) {
		if (primaryKeyForeignKeyMap.get(className) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Each list element equal to value adds its key once, so a key can repeat; with no match the
	 * list is empty.
	 */
	public static List findKey(HashMap<Integer, List<Object>> map, Object value) {
		List<Integer> keys = new ArrayList<Integer>();

		Set<Map.Entry<Integer, List<Object>>> entrySet = map.entrySet();
		Iterator<Map.Entry<Integer, List<Object>>> it = entrySet.iterator();

		Map.Entry<Integer, List<Object>> me = null;
		while (it.hasNext()) {
			me = it.next();
			List<Object> sonObjects = me.getValue();

			for (Object object : sonObjects) {
				if (object.equals(value)) {
					keys.add(me.getKey());
				}
			}
		}

		return keys;
	}

}
