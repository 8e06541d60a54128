/*
 * Models one insurance item kind with its amount, product and parent ids, price figures and
 * choosable options. Several constructors set different subsets of fields, and the rest are left
 * null until set. Most getters for nullable numbers return 0 in place of null, so callers read 0
 * when no value came in.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;
import java.util.List;

public class InsItemKind implements Serializable{

	private static final long serialVersionUID = 1L;

	//保险金额
	private String insAmount;
	//险种代码
	private String insItemKindId;
	//保险产品id
	private String insProductId;
	//险种参数
	private String name;
	//是否可以不计免赔
	private Boolean nonDeductible;
	
	//多条件险种里面的第几条数据位置
	private Integer currentItem;
	//保险金额的最小值与最大值 ["10000-50000"]、["0"]
	private String[] insAmounts;
	/**
	 * Set only through the four-argument constructor that also takes insAmounts, or through
	 * setParentId.
	 */
	private String parentId;
	//默认选中的数值
	private InsAmountModel defaultOption;
	private String description;
	//费用
	private Double price;
	
	//是否有不计免赔(0:否; 1:是)
	private Integer hasNonDeductible;
	//不计免赔费用
	private Double nonDedPrice;
	/**
	 * A primitive stored only through setSumPrice; nothing here computes it from price and
	 * nonDedPrice.
	 */
	private double sumPrice;

	//险种备注（针对附加险）
	private String itemLabel;
	//可以选取的数据
	private List<InsAmountModel> options;
	
	/**
	 * Leaves every field null, or 0 for sumPrice, so it suits filling by setters.
	 */
	public InsItemKind(){
		
	}
	
	
	/**
	 * Sets the single selected amount and the non-deductible flag, leaving insAmounts and the
	 * price fields null.
	 */
	public InsItemKind(String insItemKindId, String name, Boolean nonDeductible,
			String insAmount, String insProductId) {
		super();
		this.insItemKindId = insItemKindId;
		this.name = name;
		this.nonDeductible = nonDeductible;
		this.insAmount = insAmount;
		this.insProductId = insProductId;
	}
	
	/**
	 * Sets only the id, for use where just the identity is needed.
	 */
	public InsItemKind(String insItemKindId){
		this.insItemKindId=insItemKindId;
	}
	
	
	
	/**
	 * Sets the list of amounts and a parent id, leaving insAmount and nonDeductible null.
	 */
	public InsItemKind(String insItemKindId, String name, String parentId,
			String[] insAmounts) {
		super();
		this.insItemKindId = insItemKindId;
		this.name = name;
		this.parentId = parentId;
		this.insAmounts = insAmounts;
	}


	/**
	 * Same as the constructor above but leaves parentId null.
	 */
	public InsItemKind(String insItemKindId, String name, String[] insAmounts) {
		super();
		this.insItemKindId = insItemKindId;
		this.name = name;
		this.insAmounts = insAmounts;
	}


	public int getCurrentItem() {
		// Null is returned as 0, so an item never given a position reads as the first one.
		return currentItem == null ? 0 : currentItem;
	}
	public InsAmountModel getDefaultOption() {
		return defaultOption;
	}
	public String getDescription() {
		return description;
	}
	public Integer getHasNonDeductible() {
		// Null reads as 0, so an item whose flag was never set reads as having none.
		return hasNonDeductible == null ? 0 : hasNonDeductible;
	}
	public String getInsAmount() {
		return insAmount;
	}
	public String[] getInsAmounts() {
		return insAmounts;
	}
	public String getInsItemKindId() {
		return insItemKindId;
	}
	public String getInsProductId() {
		return insProductId;
	}

	public String getItemLabel() {
		return itemLabel;
	}
	public String getName() {
		return name;
	}

    /**
     * description:不计免赔金额
     */

	public double getNonDedPrice() {
        // Returns 0.0 when the cost was never set, so sums need no null check.
        return nonDedPrice == null ? 0.0 : nonDedPrice;
	}
	/**
	 * Unlike the getters above, returns the Boolean as is, so it can be null.
	 */
	public Boolean getNonDeductible() {
		return nonDeductible;
	}
	public List<InsAmountModel> getOptions() {
		return options;
	}
	public String getParentId() {
		return parentId;
	}

    public double getPrice() {
        // Null reads as 0.0, the same as for nonDedPrice.
        return price == null ? 0.0 : price;
    }

	public double getSumPrice() {
		return sumPrice;
	}

	public void setCurrentItem(Integer currentItem) {
		this.currentItem = currentItem;
	}

	public void setDefaultOption(InsAmountModel defaultOption) {
		this.defaultOption = defaultOption;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHasNonDeductible(Integer hasNonDeductible) {
		this.hasNonDeductible = hasNonDeductible;
	}


	public void setInsAmount(String insAmount) {
		this.insAmount = insAmount;
	}
	public void setInsAmounts(String[] insAmounts) {
		this.insAmounts = insAmounts;
	}
	public void setInsItemKindId(String insItemKindId) {
		this.insItemKindId = insItemKindId;
	}
	public void setInsProductId(String insProductId) {
		this.insProductId = insProductId;
	}
	public void setItemLabel(String itemLabel) {
		this.itemLabel = itemLabel;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNonDedPrice(Double nonDedPrice) {
		this.nonDedPrice = nonDedPrice;
	}
	public void setNonDeductible(Boolean nonDeductible) {
		this.nonDeductible = nonDeductible;
	}

	public void setOptions(List<InsAmountModel> options) {
		this.options = options;
	}


	public void setParentId(String parentId) {
		this.parentId = parentId;
	}


	public void setPrice(Double price) {
		this.price = price;
	}

	public void setSumPrice(double sumPrice) {
		this.sumPrice = sumPrice;
	}

}
