/*
 * Carries one snapshot of the activity's state as a serializable bean: a configuration object, the
 * server's current time, a status, a list of QtingDateModel entries, and several profit, ratio and
 * count figures. Each getter returns its field as stored and each setter overwrites it, so the
 * list is shared by reference with whoever set it. No method derives one figure from another, so
 * totalProfit, profit, shareProfit and shareRatio agree only if the producer set them that way.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 不停车活动
 */
public class QtingActivityModel implements Serializable{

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
	 * 活动状态
	 */
	private int activityStatus;
	
	/**
	 * Stays null until set, because no default is assigned. getQtingDates hands back this same
	 * list instance, so edits made through it change this object.
	 */
	private List<QtingDateModel> qtingDates;
	
	private double shareProfit;

	private int qtingDays;
	
	private double profit;
	
	/**
	 * 不停车配置ID
	 */
	private String qtingConfigId; 
		
	/**
	 * Stored as a plain double. Nothing here checks its range or whether it is a fraction or a
	 * percentage.
	 */
	private double shareRatio; 
	
	private double totalProfit;
	
	private int qtingChance;
	

	
	
	public int getActivityStatus() {
		return activityStatus;
	}

	public QtingConfig getConfig() {
		return config;
	}

	
	public long getCurrentDate() {
		return currentDate;
	}

	public double getProfit() {
		return profit;
	}
	
	public int getQtingChance() {
		return qtingChance;
	}
	
	public String getQtingConfigId() {
		return qtingConfigId;
	}
	
	public List<QtingDateModel> getQtingDates() {
		return qtingDates;
	}

	public int getQtingDays() {
		return qtingDays;
	}
	
	public double getShareProfit() {
		return shareProfit;
	}

	public double getShareRatio() {
		return shareRatio;
	}
	
	public double getTotalProfit() {
		return totalProfit;
	}

	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}

	public void setConfig(QtingConfig config) {
		this.config = config;
	}
	
	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}
	
	public void setProfit(double profit) {
		this.profit = profit;
	}
	
	public void setQtingChance(int qtingChance) {
		this.qtingChance = qtingChance;
	}
	public void setQtingConfigId(String qtingConfigId) {
		this.qtingConfigId = qtingConfigId;
	}
	public void setQtingDates(List<QtingDateModel> qtingDates) {
		this.qtingDates = qtingDates;
	}

	public void setQtingDays(int qtingDays) {
		this.qtingDays = qtingDays;
	}
	

	public void setShareProfit(double shareProfit) {
		this.shareProfit = shareProfit;
	}
	
	public void setShareRatio(double shareRatio) {
		this.shareRatio = shareRatio;
	}

	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}
	
	
	
}
