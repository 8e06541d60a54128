/*
 * Holds a list of TransactionModel entries plus a total count; the list stays null until init or
 * setTransactions runs.
 */
package com.galmevio.oneday.bean;

import java.util.ArrayList;
import java.util.List;

public class TransactionsModel extends BeanModel{

	private int total; 
	private List<TransactionModel> transactions;
	
	public int getTotal() {
		return total;
	}
	public List<TransactionModel> getTransactions() {
		return transactions;
	}
	/**
	 * Replaces any existing list with a new empty one.
	 */
	public void init() {
		transactions = new ArrayList<TransactionModel>();
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public void setTransactions(List<TransactionModel> transactions) {
		this.transactions = transactions;
	}
}
