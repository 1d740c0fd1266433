/*
 * Sample record bean with a record id and one field, each with a plain getter and setter.
 */
package com.welrolio.frm.ediengine.sample;

public class D {
	private String recordId;
	private String field1;
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String element) {
		recordId=element;
	}
	public String getField1() {
		return field1;
	}
	public void setField1(String element) {
		field1=element;
	}
	
	
	
}
