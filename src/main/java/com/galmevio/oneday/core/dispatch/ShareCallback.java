/*
 * Single-method callback contract that hands a ShareModel to whoever implements it.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.ShareModel;

public interface ShareCallback {

    void onShareContent(ShareModel shareModel);

}
