/*
 * Names two EDI layout kinds, width-specified and separated, each carrying a string code.
 */
package com.welrolio.frm.ediengine.utils;

/**
 * 
 * EDI类型定义
 */
public enum EdiTypeEnum {
	WIDTH_SPECIFIED_EDI("WIDTH_SPECIFIED"),
	SEPERATED_EDI("SEPERATED");
	
	private String code;
	
	EdiTypeEnum (String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
