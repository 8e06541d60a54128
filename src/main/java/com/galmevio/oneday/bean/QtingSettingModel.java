/*
 * Serializable holder of three settings: a per-month allowance, an on/off flag and a lock day.
 * Each is boxed, so any of them can be null when unset, and callers must check before unboxing.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class QtingSettingModel implements Serializable{
	/**
	 * Fixed at 1, so a change to the fields also changes what older serialized copies read back
	 * into.
	 */
	private static final long serialVersionUID = 1L;

	private Integer allowQtingPerMonth;//每月允许攒的掊数

	private Boolean isEnable;//是否开启

	private Integer lockDay;//锁单时间

	public Integer getAllowQtingPerMonth() {
		return allowQtingPerMonth;
	}

	public Boolean getIsEnable() {
		return isEnable;
	}

	public Integer getLockDay() {
		return lockDay;
	}

	public void setAllowQtingPerMonth(Integer allowQtingPerMonth) {
		this.allowQtingPerMonth = allowQtingPerMonth;
	}

	public void setIsEnable(Boolean isEnable) {
		this.isEnable = isEnable;
	}

	public void setLockDay(Integer lockDay) {
		this.lockDay = lockDay;
	}
}
