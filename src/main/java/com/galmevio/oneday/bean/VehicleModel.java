/*
 * Serializable record of one vehicle: registration and plate details, owner and insurant identity,
 * licence image references, dates, status codes, and seven 0/1 flags saying whether related
 * policies, quotes and orders exist. Fields are set and read through plain accessors with no
 * validation. changeExistsStatus copies just the flag group from another instance, so a vehicle
 * can take fresh flags without losing its other details.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class VehicleModel implements Serializable {
	/**
	 * Kept at 1; serialized instances read back only if the reading class declares the same value.
	 */
	private static final long serialVersionUID = 1L;

	private String descript;				//<String> 添加说明
	private String driveRegion; 			//<String> 车辆所在省市的代码
	private String drivingImgId;			//<String> 行驶证图片Id
	private String drivingImgUrl;			//<String> 行驶证图片url	
	private String engineNo; 				//<String> 发动机号
	/**
	 * The seven exists flags are primitive ints, so an unset flag reads as 0, the same as not
	 * present. Their setters accept any int, not only 0 or 1.
	 */
	private int existsBiPolicy; 			//<Integer> 是否存在商业险保单(0不存在，1存在)
	private int existsOrdersDone; 			//<Integer> 是否存在已完成订单(0不存在，1存在)
	private int existsOrdersNotPaid; 		//<Integer> 是否存在未支付订单(0不存在，1存在)
	private int existsOrdersTrading; 		//<Integer> 是否存在交易中订单(0不存在，1存在)
	private int existsQuoteFail; 			//<Integer> 是否存在失败报价(0不存在，1存在)
	private int existsQuoteRunning; 		//<Integer> 是否存在运行报价(0不存在，1存在)
	private int existsQuoteSuccess; 		//<Integer> 是否存在成功报价(0不存在，1存在)
	private String insurant; 				//<String> 投保人姓名
	private String insurantIdCard; 			//<String> 投保人身份证号/组织机构代码
	private int isMortgage; 				//<Integer> 是否贷款车(0:不是,1:是)
	private int isNeedUploadLicense; 		//<Integer> 是否需要上传行驶证(0:不需要,1:需要)
	/**
	 * issueDate and registerDate are boxed Longs and stay null when not set.
	 */
	private Long issueDate; 				//<Long> 行驶证发证日期
	@Deprecated
	private int logicStatus; 				//<Integer> 车辆逻辑状态（已作废）（1年检中，2审核不通过，3审核通过）
	private String model; 					//<String> 车型
	private String owner; 					//<String> 车主
	private String ownerIdCard;				//<String> 车主身份证号或者组织机构代码
	/**
	 * plateNo and its three parts are stored separately. No method builds plateNo from the parts
	 * or splits it, so a caller changing one must update the others itself.
	 */
	private String plateNo; 				//<String> 车牌号（省+市+序列号）
	private String plateNoCity; 			//<String> 车牌号（市）
	private String plateNoProvince; 		//<String> 车牌号（省）
	private String plateNoSequence; 		//<String> 车牌号（序列号）
	private String regionId; 				//<String> 行驶证所在区域
	private Long registerDate; 				//<Long> 初次登记日期
	private String seating; 				//<String> 座位数
	/**
	 * status is a boxed Integer and may be null, unlike the primitive flag fields, so unboxing
	 * getStatus without a check can throw.
	 */
	private Integer status; 				//<Integer> 车辆状态（0不可用,1待提交,2待上传,3审核中,4审核不通过,5审核通过,6检测不通过,7已删除）
	private String vehicleId; 				//<String> 车辆Id
	private String vin; 					//<String> 车架号
	
	/**
	 * Copies the seven exists flags from vm onto this vehicle and leaves every other field as it
	 * was. vm must not be null, or the first getter call throws a NullPointerException. The order
	 * of the setters does not matter, since each writes a different field. Example: if this has
	 * existsQuoteRunning 1, and vm has 0 for it with existsQuoteSuccess 1, then afterwards this
	 * has running 0 and success 1 while vehicleId and plateNo stay unchanged.
	 */
	public void changeExistsStatus(VehicleModel vm) {
		setExistsBiPolicy(vm.getExistsBiPolicy());
		setExistsOrdersDone(vm.getExistsOrdersDone());
		setExistsOrdersTrading(vm.getExistsOrdersTrading());
		setExistsOrdersNotPaid(vm.getExistsOrdersNotPaid());
		setExistsQuoteSuccess(vm.getExistsQuoteSuccess());
		setExistsQuoteFail(vm.getExistsQuoteFail());
		// Only these seven flags are copied; a new exists field added to the class keeps its old
		// value here unless a matching line is added.
		setExistsQuoteRunning(vm.getExistsQuoteRunning());
	}
	
	public String getDescript() {
		return descript;
	}
	public String getDriveRegion() {
		return driveRegion;
	}
	public String getDrivingImgId() {
		return drivingImgId;
	}
	public String getDrivingImgUrl() {
		return drivingImgUrl;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public int getExistsBiPolicy() {
		return existsBiPolicy;
	}
	public int getExistsOrdersDone() {
		return existsOrdersDone;
	}
	public int getExistsOrdersNotPaid() {
		return existsOrdersNotPaid;
	}
	public int getExistsOrdersTrading() {
		return existsOrdersTrading;
	}
	public int getExistsQuoteFail() {
		return existsQuoteFail;
	}
	public int getExistsQuoteRunning() {
		return existsQuoteRunning;
	}
	public int getExistsQuoteSuccess() {
		return existsQuoteSuccess;
	}
	public String getInsurant() {
		return insurant;
	}
	public String getInsurantIdCard() {
		return insurantIdCard;
	}
	public int getIsMortgage() {
		return isMortgage;
	}
	public int getIsNeedUploadLicense() {
		return isNeedUploadLicense;
	}
	public Long getIssueDate() {
		return issueDate;
	}
	public int getLogicStatus() {
		return logicStatus;
	}
	public String getModel() {
		return model;
	}
	public String getOwner() {
		return owner;
	}
	public String getOwnerIdCard() {
		return ownerIdCard;
	}
	public String getPlateNo() {
		return plateNo;
	}
	public String getPlateNoCity() {
		return plateNoCity;
	}
	public String getPlateNoProvince() {
		return plateNoProvince;
	}
	public String getPlateNoSequence() {
		return plateNoSequence;
	}
	public String getRegionId() {
		return regionId;
	}
	public Long getRegisterDate() {
		return registerDate;
	}
	/**
	 * seating is held as a String, so any numeric use needs parsing by the caller.
	 */
	public String getSeating() {
		return seating;
	}
	public Integer getStatus() {
		return status;
	}
	public String getVehicleId() {
		return vehicleId;
	}
	public String getVin() {
		return vin;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
	public void setDriveRegion(String driveRegion) {
		this.driveRegion = driveRegion;
	}
	public void setDrivingImgId(String drivingImgId) {
		this.drivingImgId = drivingImgId;
	}
	public void setDrivingImgUrl(String drivingImgUrl) {
		this.drivingImgUrl = drivingImgUrl;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public void setExistsBiPolicy(int existsBiPolicy) {
		this.existsBiPolicy = existsBiPolicy;
	}
	public void setExistsOrdersDone(int existsOrdersDone) {
		this.existsOrdersDone = existsOrdersDone;
	}
	public void setExistsOrdersNotPaid(int existsOrdersNotPaid) {
		this.existsOrdersNotPaid = existsOrdersNotPaid;
	}
	public void setExistsOrdersTrading(int existsOrdersTrading) {
		this.existsOrdersTrading = existsOrdersTrading;
	}
	public void setExistsQuoteFail(int existsQuoteFail) {
		this.existsQuoteFail = existsQuoteFail;
	}
	public void setExistsQuoteRunning(int existsQuoteRunning) {
		this.existsQuoteRunning = existsQuoteRunning;
	}
	public void setExistsQuoteSuccess(int existsQuoteSuccess) {
		this.existsQuoteSuccess = existsQuoteSuccess;
	}
	public void setInsurant(String insurant) {
		this.insurant = insurant;
	}
	public void setInsurantIdCard(String insurantIdCard) {
		this.insurantIdCard = insurantIdCard;
	}
	public void setIsMortgage(int isMortgage) {
		this.isMortgage = isMortgage;
	}
	public void setIsNeedUploadLicense(int isNeedUploadLicense) {
		this.isNeedUploadLicense = isNeedUploadLicense;
	}
	public void setIssueDate(Long issueDate) {
		this.issueDate = issueDate;
	}
	public void setLogicStatus(int logicStatus) {
		this.logicStatus = logicStatus;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setOwnerIdCard(String ownerIdCard) {
		this.ownerIdCard = ownerIdCard;
	}
	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}
	public void setPlateNoCity(String plateNoCity) {
		this.plateNoCity = plateNoCity;
	}
	public void setPlateNoProvince(String plateNoProvince) {
		this.plateNoProvince = plateNoProvince;
	}
	public void setPlateNoSequence(String plateNoSequence) {
		this.plateNoSequence = plateNoSequence;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	public void setRegisterDate(Long registerDate) {
		this.registerDate = registerDate;
	}
	public void setSeating(String seating) {
		this.seating = seating;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
}
