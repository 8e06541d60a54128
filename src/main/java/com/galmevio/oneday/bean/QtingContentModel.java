/*
 * Pairs a qting id with its list of QtingDateModel entries, which is stored and returned by
 * reference, so a caller that sorts or edits the list changes the list this model holds.
 */
package com.galmevio.oneday.bean;

import java.util.List;

public class QtingContentModel extends BeanModel
{
	private List<QtingDateModel>	qtingDates;
	private String				qtingId;

	public List<QtingDateModel> getQtingDates()
	{
		return qtingDates;
	}

	public String getQtingId()
	{
		return qtingId;
	}

	public void setQtingDates(List<QtingDateModel> qtingDates)
	{
		this.qtingDates = qtingDates;
	}

	public void setQtingId(String qtingId)
	{
		this.qtingId = qtingId;
	}
}
