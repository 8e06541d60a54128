/*
 * Holds a position for JS: latitude and longitude as Double, and speed and accuracy as Float. All
 * four are public, and the one constructor sets them together; the boxed types let any of them be
 * null.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * JS回调对象
 */
public class JsLocation extends BeanModel {

	/**
	 * 纬度
	 */
	public Double latitude;
	
	/**
	 * 经度
	 */
	public Double longitude;
	
	/**
	 * 速度
	 */
	public Float speed;
	
	/**
	 * 精度
	 */
	public Float accuracy;
	
	public JsLocation(Double latitude, Double longitude, Float speed, Float accuracy) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.speed = speed;
		this.accuracy = accuracy;
	}


}
