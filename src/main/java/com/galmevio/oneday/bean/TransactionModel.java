/*
 * Serializable record of one account transaction, with amount, resulting balance, related business
 * id, label, sign, time and type, filled and read through plain accessors. Fields use boxed types,
 * so each may be null when no value was set.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class TransactionModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private Double amount;   	//<Double> 本次交易金额(元)
	private Double balance;    //<Double> 最后余额(元)
	private String businessId;  //<String> 对象Id（订单Id/充值Id/提现Id）
	private String comment;    //<String> 备注
	private String label; //<String> 标签 : 账户充值/在线支付新保单/在线支付新保单/保单续保/理赔服务/优惠券赠送/余额提现/提现退款/账户冻结/账户解冻/优惠券支付
	private String sign;  //<String> 符号
	private String transactionId;   //<String> 交易Id
	private Long transactionTime; //<Long> 交易时间戳
	private Integer transactionType;  //<Integer> 交易类型
	
	/**
	 * May return null, so unboxing the result into a double without a check can throw.
	 */
	public Double getAmount() {
		return amount;
	}
	/**
	 * Unlike the other getters, substitutes 0.0 when balance is null, so callers never get null
	 * here; a stored null and a real zero balance look the same to them.
	 */
	public Double getBalance() {
		return balance == null ? 0.0 : balance;
	}
	public String getBusinessId() {
		return businessId;
	}
	public String getComment() {
		return comment;
	}
	public String getLabel() {
		return label;
	}
	public String getSign() {
		return sign;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public Long getTransactionTime() {
		return transactionTime;
	}
	public Integer getTransactionType() {
		return transactionType;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public void setBalance(Double balance) {
		this.balance = balance;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public void setTransactionTime(Long transactionTime) {
		this.transactionTime = transactionTime;
	}
	public void setTransactionType(Integer transactionType) {
		this.transactionType = transactionType;
	}

}
