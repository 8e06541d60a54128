/*
 * Holds one renewal link for a policy, with its BeanModel base: the renewal id, the quote id and
 * quote task id it points to, and an int status, all through plain accessors.
 */
package com.galmevio.oneday.bean;

public class PolicyRenewalBean extends BeanModel
{
	private String	policyRenewalId;
	private String	quoteId;
	private String	quoteTaskId;
	/**
	 * Primitive, so status reads 0 until set.
	 */
	private int		status;

	public String getPolicyRenewalId()
	{
		return policyRenewalId;
	}

	public String getQuoteId()
	{
		return quoteId;
	}

	public String getQuoteTaskId()
	{
		return quoteTaskId;
	}

	public int getStatus()
	{
		return status;
	}

	public void setPolicyRenewalId(String policyRenewalId)
	{
		this.policyRenewalId = policyRenewalId;
	}

	public void setQuoteId(String quoteId)
	{
		this.quoteId = quoteId;
	}

	public void setQuoteTaskId(String quoteTaskId)
	{
		this.quoteTaskId = quoteTaskId;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
