/*
 * Serializable pairing of a province code with city data kept in two independent forms: a raw JSON
 * string and a list of codes.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceCodeModel implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	private String				cityJsonStr;

	private Long				id;

	private String				provinceCode;

	/**
	 * No constructor sets this list and neither setter updates the other field, so cityCode stays
	 * null until setCityCode is called, even when cityJsonStr holds data.
	 */
	private List<String>		cityCode;

	public ProvinceCodeModel()
	{
	}

	public ProvinceCodeModel(Long id)
	{
		this.id = id;
	}

	public ProvinceCodeModel(Long id, String provinceCode, String cityJsonStr)
	{
		this.id = id;
		this.provinceCode = provinceCode;
		this.cityJsonStr = cityJsonStr;
	}

	public List<String> getCityCode()
	{
		return cityCode;
	}

	public String getCityJsonStr()
	{
		return this.cityJsonStr;
	}

	public Long getId()
	{
		return this.id;
	}

	public String getProvinceCode()
	{
		return this.provinceCode;
	}

	public void setCityCode(List<String> cityCode)
	{
		this.cityCode = cityCode;
	}

	public void setCityJsonStr(String cityJsonStr)
	{
		this.cityJsonStr = cityJsonStr;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public void setProvinceCode(String provinceCode)
	{
		this.provinceCode = provinceCode;
	}
}
