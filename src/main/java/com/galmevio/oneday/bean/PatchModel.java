/*
 * Plain holder for a patch description, with its BeanModel base: a name, a path, a download URL
 * and two version codes. Each value is read and written through a getter and setter with no
 * validation.
 */
package com.galmevio.oneday.bean;

public class PatchModel extends BeanModel
{
	/**
	 * Primitive ints, so both version codes read 0 until set, never null.
	 */
	private int		appVersionCode;
	private String	patchName;
	private String	patchPath;
	private String	patchUrl;
	private int		patchVersionCode;

	public int getAppVersionCode()
	{
		return appVersionCode;
	}

	public String getPatchName()
	{
		return patchName;
	}

	public String getPatchPath()
	{
		return patchPath;
	}

	public String getPatchUrl()
	{
		return patchUrl;
	}

	public int getPatchVersionCode()
	{
		return patchVersionCode;
	}

	public void setAppVersionCode(int appVersionCode)
	{
		this.appVersionCode = appVersionCode;
	}

	public void setPatchName(String patchName)
	{
		this.patchName = patchName;
	}

	public void setPatchPath(String patchPath)
	{
		this.patchPath = patchPath;
	}

	public void setPatchUrl(String patchUrl)
	{
		this.patchUrl = patchUrl;
	}

	public void setPatchVersionCode(int patchVersionCode)
	{
		this.patchVersionCode = patchVersionCode;
	}
}
