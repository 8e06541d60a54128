/*
 * Carries the result of a JS call into native code: an integer status, where SUCCESS (1) means
 * success and any other value, such as FAILURE (-1), means failure, plus an optional fastjson
 * JSONObject of returned parameters, both read and written through getters and setters.
 */
package com.galmevio.oneday.bean.js;

import com.alibaba.fastjson.JSONObject;
import com.galmevio.oneday.bean.BeanModel;

/**
 * JS回调对象
 */
public class JsConfigResult extends BeanModel {

	/**
	 * js调用native时的状态值(1-成功,其他失败)
	 */
	private int status;

	/**
	 * js调用native时的时候带回的参数
	 */
	private JSONObject extraObj;

	/** js调用状态-成功 */
	public static final int SUCCESS = 1;
	
	/** js调用状态-失败 */
	public static final int FAILURE = -1;

	public JSONObject getExtraObj() {
		return extraObj;
	}

	public int getStatus() {
		return status;
	}

	public void setExtraObj(JSONObject extraObj) {
		this.extraObj = extraObj;
	}

	public void setStatus(int status) {
		this.status = status;
	}


}
