/*
 * Plain data holder for one entry: an icon and a label resource id, plus checkable, enabled and
 * order values. Three constructors fill it, and any field a shorter constructor skips keeps its
 * Java default of false or 0.
 */
package com.galmevio.oneday.ui.mycenter.item;

public class MyCenterItem {
	
	public int iconRes;
	public int labelRes;
	public boolean checkable;
	public boolean enabled;
	public int order;
	
	public MyCenterItem(int iconRes, int labelRes) {
		this.iconRes = iconRes;
		this.labelRes = labelRes;
	}
	
	public MyCenterItem(int iconRes, int labelRes, boolean checkable) {
		this.iconRes = iconRes;
		this.labelRes = labelRes;
		this.checkable = checkable;
	}
	
	public MyCenterItem(int iconRes, int labelRes, boolean checkable,
			boolean enabled, int order) {
		this.iconRes = iconRes;
		this.labelRes = labelRes;
		this.checkable = checkable;
		this.enabled = enabled;
		this.order = order;
	}
}
