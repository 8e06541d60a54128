/*
 * Groups a batch result for one plate number: the QtingConfig in force, a list of QtingDataModel
 * entries, expected and total profit, a status, an error message and a current date. Every member
 * is a plain getter or setter, so the profit totals are stored as given and never summed here from
 * the entries.
 */
package com.galmevio.oneday.bean;

import java.util.List;

public class QtingBatchModel extends BeanModel
{
	private QtingConfig			config;
	/**
	 * Primitive long, so an unset date reads 0 rather than null.
	 */
	private long				currentDate;
	private String				errorMessage;
	private double				expectProfit;
	private String				plateNo;
	private List<QtingDataModel> qtings;
	private int					status;
	private double				totalProfit;

	public QtingConfig getConfig()
	{
		return config;
	}

	public long getCurrentDate()
	{
		return currentDate;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public double getExpectProfit()
	{
		return expectProfit;
	}

	public String getPlateNo()
	{
		return plateNo;
	}

	public List<QtingDataModel> getQtings()
	{
		return qtings;
	}

	public int getStatus()
	{
		return status;
	}

	public double getTotalProfit()
	{
		return totalProfit;
	}

	public void setConfig(QtingConfig config)
	{
		this.config = config;
	}

	public void setCurrentDate(long currentDate)
	{
		this.currentDate = currentDate;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public void setExpectProfit(double expectProfit)
	{
		this.expectProfit = expectProfit;
	}

	public void setPlateNo(String plateNo)
	{
		this.plateNo = plateNo;
	}

	public void setQtings(List<QtingDataModel> qtings)
	{
		this.qtings = qtings;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setTotalProfit(double totalProfit)
	{
		this.totalProfit = totalProfit;
	}
}
