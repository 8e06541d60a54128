/*
 * Holds one insurance policy record: separate bi and ci policy numbers, start and end dates and
 * premiums, price totals, the plate number, a list of PolicyItemModel lines, a logo reference, an
 * image URL and status codes. The int constants at the top include several aliases of one another.
 * Every other member is a getter or setter with no checks or computation, so totals and premiums
 * are never recomputed here from the item list.
 */
package com.galmevio.oneday.bean;

import java.util.List;

public class PolicyModel extends BeanModel
{
	/**
	 * Only four distinct values exist: NORMAL equals EFFECTIVE (1), DUE_WITHOUT_RENEWAL equals
	 * INEFFECTIVE (2) and SURRENDER equals WILL_DUE_WITH_RENEWAL (3). A switch cannot list both
	 * names of a pair as case labels, because Java rejects duplicate case constants. A value of 2
	 * matches either of its two names in a comparison.
	 */
	public static final int		INVALID		= 0;
	public static final int		EFFECTIVE	= 1;
	public static final int		NORMAL		= EFFECTIVE;
	public static final int		INEFFECTIVE	= 2;
	public static final int		DUE_WITHOUT_RENEWAL	= INEFFECTIVE;
	public static final int		WILL_DUE_WITH_RENEWAL	= 3;
	public static final int		SURRENDER	= WILL_DUE_WITH_RENEWAL;

	/**
	 * Dates are nullable Long values, while the premiums and prices below are primitive doubles
	 * that read 0.0 when never set.
	 */
	private Long				biEndDate;
	private Long				biStartDate;
	private String				biPolicyNo;
	private double				biPremium;
	private Long				ciEndDate;
	private Long				ciStartDate;
	private String				ciPolicyNo;
	private double				ciPremium;
	private double				discount;
	private double				taxPrice;
	private double				totalPrice;
	private double				nonDedTotalPrice;
	private double				realPrice;
	private String				plateNo;
	private String				policyId;
	/**
	 * The setter stores the caller's list reference and the getter returns that same list, so
	 * adding or removing items through either one changes this policy's items.
	 */
	private List<PolicyItemModel> policyItems;
	private int					policyYear;
	private String				refInsCompanyLogo;
	/**
	 * status and subStatus are Integer, so an unset status is null and throws NullPointerException
	 * when unboxed for a comparison with the int constants.
	 */
	private Integer				status;
	private Integer				subStatus;
	private String				biImageUrl;

	public Long getBiEndDate()
	{
		return biEndDate;
	}

	public String getBiImageUrl()
	{
		return biImageUrl;
	}

	public String getBiPolicyNo()
	{
		return biPolicyNo;
	}

	public double getBiPremium()
	{
		return biPremium;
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

	public double getCiPremium()
	{
		return ciPremium;
	}

	public Long getCiStartDate()
	{
		return ciStartDate;
	}

	public double getDiscount()
	{
		return discount;
	}

	public double getNonDedTotalPrice()
	{
		return nonDedTotalPrice;
	}

	public String getPlateNo()
	{
		return plateNo;
	}

	public String getPolicyId()
	{
		return policyId;
	}

	public List<PolicyItemModel> getPolicyItems()
	{
		return policyItems;
	}

	public int getPolicyYear()
	{
		return policyYear;
	}

	public double getRealPrice()
	{
		return realPrice;
	}

	public String getRefInsCompanyLogo()
	{
		return refInsCompanyLogo;
	}

	public Integer getStatus()
	{
		return status;
	}

	public Integer getSubStatus()
	{
		return subStatus;
	}

	public double getTaxPrice()
	{
		return taxPrice;
	}

	public double getTotalPrice()
	{
		return totalPrice;
	}

	public void setBiEndDate(Long biEndDate)
	{
		this.biEndDate = biEndDate;
	}

	public void setBiImageUrl(String biImageUrl)
	{
		this.biImageUrl = biImageUrl;
	}

	public void setBiPolicyNo(String biPolicyNo)
	{
		this.biPolicyNo = biPolicyNo;
	}

	public void setBiPremium(double biPremium)
	{
		this.biPremium = biPremium;
	}

	public void setBiStartDate(Long biStartDate)
	{
		this.biStartDate = biStartDate;
	}

	public void setCiEndDate(Long ciEndDate)
	{
		this.ciEndDate = ciEndDate;
	}

	public void setCiPolicyNo(String ciPolicyNo)
	{
		this.ciPolicyNo = ciPolicyNo;
	}

	public void setCiPremium(double ciPremium)
	{
		this.ciPremium = ciPremium;
	}

	public void setCiStartDate(Long ciStartDate)
	{
		this.ciStartDate = ciStartDate;
	}

	public void setDiscount(double discount)
	{
		this.discount = discount;
	}

	public void setNonDedTotalPrice(double nonDedTotalPrice)
	{
		this.nonDedTotalPrice = nonDedTotalPrice;
	}

	public void setPlateNo(String plateNo)
	{
		this.plateNo = plateNo;
	}

	public void setPolicyId(String policyId)
	{
		this.policyId = policyId;
	}

	public void setPolicyItems(List<PolicyItemModel> policyItems)
	{
		this.policyItems = policyItems;
	}

	public void setPolicyYear(int policyYear)
	{
		this.policyYear = policyYear;
	}

	public void setRealPrice(double realPrice)
	{
		this.realPrice = realPrice;
	}

	public void setRefInsCompanyLogo(String refInsCompanyLogo)
	{
		this.refInsCompanyLogo = refInsCompanyLogo;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public void setSubStatus(Integer subStatus)
	{
		this.subStatus = subStatus;
	}

	public void setTaxPrice(double taxPrice)
	{
		this.taxPrice = taxPrice;
	}

	public void setTotalPrice(double totalPrice)
	{
		this.totalPrice = totalPrice;
	}
}
