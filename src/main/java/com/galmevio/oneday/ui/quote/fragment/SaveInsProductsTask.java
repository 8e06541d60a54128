/*
 * Writes owner.insProducts to the local database for the vehicle's region. Each product is tagged
 * with the region and its item kinds serialized to the JSON string column, then updated if it
 * already exists or inserted otherwise.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.core.db.helper.InsProductHelper;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;

class SaveInsProductsTask implements Runnable {
	private QuoteCreateFragment owner;

	SaveInsProductsTask(QuoteCreateFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void run() {
		for (InsProduct product : owner.insProducts) {
			product.setRegionId(owner.vehicle.getRegionId());
			product.setInsItemKindJsonStr(JsonUtils.toJsonString(product.getInsItemKinds()));
			if (InsProductHelper.getInstance(owner.context).exist(product)) {
				InsProductHelper.getInstance(owner.context).update(product);
			} else {
				InsProductHelper.getInstance(owner.context).insert(product);
			}
		}
		// The local digest is updated only after the loop finishes, so an exception midway leaves
		// it unchanged.
		DigestManager.getInstance().updateLocalDigest(owner.context, "insProductDigest", owner.vehicle.getRegionId());
	}

}
