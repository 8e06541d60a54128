/*
 * Holds a version check status and its VersionContentModel details. status is a plain int, so
 * setStatus accepts values other than IS_NEED_UPDATE (1), IS_NOT_NEED_UPDATE (0) and
 * IS_FORCE_UPDATE (-1), and an unset status reads as 0.
 */
package com.galmevio.oneday.bean;

public class VersionModel extends BeanModel {
	//是否需要升级
	public static final int IS_NEED_UPDATE = 1;
	public static final int IS_NOT_NEED_UPDATE = 0;
	public static final int IS_FORCE_UPDATE = -1;
	
	public static final int VERSION_IOS_TYPE = 1;
	public static final int VERSION_ANDROID_TYPE = 2;

	private int status;
	private VersionContentModel version;
	
	public int getStatus() {
		return status;
	}

	public VersionContentModel getVersion() {
		return version;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVersion(VersionContentModel version) {
		this.version = version;
	}

	
}
