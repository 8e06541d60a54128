/*
 * Serializable container grouping a quote id with its product, vehicle and list of quote tasks,
 * through plain accessors with no checks, so any field may be null.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

public class QuoteDetailModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String quoteId;
	private InsProduct insProduct;
	private VehicleModel vehicle;
	/**
	 * Stored and returned as the same list reference, not a copy.
	 */
	private List<QuoteTaskModel> quoteTasks;
	public InsProduct getInsProduct() {
		return insProduct;
	}
	public String getQuoteId() {
		return quoteId;
	}
	public List<QuoteTaskModel> getQuoteTasks() {
		return quoteTasks;
	}
	public VehicleModel getVehicle() {
		return vehicle;
	}
	public void setInsProduct(InsProduct insProduct) {
		this.insProduct = insProduct;
	}
	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}
	public void setQuoteTasks(List<QuoteTaskModel> quoteTasks) {
		this.quoteTasks = quoteTasks;
	}
	public void setVehicle(VehicleModel vehicle) {
		this.vehicle = vehicle;
	}
}
