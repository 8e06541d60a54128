/*
 * Reports a share result to JS: a status telling whether the callback ran, and the share method,
 * both as nullable Integers.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * JS回调对象
 */
public class JsShare extends BeanModel{

	/**
	 * js调用状态-回调是否调用
	 */
	public Integer status;
	
	/**
	 * 分享方式
	 */
	public Integer shareWay;

	public JsShare(Integer status, Integer shareWay) {
		this.status = status;
		this.shareWay = shareWay;
	}
}
