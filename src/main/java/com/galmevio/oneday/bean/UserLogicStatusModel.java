/*
 * Carries per-user counts of vehicles, quotes and orders in each state, one primitive int per
 * state, set and read through plain accessors with no checks. An unset count reads as 0, so a
 * missing value and a true zero cannot be told apart.
 */
package com.galmevio.oneday.bean;

public class UserLogicStatusModel extends BeanModel {
	/**
	 * Stays null until setUserId runs; no check ties the counts below to it.
	 */
	private String userId;							// <String, 用户Id>
	
	/*车辆状态数量*/
	private int existsVehicleChecking;			//<Integer, 车辆年检中数目>
	private int existsVehicleFail;				//<Integer, 车辆不通过数目>
	private int existsVehiclePass;				//<Integer, 车辆通过数目>
	
	/*报价状态数量*/
	private int existsQuoteSuccess;				//<Interger, 报价成功数目>
	/**
	 * The three quote counts are separate fields, so setting one never changes the others or any
	 * total.
	 */
	private int existsQuoteRunning;				//<Interger, 报价中数目>
	private int existsQuoteFail;				//<Interger, 报价失败数目>
	
	/*订单状态数量*/
	private int existsOrdersDone;				//<Integer, 订单完成数目>
	private int existsOrdersTrading;			//<Integer, 交易中订单数目>
	private int existsOrderNoPaid;				//<Integer, 未支付订单数目>
	
	/**
	 * Note the singular Order in this name, unlike existsOrdersDone and existsOrdersTrading; any
	 * code that matches properties by name must use this exact spelling.
	 */
	public int getExistsOrderNoPaid() {
		return existsOrderNoPaid;
	}
	public int getExistsOrdersDone() {
		return existsOrdersDone;
	}
	public int getExistsOrdersTrading() {
		return existsOrdersTrading;
	}
	public int getExistsQuoteFail() {
		return existsQuoteFail;
	}
	public int getExistsQuoteRunning() {
		return existsQuoteRunning;
	}
	public int getExistsQuoteSuccess() {
		return existsQuoteSuccess;
	}
	public int getExistsVehicleChecking() {
		return existsVehicleChecking;
	}
	public int getExistsVehicleFail() {
		return existsVehicleFail;
	}
	public int getExistsVehiclePass() {
		return existsVehiclePass;
	}
	public String getUserId() {
		return userId;
	}
	public void setExistsOrderNoPaid(int existsOrderNoPaid) {
		this.existsOrderNoPaid = existsOrderNoPaid;
	}
	public void setExistsOrdersDone(int existsOrdersDone) {
		this.existsOrdersDone = existsOrdersDone;
	}
	public void setExistsOrdersTrading(int existsOrdersTrading) {
		this.existsOrdersTrading = existsOrdersTrading;
	}
	public void setExistsQuoteFail(int existsQuoteFail) {
		this.existsQuoteFail = existsQuoteFail;
	}
	public void setExistsQuoteRunning(int existsQuoteRunning) {
		this.existsQuoteRunning = existsQuoteRunning;
	}
	public void setExistsQuoteSuccess(int existsQuoteSuccess) {
		this.existsQuoteSuccess = existsQuoteSuccess;
	}
	public void setExistsVehicleChecking(int existsVehicleChecking) {
		this.existsVehicleChecking = existsVehicleChecking;
	}
	public void setExistsVehicleFail(int existsVehicleFail) {
		this.existsVehicleFail = existsVehicleFail;
	}
	public void setExistsVehiclePass(int existsVehiclePass) {
		this.existsVehiclePass = existsVehiclePass;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
