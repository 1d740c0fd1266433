/*
 * Test line-item bean with string itemId, orderId, sku and qty. FlatEdiFileBuilderHelperTest sets
 * sku and qty on each item it adds to an Order.
 */
package com.welrolio.frm.ediengine.testmodel;

public class Item {
	private String itemId;
	private String orderId;
	private String sku;
	private String qty;
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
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
