/*
 * Holds one order record as plain serializable state: ids for the order, its quote and quote task,
 * the user and the vehicle, insurer and product names, the chosen kind items, timestamps, status
 * and money values. Every member is a getter or setter over a private field, with no checks,
 * defaults or derived values, so whatever a caller stores comes back unchanged.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class OrderModel implements Serializable
{
	/**
	 * Fixed version id for Java serialization; a stream written with a different id fails to
	 * deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 1L;

	/**
	 * Wrapper types such as Long, Integer and Double let each field hold null, so an unset value
	 * stays distinct from zero; callers that unbox them must handle null.
	 */
	private Long				createdDate;
	private String				description;
	private String				insCompanyName;
	/**
	 * Held by reference: the setter stores the caller's array and the getter hands back that same
	 * array, so an edit made by either side shows up in this model.
	 */
	private String[]			insKindItems;
	private String				insProductName;
	private Long				modifiedDate;
	private String				orderId;
	private String				orderNo;
	private String				orderType;
	private String				quoteId;
	private String				quoteTaskId;
	/**
	 * Integer rather than int, so comparing it with an int constant unboxes it and throws
	 * NullPointerException while it is unset.
	 */
	private Integer				status;
	private String				title;
	private String				userId;
	private String				vehicleId;
	private String				vehiclePlateNo;
	private Double				totalFee;
	private Double				discount;

	public Long getCreatedDate()
	{
		return createdDate;
	}

	public String getDescription()
	{
		return description;
	}

	public Double getDiscount()
	{
		return discount;
	}

	public String getInsCompanyName()
	{
		return insCompanyName;
	}

	public String[] getInsKindItems()
	{
		return insKindItems;
	}

	public String getInsProductName()
	{
		return insProductName;
	}

	public Long getModifiedDate()
	{
		return modifiedDate;
	}

	public String getOrderId()
	{
		return orderId;
	}

	public String getOrderNo()
	{
		return orderNo;
	}

	public String getOrderType()
	{
		return orderType;
	}

	public String getQuoteId()
	{
		return quoteId;
	}

	public String getQuoteTaskId()
	{
		return quoteTaskId;
	}

	public Integer getStatus()
	{
		return status;
	}

	public String getTitle()
	{
		return title;
	}

	public Double getTotalFee()
	{
		return totalFee;
	}

	public String getUserId()
	{
		return userId;
	}

	public String getVehicleId()
	{
		return vehicleId;
	}

	public String getVehiclePlateNo()
	{
		return vehiclePlateNo;
	}

	public void setCreatedDate(Long createdDate)
	{
		this.createdDate = createdDate;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDiscount(Double discount)
	{
		this.discount = discount;
	}

	public void setInsCompanyName(String insCompanyName)
	{
		this.insCompanyName = insCompanyName;
	}

	public void setInsKindItems(String[] insKindItems)
	{
		this.insKindItems = insKindItems;
	}

	public void setInsProductName(String insProductName)
	{
		this.insProductName = insProductName;
	}

	public void setModifiedDate(Long modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo)
	{
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType)
	{
		this.orderType = orderType;
	}

	public void setQuoteId(String quoteId)
	{
		this.quoteId = quoteId;
	}

	public void setQuoteTaskId(String quoteTaskId)
	{
		this.quoteTaskId = quoteTaskId;
	}

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTotalFee(Double totalFee)
	{
		this.totalFee = totalFee;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setVehicleId(String vehicleId)
	{
		this.vehicleId = vehicleId;
	}

	public void setVehiclePlateNo(String vehiclePlateNo)
	{
		this.vehiclePlateNo = vehiclePlateNo;
	}
}
