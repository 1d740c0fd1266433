/*
 * Test bean holding only an order total as a string.
 */
package com.welrolio.frm.ediengine.testmodel;

public class OrderSummary {
	private String total;
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
