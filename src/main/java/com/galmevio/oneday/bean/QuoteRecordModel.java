/*
 * Serializable reply holder pairing a list of quotes with a list of orders not yet paid and a
 * message string.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 询价Api 返回
 *
 */
public class QuoteRecordModel implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Both lists are stored and returned by reference, without copying, and stay null until set.
	 */
	private List<QuoteModel> quoteList;
	private List<OrderModel> notPaidOrderList;
	private String message;//温馨提示
	public String getMessage() {
		return message;
	}
	public List<OrderModel> getNotPaidOrderList() {
		return notPaidOrderList;
	}
	public List<QuoteModel> getQuoteList() {
		return quoteList;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNotPaidOrderList(List<OrderModel> notPaidOrderList) {
		this.notPaidOrderList = notPaidOrderList;
	}
	public void setQuoteList(List<QuoteModel> quoteList) {
		this.quoteList = quoteList;
	}
}
