/*
 * Serializable snapshot of a single entry: its configuration, the server time, a status, expected,
 * total and daily profit, a list of QtingDateModel entries, and its ID. Fields are only stored and
 * returned, and no method checks status values or relates the three profit figures.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 不停车模型
 */
public class QtingModel implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * 不停车配置信息
	 */
	private QtingConfig config;
	
	/**
	 * 服务器当前时间
	 */
	private long currentDate;
	
	/**
	 * 不停车状态
	 */
	private int status;
	
	/**
	 * 预期收益
	 */
	private double expectProfit;
	
	/**
	 * Returned by reference from getQtingDates. A list that was never set stays null.
	 */
	private List<QtingDateModel> qtingDates;

	/**
	 * 总收益
	 */
	private double totalProfit;

	/**
	 * 当天收益
	 */
	private double dayProfit;

	/**
	 * 不停车ID
	 */
	private String qtingId;
	
	
	
	public QtingConfig getConfig() {
		return config;
	}

	
	/**
	 * Returns the server time exactly as set. Nothing here converts units or compares it with the
	 * device clock.
	 */
	public long getCurrentDate() {
		return currentDate;
	}

	public double getDayProfit() {
		return dayProfit;
	}
	
	public double getExpectProfit() {
		return expectProfit;
	}
	
	public List<QtingDateModel> getQtingDates() {
		return qtingDates;
	}
	
	public String getQtingId() {
		return qtingId;
	}
	
	
	public int getStatus() {
		return status;
	}
	
	
	public double getTotalProfit() {
		return totalProfit;
	}

	public void setConfig(QtingConfig config) {
		this.config = config;
	}
	
	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}
	
	public void setDayProfit(double dayProfit) {
		this.dayProfit = dayProfit;
	}
	
	public void setExpectProfit(double expectProfit) {
		this.expectProfit = expectProfit;
	}
	
	public void setQtingDates(List<QtingDateModel> qtingDates) {
		this.qtingDates = qtingDates;
	}
	
	public void setQtingId(String qtingId) {
		this.qtingId = qtingId;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}
	
	
}
