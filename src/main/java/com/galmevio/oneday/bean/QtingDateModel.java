/*
 * One dated entry with a profit and a status; it is serializable, can be copied, and is ordered by
 * its qtingDate.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QtingDateModel implements Serializable, Comparable<QtingDateModel>
{
	private static final long	serialVersionUID	= 1L;

	private long				createdDate;
	private Double				profit;
	private Long				qtingDate;
	private Integer				status;

	public QtingDateModel()
	{
	}

	/**
	 * Copies all four fields. The wrapper values are immutable, so the copy can be changed through
	 * its setters without affecting vo. A null vo throws NullPointerException.
	 */
	public QtingDateModel(QtingDateModel vo)
	{
		this.profit = vo.getProfit();
		this.qtingDate = vo.getQtingDate();
		this.status = vo.getStatus();
		this.createdDate = vo.getCreatedDate();
	}

	@Override
	public int compareTo(QtingDateModel vo)
	{
		// Orders by qtingDate in ascending order, so Collections.sort puts earlier dates first; a
		// null qtingDate on either side throws NullPointerException.
		return this.getQtingDate().compareTo(vo.getQtingDate());
	}

	public long getCreatedDate()
	{
		return createdDate;
	}

	public Double getProfit()
	{
		return profit;
	}

	public Long getQtingDate()
	{
		return qtingDate;
	}

	public Integer getStatus()
	{
		return status;
	}

	public void setCreatedDate(long createdDate)
	{
		this.createdDate = createdDate;
	}

	public void setProfit(Double profit)
	{
		this.profit = profit;
	}

	public void setQtingDate(Long qtingDate)
	{
		this.qtingDate = qtingDate;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}
}
