/*
 * Serializable holder for a payment: a fee, a type code, an entity string and a PayEntityModel
 * object, all exposed through plain getters and setters.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class PayModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * The type constants are plain ints while payType is an Integer, so comparing the two with ==
	 * unboxes payType and throws NullPointerException if it was never set.
	 */
	public static final int		COUPON_TYPE			= 4;
	
	public static final int		POST_TYPE			= 5;

	public static final int		STORE_TYPE			= 6;

	private String				entity;
	private PayEntityModel		entityObject;
	private Double				payFee;
	private Integer				payType;

	public String getEntity()
	{
		return entity;
	}

	public PayEntityModel getEntityObject()
	{
		return entityObject;
	}

	public Double getPayFee()
	{
		return payFee;
	}

	public Integer getPayType()
	{
		return payType;
	}

	public void setEntity(String entity)
	{
		this.entity = entity;
	}

	public void setEntityObject(PayEntityModel entityObject)
	{
		this.entityObject = entityObject;
	}

	public void setPayFee(Double payFee)
	{
		this.payFee = payFee;
	}

	public void setPayType(Integer payType)
	{
		this.payType = payType;
	}
}
