/*
 * Returns a status code and an arbitrary data object to JS; both are public and set by the
 * constructor.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * JS回调对象
 */
public class JsResponse extends BeanModel{

	/**
	 * js调用状态
	 */
	public int status;
	
	/**
	 * 返回数据
	 */
	public Object data;
	
	public JsResponse(int status, Object data) {
		this.status = status;
		this.data = data;
	}

}
