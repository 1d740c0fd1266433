package com.welrolio.frm.ediengine.utils.codeconvert;

/**
 * This is used to store converter tool's parameter's
 * The following three items define a unique information to code convertion table
 * vendorid,full class name,field name and convertion table should have a mapping in code converter pool
 *
 */
public class ConverterParameter {
	String fullClassName;
	String fieldName;
	String vendorId;

	public ConverterParameter(String fullClassName,String fieldName,String vendorId){
		this.fieldName=fieldName;
		this.fullClassName=fullClassName;
		this.vendorId=vendorId;
	}
	
	
	public String getFieldName() {
		return fieldName;
	}


	/**
	 * Changing a field after the object is used as a key in a hashed collection makes it
	 * unfindable there.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}


	public String getFullClassName() {
		return fullClassName;
	}


	public void setFullClassName(String fullClassName) {
		this.fullClassName = fullClassName;
	}


	public String getVendorId() {
		return vendorId;
	}


	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}


	@Override
	public int hashCode(){
		// All three fields must be non-null, or hashCode and equals throw NullPointerException.
		// Equal objects give equal sums, which keeps this consistent with equals.
		return fullClassName.hashCode()+fieldName.hashCode()+vendorId.hashCode();
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj instanceof ConverterParameter){
			ConverterParameter converterParameter=(ConverterParameter)obj;
			return fullClassName.equals(converterParameter.getFullClassName())&&
				   fieldName.equals(converterParameter.getFieldName())&&
				   vendorId.equals(converterParameter.getVendorId());
		}
		return false;
	}
}
