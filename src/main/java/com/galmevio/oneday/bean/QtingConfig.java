/*
 * Serializable settings record holding day counts, ratios, a region id, a status and a type,
 * exposed through plain getters and setters with no validation.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QtingConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The day counts, status and type are primitive ints and read 0 when the source never set
	 * them.
	 */
	private int dayAllowDay;
	private int lockDay;
	private int monthAllowDay;
	/**
	 * Both ratios are kept as Strings, so any arithmetic on them needs a parse first, and a parse
	 * throws NumberFormatException for text that is not a number.
	 */
	private String profitRatio;
	private String regionId;
	private String shareRatio;
	private int status;
	private int type;

	public int getDayAllowDay()
	{
		return dayAllowDay;
	}

	public int getLockDay()
	{
		return lockDay;
	}

	public int getMonthAllowDay()
	{
		return monthAllowDay;
	}

	public String getProfitRatio()
	{
		return profitRatio;
	}

	public String getRegionId()
	{
		return regionId;
	}

	public String getShareRatio()
	{
		return shareRatio;
	}

	public int getStatus()
	{
		return status;
	}

	public int getType()
	{
		return type;
	}

	public void setDayAllowDay(int dayAllowDay)
	{
		this.dayAllowDay = dayAllowDay;
	}

	public void setLockDay(int lockDay)
	{
		this.lockDay = lockDay;
	}

	public void setMonthAllowDay(int monthAllowDay)
	{
		this.monthAllowDay = monthAllowDay;
	}

	public void setProfitRatio(String profitRatio)
	{
		this.profitRatio = profitRatio;
	}

	public void setRegionId(String regionId)
	{
		this.regionId = regionId;
	}

	public void setShareRatio(String shareRatio)
	{
		this.shareRatio = shareRatio;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
