/*
 * Test order bean with string orderId, orderNo and total, a Date, and a list of Item. The list is
 * created with the object and has only a getter, so callers add items through getItems().
 */
package com.welrolio.frm.ediengine.testmodel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Order {
	private String orderId;
	private String orderNo;
	private String total;
	private Date orderDate;
	private List<Item> items = new ArrayList<Item>();
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public Date getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}
	public List<Item> getItems() {
		return items;
	}
}
