/*
 * Extends CommonText with a label, a jump target and type, a region id and a duration held as a
 * long, all plain fields with accessors and no checks.
 */
package com.galmevio.oneday.bean;

public class RemindCommonText extends CommonText{
	private String label;
	private String jumpTarget;
	private int jumpType;
	/**
	 * A long with no unit stated here; it reads 0 until set.
	 */
	private long durationTime;
	private String regionId;
	
	public long getDurationTime() {
		return durationTime;
	}
	public String getJumpTarget() {
		return jumpTarget;
	}
	/**
	 * An int that reads 0 when never set, the same as an explicit type 0.
	 */
	public int getJumpType() {
		return jumpType;
	}
	public String getLabel() {
		return label;
	}
	public String getRegionId() {
		return regionId;
	}
	public void setDurationTime(long durationTime) {
		this.durationTime = durationTime;
	}
	public void setJumpTarget(String jumpTarget) {
		this.jumpTarget = jumpTarget;
	}
	public void setJumpType(int jumpType) {
		this.jumpType = jumpType;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

}
