/*
 * Test header record with a record id and order number as strings, the top of the nesting chain in
 * EdiValueObjectGroupTest.
 */
package com.welrolio.frm.ediengine.testmodel;

public class H {
	private String recordId;
	private String orderNo;
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}
