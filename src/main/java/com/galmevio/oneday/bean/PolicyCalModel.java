/*
 * Builds two Calendars from epoch-millisecond times for a qting id at construction.
 */
package com.galmevio.oneday.bean;

import java.util.Calendar;

public class PolicyCalModel
{
	public Calendar	biEndCal;
	public Calendar	biStartCal;
	public String	qtingId;

	public PolicyCalModel(String qtingId, long biStartTime, long biEndTime)
	{
		this.qtingId = qtingId;
		biStartCal = createCal(biStartTime);
		biEndCal = createCal(biEndTime);
	}

	private Calendar createCal(long timeMillis)
	{
		// A fresh instance per call, in the default time zone and locale, so start and end get
		// separate mutable Calendars.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillis);
		return cal;
	}
}
