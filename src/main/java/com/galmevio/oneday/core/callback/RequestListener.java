package com.galmevio.oneday.core.callback;

import com.galmevio.oneday.bean.NetReturnModel;

/**
 * Receives the outcome of one HTTP request task as a NetReturnModel: success, exception (non-zero
 * status or no network) or failure (empty reply).
 */
public interface RequestListener {
	void onRequestSuccess(NetReturnModel model);
	void onRequestException(NetReturnModel model);
	void onRequestFailure(NetReturnModel model);
}
