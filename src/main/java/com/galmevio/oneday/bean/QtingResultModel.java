/*
 * Serializable summary for one vehicle: counts of applied, cancelled and qting days, expected and
 * total profit, and a CO2 reduction figure. All members are plain getters and setters, so the
 * figures are stored as given and not checked against each other; for example, applyDays is not
 * derived from qtingDays and cancelDays.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QtingResultModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive fields, so a summary built without calling the setters reports zeros rather than
	 * null.
	 */
	private int applyDays;
	private int cancelDays;
	private double co2Reduced;
	private double expectProfit;
	private int qtingDays;
	private double totalProfit;
	private String vehicleId;

	public int getApplyDays()
	{
		return applyDays;
	}

	public int getCancelDays()
	{
		return cancelDays;
	}

	public double getCo2Reduced()
	{
		return co2Reduced;
	}

	public double getExpectProfit()
	{
		return expectProfit;
	}

	public int getQtingDays()
	{
		return qtingDays;
	}

	public double getTotalProfit()
	{
		return totalProfit;
	}

	public String getVehicleId()
	{
		return vehicleId;
	}

	public void setApplyDays(int applyDays)
	{
		this.applyDays = applyDays;
	}

	public void setCancelDays(int cancelDays)
	{
		this.cancelDays = cancelDays;
	}

	public void setCo2Reduced(double co2Reduced)
	{
		this.co2Reduced = co2Reduced;
	}

	public void setExpectProfit(double expectProfit)
	{
		this.expectProfit = expectProfit;
	}

	public void setQtingDays(int qtingDays)
	{
		this.qtingDays = qtingDays;
	}

	public void setTotalProfit(double totalProfit)
	{
		this.totalProfit = totalProfit;
	}

	public void setVehicleId(String vehicleId)
	{
		this.vehicleId = vehicleId;
	}
}
