/*
 * Describes a request coming from JS as four public strings: data source tag, request type, target
 * and parameters. toString prints all four, each in single quotes, as
 * JsRequestBean{dataSource='a', ...}.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * js调用实体类
 */
public class JsRequestBean extends BeanModel{
	
	/**
	 * 数据标记
	 */
	public String dataSource;
	
	/**
	 * 请求类型
	 */
	public String requestType;
	
	/**
	 * 请求目标
	 */
	public String target;
	
	/**
	 * 请求参数
	 */
	public String params;

	@Override
	public String toString() {
		return "JsRequestBean{" +
				"dataSource='" + dataSource + '\'' +
				", requestType='" + requestType + '\'' +
				", target='" + target + '\'' +
				", params='" + params + '\'' +
				'}';
	}
}
