/*
 * Holds the full detail of one order: amounts, coupons, payment lines, delivery address, insured
 * person, quote task and the plate number. It is Serializable, so an order can be passed around
 * whole as long as every referenced type can be serialized too. Fields come in and go out through
 * plain getters and setters, and nothing here derives one amount from another.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 订单详情实体
 */
public class OrderDetailModel implements Serializable {
	/**
	 * Fixed at 1, so serialized orders stay readable only while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	//优惠的 钱
	private Double couponPayFee;

	//优惠券信息
	private List<NewCouponModel> coupons;

	private String createdBy;

	/**
	 * Long rather than long, so it can be null; unboxing it without a check throws
	 * NullPointerException.
	 */
	private Long createdDate;

	/**
	 * To serialize the order, AddressModel and the other referenced types here must also implement
	 * Serializable, or writing throws NotSerializableException.
	 */
	private AddressModel deliveryAddress;

	private String description;
	//关于第三者是否选中
	private String[] insKindItems;
	//上保险人信息
	private InsurantModel insurant;

	private Long modifiedDate;

	private String orderId;

	private String orderNo;

	private String orderType;

	//支付明细
	private List<PayModel> payDetails;

	//应付的金额
	private double payFee;

	private QuoteTaskModel quoteTask;

    /**
     * 实际支付的价格
     */

    private Double realPayFee;

	//订单状态（0、待支付,1、待承保,2、待安装,3、完成,4、待处理,5、无效订单）
	private int status;

	//订单总价(付款金额＋优惠金额)
	private double totalFee;

	private String userId;

	private String vehiclePlateNo;

    public Double getCouponPayFee() {
        // Returns the Double as is, so callers can get null.
        return couponPayFee;
    }

    public List<NewCouponModel> getCoupons() {
        return coupons;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public AddressModel getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDescription() {
        return description;
    }

    public String[] getInsKindItems() {
        // Returns the stored array itself, so changes to it through this getter change the order.
        return insKindItems;
    }

    public InsurantModel getInsurant() {
        return insurant;
    }

    public Long getModifiedDate() {
        return modifiedDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public List<PayModel> getPayDetails() {
        return payDetails;
    }

    public double getPayFee() {
        return payFee;
    }

    public QuoteTaskModel getQuoteTask() {
        return quoteTask;
    }

    public Double getRealPayFee() {
        // Null stays null here; no fallback to payFee is made.
        return realPayFee;
    }

    public int getStatus() {
        return status;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public String getUserId() {
        return userId;
    }

    public String getVehiclePlateNo() {
        return vehiclePlateNo;
    }

    public void setCouponPayFee(Double couponPayFee) {
        this.couponPayFee = couponPayFee;
    }

    public void setCoupons(List<NewCouponModel> coupons) {
        this.coupons = coupons;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeliveryAddress(AddressModel deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInsKindItems(String[] insKindItems) {
        this.insKindItems = insKindItems;
    }

    public void setInsurant(InsurantModel insurant) {
        this.insurant = insurant;
    }

    public void setModifiedDate(Long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayDetails(List<PayModel> payDetails) {
        this.payDetails = payDetails;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public void setQuoteTask(QuoteTaskModel quoteTask) {
        this.quoteTask = quoteTask;
    }

    public void setRealPayFee(Double realPayFee) {
        this.realPayFee = realPayFee;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVehiclePlateNo(String vehiclePlateNo) {
        this.vehiclePlateNo = vehiclePlateNo;
    }
}
