/*
 * Wraps an object with its class name; construction fails unless they match exactly.
 */
package com.welrolio.frm.ediengine.model;

public class EdiValueObject  extends ObjectContainer{

    public EdiValueObject(String className,Object object) throws ClassNotFoundException{

        this.objectClassName = className;
        this.setObject(object);

    }

}
