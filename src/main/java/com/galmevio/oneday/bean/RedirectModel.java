/*
 * Describes a jump: a target string, an int jump type, an int login-required flag and a free-form
 * extra string, kept as given with plain accessors, on top of BeanModel.
 */
package com.galmevio.oneday.bean;

public class RedirectModel extends BeanModel{
	//跳转目标
	private String jumpTarget;
	//是否需要登录
	private int isNeedLogin;
	//跳转类型 
	private int jumpType;
	//跳转的额外参数
	private String extraObj;

	public String getExtraObj() {
		return extraObj;
	}

	/**
	 * An int, not a boolean, that reads 0 until set.
	 */
	public int getIsNeedLogin() {
		return isNeedLogin;
	}

	public String getJumpTarget() {
		return jumpTarget;
	}

	public int getJumpType() {
		return jumpType;
	}

	public void setExtraObj(String extraObj) {
		this.extraObj = extraObj;
	}

	public void setIsNeedLogin(int isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public void setJumpTarget(String jumpTarget) {
		this.jumpTarget = jumpTarget;
	}

	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}
}
