/*
 * Models an insurance product with its id, name and description, plus a list of item kinds. Three
 * fields are marked deprecated, the region, the item kinds held as a JSON string, and a
 * product-wide non-deductible flag; the six-argument constructor sets all three. The current list
 * of item kinds has no constructor argument and is set only through setInsItemKinds.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

public class InsProduct implements Serializable{

	private static final long serialVersionUID = 1L;

	@Deprecated
	private String regionId;
	//描述	
	private String description;
	//保险产品id
	private String insProductId;
	//名称
	private String name;
	@Deprecated
	private String insItemKindJsonStr;
	@Deprecated
	private Integer nonDeductible; //0:无不计免赔  ， 1：有不计免赔

	//险种及保额列表，insItemKinds为最新使用的险种，旧的险种insItemKindJsonStr已过期
	private List<InsItemKind> insItemKinds;
	
	/**
	 * Leaves every field null, so it suits filling by setters.
	 */
	public InsProduct(){
		
	}
	/**
	 * Sets only the deprecated fields along with the id, name and description, so insItemKinds
	 * stays null after it.
	 */
	public InsProduct(String insProductId, String description, String name,
			Integer nonDeductible, String regionId, String insItemKindJsonStr) {
		super();
		this.insProductId = insProductId;
		this.description = description;
		this.name = name;
		this.nonDeductible=nonDeductible;
		this.regionId=regionId;
		this.insItemKindJsonStr=insItemKindJsonStr;
	}
	public String getDescription() {
		return description;
	}
	
	public String getInsItemKindJsonStr() {
		return insItemKindJsonStr;
	}
	public String getInsProductId() {
		return insProductId;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the Integer as is, with no default, so it can be null.
	 */
	public Integer getNonDeductible() {
		return nonDeductible;
	}
	public String getRegionId() {
		return regionId;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setInsItemKindJsonStr(String insItemKindJsonStr) {
		this.insItemKindJsonStr = insItemKindJsonStr;
	}
	public void setInsProductId(String insProductId) {
		this.insProductId = insProductId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNonDeductible(Integer nonDeductible) {
		this.nonDeductible = nonDeductible;
	}
	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
	
	/**
	 * Sets only the id and leaves every other field null.
	 */
	public InsProduct(String insProductId){
		this.insProductId=insProductId;
	}
	/**
	 * Null until setInsItemKinds is called, since no constructor sets it.
	 */
	public List<InsItemKind> getInsItemKinds() {
		return insItemKinds;
	}
	
	public void setInsItemKinds(List<InsItemKind> insItemKinds) {
		this.insItemKinds = insItemKinds;
	}
}
