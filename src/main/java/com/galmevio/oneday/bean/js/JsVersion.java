/*
 * Passes app version details to JS: OS name, numeric version code and version name. The
 * constructor takes them in os, code, name order, which differs from the field order.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * JS传递参数
 */
public class JsVersion extends BeanModel{
	
	/**
	 * 版本名称
	 */
	public String versionName;
	
	/**
	 * 版本号
	 */
	public Integer versionCode;
	
	/**
	 * 操作系统
	 */
	public String os;
	
	
	public JsVersion(String os, Integer versionCode, String versionName) {
		this.os = os;
		this.versionCode = versionCode;
		this.versionName = versionName;
	}

}
