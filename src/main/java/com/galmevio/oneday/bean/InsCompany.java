/*
 * Holds an insurance company's id, logo and name as strings, filled through setters after the
 * no-argument constructor.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

public class InsCompany implements Serializable{

	/**
	 * Fixed at 1, so serialized copies stay readable only while the field set stays compatible
	 * with it.
	 */
	private static final long serialVersionUID = 1L;
	
	private String insCompanyId;
	
	private String logo;
	
	private String name;
	
	public InsCompany(){
		
	}
	
	public String getInsCompanyId() {
		return insCompanyId;
	}
	public String getLogo() {
		return logo;
	}
	public String getName() {
		return name;
	}
	public void setInsCompanyId(String insCompanyId) {
		this.insCompanyId = insCompanyId;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public void setName(String name) {
		this.name = name;
	}
}
