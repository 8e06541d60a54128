/*
 * A second policy record shape, holding bi and ci numbers and dates, the plate number, vehicle id,
 * policy year, status codes and a linked PolicyRenewalBean. Unlike PolicyModel it carries no
 * prices or items. Its status and subStatus are primitive ints that default to 0 rather than null.
 */
package com.galmevio.oneday.bean;

public class PolicyNModel
{
	private Long				biEndDate;
	private String				biPolicyNo;
	private Long				biStartDate;
	private String				ciPolicyNo;
	private String				plateNo;
	private String				policyId;
	private int					policyYear;
	private int					status;
	private int					subStatus;
	private Long				ciStartDate;
	private Long				ciEndDate;
	private String				vehicleId;
	/**
	 * Held by reference; the getter returns the same renewal object that was set, or null if none
	 * was set.
	 */
	private PolicyRenewalBean	policyRenewal;

	public Long getBiEndDate()
	{
		return biEndDate;
	}

	public String getBiPolicyNo()
	{
		return biPolicyNo;
	}

	public Long getBiStartDate()
	{
		return biStartDate;
	}

	public Long getCiEndDate()
	{
		return ciEndDate;
	}

	public String getCiPolicyNo()
	{
		return ciPolicyNo;
	}

	public Long getCiStartDate()
	{
		return ciStartDate;
	}

	public String getPlateNo()
	{
		return plateNo;
	}

	public String getPolicyId()
	{
		return policyId;
	}

	public PolicyRenewalBean getPolicyRenewal()
	{
		return policyRenewal;
	}

	public int getPolicyYear()
	{
		return policyYear;
	}

	public int getStatus()
	{
		return status;
	}

	public int getSubStatus()
	{
		return subStatus;
	}

	public String getVehicleId()
	{
		return vehicleId;
	}

	public void setBiEndDate(Long biEndDate)
	{
		this.biEndDate = biEndDate;
	}

	public void setBiPolicyNo(String biPolicyNo)
	{
		this.biPolicyNo = biPolicyNo;
	}

	public void setBiStartDate(Long biStartDate)
	{
		this.biStartDate = biStartDate;
	}

	/**
	 * Two overloads write the same field. A primitive long argument picks this one and is
	 * autoboxed into a Long, and an int argument also lands here through widening. A Long
	 * argument, including null, goes to the overload below.
	 */
	public void setCiEndDate(long ciEndDate)
	{
		this.ciEndDate = ciEndDate;
	}

	public void setCiEndDate(Long ciEndDate)
	{
		this.ciEndDate = ciEndDate;
	}

	public void setCiPolicyNo(String ciPolicyNo)
	{
		this.ciPolicyNo = ciPolicyNo;
	}

	public void setCiStartDate(Long ciStartDate)
	{
		this.ciStartDate = ciStartDate;
	}

	public void setPlateNo(String plateNo)
	{
		this.plateNo = plateNo;
	}

	public void setPolicyId(String policyId)
	{
		this.policyId = policyId;
	}

	public void setPolicyRenewal(PolicyRenewalBean policyRenewal)
	{
		this.policyRenewal = policyRenewal;
	}

	public void setPolicyYear(int policyYear)
	{
		this.policyYear = policyYear;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public void setSubStatus(int subStatus)
	{
		this.subStatus = subStatus;
	}

	public void setVehicleId(String vehicleId)
	{
		this.vehicleId = vehicleId;
	}
}
