/*
 * One priced line of a policy, with its BeanModel base: a label, a price and a sum price, held
 * through plain accessors.
 */
package com.galmevio.oneday.bean;

public class PolicyItemModel extends BeanModel
{
	private String	itemLabel;
	private double	price;
	private double	sumPrice;

	public String getItemLabel()
	{
		return itemLabel;
	}

	public double getPrice()
	{
		return price;
	}

	public double getSumPrice()
	{
		return sumPrice;
	}

	public void setItemLabel(String itemLabel)
	{
		this.itemLabel = itemLabel;
	}

	public void setPrice(double price)
	{
		this.price = price;
	}

	/**
	 * Stored as given; nothing here derives sumPrice from price.
	 */
	public void setSumPrice(double sumPrice)
	{
		this.sumPrice = sumPrice;
	}
}
