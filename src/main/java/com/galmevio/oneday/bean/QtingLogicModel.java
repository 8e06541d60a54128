/*
 * Serializable holder for a single qting status code.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QtingLogicModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int qtingStatus;

	public int getQtingStatus()
	{
		return qtingStatus;
	}

	/**
	 * Takes an Integer but stores it into an int field, so passing null throws
	 * NullPointerException on unboxing.
	 */
	public void setQtingStatus(Integer qtingStatus)
	{
		this.qtingStatus = qtingStatus;
	}
}
