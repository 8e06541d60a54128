/*
 * Carries four String values, namely region id, title, next page and vehicle id, each null until
 * its setter runs. No checks or links exist between them.
 */
package com.galmevio.oneday.bean;

public class VehicleSuccessModel extends BeanModel {

	private String regionId;			//<String> 行驶区域Id
	private String title;				//<String> 页面Title
	private String nextPage;			//<String> 返回下一页面
	private String vehicleId;			//<String> 车辆Id
	
	public String getNextPage() {
		return nextPage;
	}
	public String getRegionId() {
		return regionId;
	}
	public String getTitle() {
		return title;
	}
	public String getVehicleId() {
		return vehicleId;
	}
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	
}
