/*
 * Base holder pairing an object with the fully qualified name of its class and the list index of
 * its parent object. setObject requires the class name to be set first and to equal the object's
 * runtime class name exactly, so subclass instances are rejected. Both failures throw
 * RuntimeException.
 */
package com.welrolio.frm.ediengine.model;

public class ObjectContainer {
    protected Object object;
    protected String objectClassName;
    /**
     * Stays 0 until set; EdiValueObjectGroup stores -1 when there is no parent.
     */
    protected int parentValueObjectIndex;

    public ObjectContainer() {
    }

    public Object getObject() {
        return this.object;
    }

    public String getObjectClassName() {
        return this.objectClassName;
    }

    public int getParentValueObjectIndex() {
        return this.parentValueObjectIndex;
    }

    public final void setObject(Object parameterObject) throws ClassNotFoundException {
        if (this.objectClassName != null && !"".equals(this.objectClassName)) {
            // A null object fails here with NullPointerException from getClass().
            if (this.objectClassName.equals(parameterObject.getClass().getName())) {
                this.object = parameterObject;
            } else {
                throw new RuntimeException("Object supplied can not be set for it is not an instance of:" + this.objectClassName);
            }
        } else {
            throw new RuntimeException("No valid class name was specified");
        }
    }

    public void setObjectClassName(String className) {
        this.objectClassName = className;
    }

    public void setParentValueObjectIndex(int parentValueObjectIndex) {
        this.parentValueObjectIndex = parentValueObjectIndex;
    }
}
