/*
 * Serializable result of a quote request carrying a status code, description, quote id, message
 * and an isNonWork value. Plain accessors store each value unchanged.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QuoteResultModel  implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int status;
	private String description;
	private String quoteId;
	private String message;
	/**
	 * Kept as an int rather than a boolean. Like status, it reads 0 when the field was never set.
	 */
	private int isNonWork;
	public String getDescription() {
		return description;
	}
	public int getIsNonWork() {
		return isNonWork;
	}
	public String getMessage() {
		return message;
	}
	public String getQuoteId() {
		return quoteId;
	}
	public int getStatus() {
		return status;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setIsNonWork(int isNonWork) {
		this.isNonWork = isNonWork;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setQuoteId(String quoteId) {
		this.quoteId = quoteId;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
