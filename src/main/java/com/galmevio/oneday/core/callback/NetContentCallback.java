/*
 * Single-method callback that hands over a NetReturnModel describing one network result.
 */
package com.galmevio.oneday.core.callback;

import com.galmevio.oneday.bean.NetReturnModel;

public interface NetContentCallback {
	void onNetContent(NetReturnModel model);
}
