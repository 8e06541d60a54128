/*
 * One entry within a batch: a policy id, a qting id, bi start and end dates, a per-day profit, a
 * status, an error message and its own list of QtingDateModel days. Every member is a plain
 * accessor, and nothing here checks that the dates in the list fall between biStartDate and
 * biEndDate.
 */
package com.galmevio.oneday.bean;

import java.util.List;

public class QtingDataModel extends BeanModel
{
	/**
	 * The bi dates are primitive longs, so they default to 0, unlike the nullable Long dates of
	 * PolicyModel.
	 */
	private long				biEndDate;
	private long				biStartDate;
	private double				dayProfit;
	private String				errorMessage;
	private String				policyId;
	private List<QtingDateModel>	qtingDates;
	private String				qtingId;
	private int					status;

	public long getBiEndDate()
	{
		return biEndDate;
	}

	public long getBiStartDate()
	{
		return biStartDate;
	}

	public double getDayProfit()
	{
		return dayProfit;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public String getPolicyId()
	{
		return policyId;
	}

	public List<QtingDateModel> getQtingDates()
	{
		return qtingDates;
	}

	public String getQtingId()
	{
		return qtingId;
	}

	public int getStatus()
	{
		return status;
	}

	public void setBiEndDate(long biEndDate)
	{
		this.biEndDate = biEndDate;
	}

	public void setBiStartDate(long biStartDate)
	{
		this.biStartDate = biStartDate;
	}

	public void setDayProfit(double dayProfit)
	{
		this.dayProfit = dayProfit;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public void setPolicyId(String policyId)
	{
		this.policyId = policyId;
	}

	public void setQtingDates(List<QtingDateModel> qtingDates)
	{
		this.qtingDates = qtingDates;
	}

	public void setQtingId(String qtingId)
	{
		this.qtingId = qtingId;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
