/*
 * Serializable record of one quote: its id, vehicle and product, its creation time, a status with
 * sub-status and description, an error message and a countdown. Plain accessors store and return
 * each value as given.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QuoteModel  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String quoteId;
	private VehicleModel vehicle ;
	private InsProduct insProduct;
	/**
	 * Primitive int fields read as 0 when never set, so an unset sub-status or status cannot be
	 * told from a real 0.
	 */
	private int subStatus;
	/**
	 * Boxed, so unlike the int fields it stays null until set and must be checked before unboxing.
	 */
	private Long createdDate ;
	//询报价结果状态
	private int status ;
	//询报价结果描述
	private String description;
	private String errorMessage;
	/**
	 * A long with no unit stated in this class; it reads 0 until set.
	 */
	private long countdown;
	public long getCountdown() {
		return countdown;
	}
	public Long getCreatedDate() {
		return createdDate;
	}
	public String getDescription() {
		return description;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public InsProduct getInsProduct() {
		return insProduct;
	}
	public String getQuoteId() {
		return quoteId;
	}
	public int getStatus() {
		return status;
	}
	public int getSubStatus() {
		return subStatus;
	}
	public VehicleModel getVehicle() {
		return vehicle;
	}
	public void setCountdown(long countdown) {
		this.countdown = countdown;
	}
	public void setCreatedDate(Long createdDate) {
		this.createdDate = createdDate;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setInsProduct(InsProduct insProduct) {
		this.insProduct = insProduct;
	}
	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setSubStatus(int subStatus) {
		this.subStatus = subStatus;
	}
	public void setVehicle(VehicleModel vehicle) {
		this.vehicle = vehicle;
	}


}
