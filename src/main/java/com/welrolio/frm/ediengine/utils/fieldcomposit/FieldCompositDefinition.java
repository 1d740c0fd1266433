/*
 * Reads definition lines of the form name:a,b,c and keeps, for each name, the list of
 * comma-separated entries after the colon. parseDefinition reads a whole file through
 * BaseFileReader and passes each line to parseLineDefinition, which fills the shared map.
 * packagePrefix is only stored and returned here.
 */
package com.welrolio.frm.ediengine.utils.fieldcomposit;

import com.welrolio.frm.ediengine.utils.BaseFileReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FieldCompositDefinition {
    HashMap<String,List<String>> fieldVariableComposit = new HashMap<String, List<String>>();
    
    String packagePrefix;
	
    public HashMap<String, List<String>> getFieldVariableComposit() {
		return fieldVariableComposit;
	}

	public void setFieldVariableComposit(
			HashMap<String, List<String>> fieldVariableComposit) {
		this.fieldVariableComposit = fieldVariableComposit;
	}

	public String getPackagePrefix() {
		return packagePrefix;
	}

	public void setPackagePrefix(String packagePrefix) {
		this.packagePrefix = packagePrefix;
	}
	
	public void parseLineDefinition(String lineDefinition){
        // Only the text before the first colon and between the first and second colon is used; a
        // line with no colon, or nothing after it, throws ArrayIndexOutOfBoundsException, and a
        // repeated name replaces its earlier list.
        String fieldVariableName = lineDefinition.split(":")[0];
        String[] relativeClassNames = lineDefinition.split(":")[1].split(",");
        List<String> relativeClassNamesList = new ArrayList<String>();
        for(String relativeClassName : relativeClassNames){
            relativeClassNamesList.add(relativeClassName);
        }
        fieldVariableComposit.put(fieldVariableName, relativeClassNamesList);
    }

    public void parseDefinition(String definitionFileName) throws Exception{
		List<String> compositDefinitionsList = new BaseFileReader().readFile(definitionFileName);
	    Iterator<String> compositDefinitionsIterator = compositDefinitionsList.iterator();
	    while(compositDefinitionsIterator.hasNext()){
	        String lineDefinition = compositDefinitionsIterator.next();
	        parseLineDefinition(lineDefinition);
	    }
	}

   
}
