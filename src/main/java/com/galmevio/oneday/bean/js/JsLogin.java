/*
 * Pairs a JS call status with a user ID string; both are public and set by the constructor.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * JS回调对象
 */
public class JsLogin extends BeanModel{

	/**
	 * js调用状态
	 */
	public int status;
	
	/**
	 * 用户ID
	 */
	public String userId;
	
	public JsLogin(int status, String userId) {
		this.status = status;
		this.userId = userId;
	}

}
