/*
 * Holds one banner entry as a serializable value object: an ID, an image reference, a description
 * and where a tap leads. jumpType picks in-app or web navigation, and for in-app jumps jumpTarget
 * is meant to match one of the JUMPTARGET constants. No code here ties these fields together, so
 * callers must read them in that order.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class BannerModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for jumpType. The setter accepts any int, so nothing stops a value other than these
	 * two from being stored.
	 */
	public final static int JUMPTYPE_APP = 1;
	public final static int JUMPTYPE_WEB = 2;
	
	/**
	 * Strings for jumpTarget, used only when jumpType is JUMPTYPE_APP. JUMPTARGET_SHARE holds the
	 * string coupon_code, not share.
	 */
	public final static String JUMPTARGET_QTING = "qting";
	// 车辆详情
	public final static String JUMPTARGET_VEHICLE = "vehicle";
	// 优惠券
	public final static String JUMPTARGET_COUPON = "coupon";
	// 优惠券码
	public final static String JUMPTARGET_SHARE = "coupon_code";
	public final static String JUMPTARGET_LOGIN = "login";
	// 跳转到订单详情
	public final static String JUMPTARGET_ORDER = "order";
	
	public final static String JUMPTARGET_QUOTE = "quote";
	
	/**
	 * 广告条ID
	 */
	private String advertisementId;
	
	/**
	 * 图片链接
	 */
	private Object imgUrl;
	
	/**
	 * 描述
	 */
	private String description;
	
	/**
	 * 跳转类型：1-app内跳转  2-网页跳转
	 */
	private int jumpType;
	
	
	
	
	/**
	 * 跳转目标：当jumpType:1-app内跳转时有效
	 */
	private String jumpTarget;
	
	/**
	 * 0不需要登录 1需要登录
	 */
	private int isNeedLogin;

	
	
	
	public String getAdvertisementId() {
		return advertisementId;
	}

	public String getDescription() {
		return description;
	}


	/**
	 * 获取图片链接
	 * @return 图片链接
	 */
	public Object getImgUrl() {
		return imgUrl;
	}

	public int getIsNeedLogin() {
		return isNeedLogin;
	}


	public String getJumpTarget() {
		return jumpTarget;
	}


	public int getJumpType() {
		return jumpType;
	}


	public void setAdvertisementId(String advertisementId) {
		this.advertisementId = advertisementId;
	}





	public void setDescription(String description) {
		this.description = description;
	}


	
	/**
	 * 设置图片链接
	 * @param imgUrl
	 */
	public void setImgUrl(Object imgUrl) {
		this.imgUrl = imgUrl;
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
