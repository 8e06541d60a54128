/*
 * Holds one quote task's result: who and which vehicle it is for, the insurer, a status with
 * description and error text, and a price breakdown. The breakdown covers the pre-discount
 * premium, a non-deductible total, the final total, tax, discount rate and amount, and start time,
 * end time and premium for the commercial (bi) and compulsory (ci) cover, plus a list of itemised
 * kinds. It extends BeanModel and adds only plain accessors. No total is computed or checked
 * against its parts here, so each figure is exactly what its setter was given.
 */
package com.galmevio.oneday.bean;

import java.util.List;

/**
 * 询、报价结果和计划信息
 *
 */
public class QuoteTaskModel extends BeanModel{
	private String quoteTaskId;
	private String userId;
	private VehicleModel vehicle;//车辆信息	
		
	private String insCompanyDesc;
	//报价结果状态
	private int status ;		
	private String description;
	private String errorMessage;
	//保险公司	
	private InsCompany insCompany;
	
	//折前保费总价
	private double discountPremium;
	//商业险不计免赔折管后价格
	private double nonDedTotalPrice ;
	//总价（折后）
	private double totalPrice ;
	
	
	/**
	 * Read and written through getIsShowDiscountPremium and setIsShowDiscountPremium, and false
	 * until set.
	 */
	private boolean isShowDiscountPremium;
	
	
	//商业险
	private long biStartDate;//起保日期
	/**
	 * Start and end times are raw long values that read 0 until set, and nothing here checks that
	 * an end comes after its start.
	 */
	private long biEndDate;//结束日期
	private double biPremium;

		
	//交强险
	private long ciStartDate;//起保日期
	private long ciEndDate;//结束日期
	private double ciPremium;
	//车船税
	private double taxPrice;
	//折扣
	private double discount;
	//折扣金额
	private double discountAmount;
	
	
	//保险细目
	private List<InsItemKind> insItemKinds;
	/**
	 * Set on its own, with no link to the price fields kept by this class.
	 */
	private double dayProfit;

	
	public long getBiEndDate() {
		return biEndDate;
	}

	

	public double getBiPremium() {
		return biPremium;
	}

	public long getBiStartDate() {
		return biStartDate;
	}

	public long getCiEndDate() {
		return ciEndDate;
	}

	

	public double getCiPremium() {
		return ciPremium;
	}

	public long getCiStartDate() {
		return ciStartDate;
	}

	public double getDayProfit() {
		return dayProfit;
	}

	public String getDescription() {
		return description;
	}

	
	public double getDiscount() {
		return discount;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	
	public double getDiscountPremium() {
		return discountPremium;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public InsCompany getInsCompany() {
		return insCompany;
	}

	public String getInsCompanyDesc() {
		return insCompanyDesc;
	}

	/**
	 * Returns the stored list itself, so callers that change it change this task's items in place.
	 */
	public List<InsItemKind> getInsItemKinds() {
		return insItemKinds;
	}

	/**
	 * Named with a get prefix, so code that looks up the flag by the isX accessor form will not
	 * find it.
	 */
	public boolean getIsShowDiscountPremium() {
		return isShowDiscountPremium;
	}

	public double getNonDedTotalPrice() {
		return nonDedTotalPrice;
	}

	public String getQuoteTaskId() {
		return quoteTaskId;
	}

	/**
	 * Defaults to 0 when no status was set, the same value an explicit 0 gives.
	 */
	public int getStatus() {
		return status;
	}

	public double getTaxPrice() {
		return taxPrice;
	}

	/**
	 * Returned as stored; it is not derived from the premiums, tax or discount fields.
	 */
	public double getTotalPrice() {
		return totalPrice;
	}

	public String getUserId() {
		return userId;
	}

	public VehicleModel getVehicle() {
		return vehicle;
	}

	
	public void setBiEndDate(long biEndDate) {
		this.biEndDate = biEndDate;
	}

	
	
	public void setBiPremium(double biPremium) {
		this.biPremium = biPremium;
	}

	public void setBiStartDate(long biStartDate) {
		this.biStartDate = biStartDate;
	}

	public void setCiEndDate(long ciEndDate) {
		this.ciEndDate = ciEndDate;
	}

	
	public void setCiPremium(double ciPremium) {
		this.ciPremium = ciPremium;
	}

	public void setCiStartDate(long ciStartDate) {
		this.ciStartDate = ciStartDate;
	}

	public void setDayProfit(double dayProfit) {
		this.dayProfit = dayProfit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setDiscountPremium(double discountPremium) {
		this.discountPremium = discountPremium;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setInsCompany(InsCompany insCompany) {
		this.insCompany = insCompany;
	}

	
	public void setInsCompanyDesc(String insCompanyDesc) {
		this.insCompanyDesc = insCompanyDesc;
	}

	
	public void setInsItemKinds(List<InsItemKind> insItemKinds) {
		this.insItemKinds = insItemKinds;
	}

	public void setIsShowDiscountPremium(boolean isShowDiscountPremium) {
		this.isShowDiscountPremium = isShowDiscountPremium;
	}

	public void setNonDedTotalPrice(double nonDedTotalPrice) {
		this.nonDedTotalPrice = nonDedTotalPrice;
	}

	public void setQuoteTaskId(String quoteTaskId) {
		this.quoteTaskId = quoteTaskId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTaxPrice(double taxPrice) {
		this.taxPrice = taxPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVehicle(VehicleModel vehicle) {
		this.vehicle = vehicle;
	}
}
