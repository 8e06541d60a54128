/*
 * Holds a widget's position (locationX, locationY) and size (sizeW, sizeH) as ints, each 0 until
 * set, with plain accessors and no checks on zero or negative values.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class WidgetLocationModel implements Serializable {

	private int locationX;
	private int locationY;
	private int sizeW;
	private int sizeH;
	public int getLocationX() {
		return locationX;
	}
	public int getLocationY() {
		return locationY;
	}
	public int getSizeH() {
		return sizeH;
	}
	public int getSizeW() {
		return sizeW;
	}
	public void setLocationX(int locationX) {
		this.locationX = locationX;
	}
	public void setLocationY(int locationY) {
		this.locationY = locationY;
	}
	public void setSizeH(int sizeH) {
		this.sizeH = sizeH;
	}
	public void setSizeW(int sizeW) {
		this.sizeW = sizeW;
	}
	
}
