/*
 * Holds one vcode string, which stays null until setVcode runs.
 */
package com.galmevio.oneday.bean;

public class VCodeModel {
	
	private String vcode;

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}
	
}
