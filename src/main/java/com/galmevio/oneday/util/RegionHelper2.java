/*
 * Holds the app's current region in one RegionModel reached through getInstance, which creates the
 * instance on its first call. The static block fills a default region from
 * Constants.DEFAULT_REGION_ID and a string resource, so the application context must exist before
 * this class loads. Callers either copy another region into the held model or replace the model
 * with one carrying only an ID.
 */
package com.galmevio.oneday.util;

import com.galmevio.oneday.R;
import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.RegionModel;
import com.galmevio.oneday.bean.constants.Constants;

public class RegionHelper2 {

	private static RegionHelper2 instance = null;

	private static final RegionModel defaultRegion = new RegionModel();
	static {
		// 默认地区
		defaultRegion.setRegionId(Constants.DEFAULT_REGION_ID);
		defaultRegion.setRegionName(UxinbaoApplication.getAppContext().getString(R.string.location_sz));
	}

	public RegionModel regionModel = null;

	public RegionHelper2() {
		regionModel = new RegionModel();
	}

	public static RegionHelper2 getInstance() {
		if (instance == null) {
			instance = new RegionHelper2();
		}

		return instance;
	}

	public String getRegionId() {
		return getRegionModel().getRegionId();
	}

	public RegionModel getRegionModel() {
		if (null == regionModel) {
			rebuildDefaultRegionModel();
		}

		return regionModel;
	}

	public String getRegionName() {
		return getRegionModel().getRegionName();
	}

	public void rebuildDefaultRegionModel() {
		rebuildRegionModel(defaultRegion);
	}

	/**
	 * Copies five fields into the existing object, so references obtained earlier from
	 * getRegionModel see the new values.
	 */
	public void rebuildRegionModel(RegionModel regionModel) {
		this.regionModel.setRegionId(regionModel.getRegionId());
		this.regionModel.setRegionName(regionModel.getRegionName());
		this.regionModel.setRegionCode(regionModel.getRegionCode());
		this.regionModel.setLevel(regionModel.getLevel());
		this.regionModel.setParentId(regionModel.getParentId());
	}

	public void rebuildRegionModel(String regionId) {
		// Replaces the object, so earlier references keep the old region, and name, code, level
		// and parent stay at RegionModel defaults.
		this.regionModel = new RegionModel();
		this.regionModel.setRegionId(regionId);
	}
}
