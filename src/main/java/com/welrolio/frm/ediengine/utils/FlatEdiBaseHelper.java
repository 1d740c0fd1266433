/*
 * Reflection helpers call a named public method on an object and create an instance from a class
 * name, and a third method escapes EDI control characters inside field content. The reflection
 * helpers print a failure's stack trace and carry on, so callReflectionMethod then returns without
 * effect and getClassInstance returns null.
 */
package com.welrolio.frm.ediengine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class FlatEdiBaseHelper {
    
    /**
     * The method is looked up on the class loaded from objectClassName, not on classInstance's own
     * class, and getMethod finds only public methods, inherited ones included.
     */
    public void callReflectionMethod(Class[] types, Object[] objects, String methodName, String objectClassName, Object classInstance) {
        Class c;
        Method m;
        try {
            c = Class.forName(objectClassName);
            try {
                // The types must match the declared parameter types exactly, for example int.class
                // rather than Integer.class for a primitive parameter, or the
                // NoSuchMethodException below is caught.
                m = c.getMethod(methodName, types);
                
                try {
                    m.invoke(classInstance, objects);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    public Object getClassInstance(String className)
    {
        Class c;
        try {
            c = Class.forName(className);

            try{
                // This needs an accessible no-argument constructor; otherwise the catch below
                // leads to the null return.
                return c.newInstance();
            }catch(InstantiationException e) {
                e.printStackTrace();
            }catch(IllegalAccessException e) {
                e.printStackTrace();
            }
        }catch(ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    
    /**
     * Escapes the escape character, the seperator and the line seperator in the content
     * by prefixing them with the escape character.
     */
    public String processEscapeSeperator(String content, String seperator, String lineSeperator, String escapeChar) {
        // replaceAll reads its pattern as a regular expression, so any value equal to one of these
        // characters is given a leading backslash to be matched literally; values longer than one
        // character are never quoted.
        final Set<String> regxSet = new HashSet<String>();
        String escapeChars_Repl = escapeChar;
        String seperator_Repl = seperator;
        String lineSeperator_Repl = lineSeperator;
        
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
        
        if(regxSet.contains(escapeChar)) {
            escapeChars_Repl = "\\" +  escapeChar;
        }
        
        if(regxSet.contains(seperator)) {
            seperator_Repl = "\\" +  seperator;
    }

        if(regxSet.contains(lineSeperator)) {
            lineSeperator_Repl = "\\" +  lineSeperator;
        }
        
        // A null content is returned as null.
        if(content != null) {
            // The escape character is doubled first, so the escapes added for separators are not
            // doubled again. With "?", ":" and "'", "a:b?c" becomes "a?:b??c". The replacements
            // are quoted the same way, as a backslash or dollar sign has a meaning there too.
            content = content.replaceAll(escapeChars_Repl, escapeChars_Repl + escapeChars_Repl);
            content = content.replaceAll(seperator_Repl, escapeChars_Repl + seperator_Repl);
            content = content.replaceAll(lineSeperator_Repl, escapeChars_Repl + lineSeperator_Repl);
        }
        
        return content;
    }
}
