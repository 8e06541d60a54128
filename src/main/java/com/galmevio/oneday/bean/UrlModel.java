/*
 * Pairs a url with an int status; START and END are the named status values.
 */
package com.galmevio.oneday.bean;

public class UrlModel {
	
	public static final int START = 1;
	public static final int END = 2;
	
	public String url;
	public int status;
	
	public UrlModel(String url, int status) {
		this.url = url;
		this.status = status;
	}
}
