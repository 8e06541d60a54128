/*
 * Serializable holder for one text message record with content, jump settings, ordering, region
 * and expiry fields, filled through constructors or setters and read through getters. No method
 * checks or derives any value; each accessor reads or writes one field.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class TextModel implements Serializable{

	/**
	 * Kept at 1; serialized instances read back only if the reading class declares the same value.
	 */
	private static final long serialVersionUID = 1L;

	private String msgTextId;			//<String, Id>文本信息Id
	private String content;				//<String, 文本信息内容>
	private String jumpTarget;			//<String, 目标类型对应的数据,根据jump_type类型不同内容也不同>
	private int jumpType;				//<Integer, 页面跳转类型>
	private int target;					//<Integer, 头条消息对应的平台>
	private long durationTime;			//<Long, 消息过期时间戳>
	private int sortNum;				//<Integer, 显示次序>
	private String regionId;			//<String, 区域ID>
	private String title;				//<String, 头条标题>
	private String description;			//<String, 头条描述>
	
	/**
	 * Leaves every String null and every numeric field 0.
	 */
	public TextModel() {
		
	}
	
	public TextModel(String msgTextId) {
		this.msgTextId = msgTextId;
	}
	
	/**
	 * Takes boxed Integer and Long arguments but stores them in primitive fields, so passing null
	 * for jumpType, target, durationTime or sortNum throws a NullPointerException during unboxing.
	 * No constructor sets title or description; they stay null until their setters run.
	 */
	public TextModel(String msgTextId, String content, String jumpTarget,
			Integer jumpType, Integer target, Long durationTime,
			Integer sortNum, String regionId) {
		super();
		this.msgTextId = msgTextId;
		this.content = content;
		this.jumpTarget = jumpTarget;
		this.jumpType = jumpType;
		this.target = target;
		this.durationTime = durationTime;
		this.sortNum = sortNum;
		this.regionId = regionId;
	}
	
	public String getContent() {
		return content;
	}
	public String getDescription() {
		return description;
	}
	public long getDurationTime() {
		return durationTime;
	}
	public String getJumpTarget() {
		return jumpTarget;
	}
	public int getJumpType() {
		return jumpType;
	}
	public String getMsgTextId() {
		return msgTextId;
	}
	public String getRegionId() {
		return regionId;
	}
	public int getSortNum() {
		return sortNum;
	}
	public int getTarget() {
		return target;
	}
	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public void setMsgTextId(String msgTextId) {
		this.msgTextId = msgTextId;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}
	public void setTarget(int target) {
		this.target = target;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
