/*
 * Holds a mutable map from field name to string value. The getter returns the live map, so callers
 * edit it in place, and the setter replaces it wholesale, null included.
 */
package com.welrolio.frm.ediengine.utils.objectsmapping;

import java.util.HashMap;

/**
 * All the unmapped fields will be saved into this instance 
 *
 */
public class EdiGlobalUnmappedInformation {
    private HashMap<String,String> globalUnmappedInformationMap = new HashMap<String,String>();

    public HashMap<String,String> getGlobalUnmappedInformationMap() {
        return globalUnmappedInformationMap ;
    }

    public void setGlobalUnmappedInformationMap(HashMap<String,String> globalUnmappedInformationMap) {
        this.globalUnmappedInformationMap = globalUnmappedInformationMap;
    }
}
