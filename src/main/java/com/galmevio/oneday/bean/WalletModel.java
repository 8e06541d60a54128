/*
 * Carries one user's wallet as a plain serializable bean: money amounts as doubles, owner and
 * wallet ids, a version string and a list of summary transactions. Values are only set and read
 * through the accessors, and nothing here checks them or derives one amount from another.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包实体
 * 
 */
public class WalletModel implements Serializable {

	/**
	 * Fixed at 1; Java serialization compares this value when reading, so field changes that keep
	 * it rely on the default compatible-change rules.
	 */
	private static final long serialVersionUID = 1L;
	private double balance;// 可用余额
	private double blockedFunds;// 冻结资金
	/**
	 * Boxed Long, so it stays null until set, unlike the double amounts, which start at 0.0.
	 */
	private Long modifiedDate;// 系统最后修改时间
	private double profit;// 累计收益
	private double qtingProfit;// 门店累计盈利
	/**
	 * The setter stores and the getter returns the same list reference, so a caller's edits to the
	 * list show up in this model.
	 */
	private List<TransactionModel> summaryTransactions;
	private double totalBalance;// 可用额度
	private String userId;// 用户id
	private String version;// 乐观锁
	private String walletId;// 钱包ID
	public double getBalance() {
		return balance;
	}
	public double getBlockedFunds() {
		return blockedFunds;
	}
	public Long getModifiedDate() {
		return modifiedDate;
	}
	public double getProfit() {
		return profit;
	}
	public double getQtingProfit() {
		return qtingProfit;
	}
	public List<TransactionModel> getSummaryTransactions() {
		return summaryTransactions;
	}
	public double getTotalBalance() {
		return totalBalance;
	}
	public String getUserId() {
		return userId;
	}
	public String getVersion() {
		return version;
	}
	public String getWalletId() {
		return walletId;
	}
	public void setBalance(double balance) {
		this.balance = balance;
	}
	public void setBlockedFunds(double blockedFunds) {
		this.blockedFunds = blockedFunds;
	}
	public void setModifiedDate(Long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}
	public void setProfit(double profit) {
		this.profit = profit;
	}
	public void setQtingProfit(double qtingProfit) {
		this.qtingProfit = qtingProfit;
	}
	public void setSummaryTransactions(List<TransactionModel> summaryTransactions) {
		this.summaryTransactions = summaryTransactions;
	}
	public void setTotalBalance(double totalBalance) {
		this.totalBalance = totalBalance;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setWalletId(String walletId) {
		this.walletId = walletId;
	}
	
	
}
