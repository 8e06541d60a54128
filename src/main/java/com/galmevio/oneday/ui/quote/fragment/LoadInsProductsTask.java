/*
 * Loads the insurance products for the owner's vehicle region into owner.insProducts. When
 * DigestManager.isSameLocalAndServer reports a match for that region, they come from the local
 * database; otherwise every stored product is cleared and owner.quoteApi is asked to fetch them
 * again. The owner's fields are read directly, so context, vehicle, user, insProducts, handler and
 * quoteApi must be set before run.
 */
package com.galmevio.oneday.ui.quote.fragment;

import com.galmevio.oneday.bean.InsItemKind;
import com.galmevio.oneday.bean.InsProduct;
import com.galmevio.oneday.core.db.helper.InsProductHelper;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;

import java.util.List;

class LoadInsProductsTask implements Runnable {
	private QuoteCreateFragment owner;

	LoadInsProductsTask(QuoteCreateFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void run() {
		//先根据摘要判断是否需要从服务器获取最新的数据
		if (DigestManager.getInstance().isSameLocalAndServer(owner.context, "insProductDigest",
				owner.vehicle.getRegionId())) {
			List<InsProduct> insProducts = InsProductHelper.getInstance(owner.context)
					.query(owner.vehicle.getRegionId());
			// A null or empty cache, even with a matching digest, falls back to the same
			// clear-and-fetch path.
			if (insProducts != null && insProducts.size() > 0) {
				for (InsProduct product : insProducts) {
					// Item kinds are stored as one JSON string per row, so each product is rebuilt
					// before it is handed to the owner.
					product.setInsItemKinds(JsonUtils.parseArray(product.getInsItemKindJsonStr(), InsItemKind.class));
				}
				owner.insProducts.addAll(insProducts);
				owner.handler.sendEmptyMessage(110);
			} else {
				//清除本地保险产品
				InsProductHelper.getInstance(owner.context).deleteAll();
				owner.quoteApi.getQuotePro(owner.user.getAccessToken(), owner.vehicle.getRegionId());
			}
		} else {
			//清除本地保险产品
			InsProductHelper.getInstance(owner.context).deleteAll();
			//发送请求获取数据插入本地
			owner.quoteApi.getQuotePro(owner.user.getAccessToken(), owner.vehicle.getRegionId());
		}
	}
}
