/*
 * Wraps a list of NewCouponModel entries in a single result field, read and written through its
 * getter and setter.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;
import com.galmevio.oneday.bean.NewCouponModel;

import java.util.List;

public class JsCouponModel extends BeanModel{

	private List<NewCouponModel> result;

	public List<NewCouponModel> getResult() {
		return result;
	}

	public void setResult(List<NewCouponModel> result) {
		this.result = result;
	}
}
