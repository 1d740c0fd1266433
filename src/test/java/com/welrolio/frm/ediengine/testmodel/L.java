/*
 * Test line record with string recordId, sku and qty. EdiValueObjectGroupTest adds it twice to
 * show how a repeated class is nested.
 */
package com.welrolio.frm.ediengine.testmodel;

public class L {
	private String recordId;
	private String sku;
	private String qty;
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getQty() {
		return qty;
	}
	public void setQty(String qty) {
		this.qty = qty;
	}
}
