/*
 * Receives the result of the HTML config request on behalf of HtmlSourceManager. Exceptions and
 * failures both report -1 through notifyComplete. On success the result is parsed as an HtmlModel.
 * A non-empty config list goes to saveConfigs, and a non-empty zip list goes to processZips after
 * the server version is stored. A result that does not parse calls nothing on the owner.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.HtmlModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;

class HtmlConfigRequestListener implements com.galmevio.oneday.core.callback.RequestListener {

    final HtmlSourceManager owner;

    HtmlConfigRequestListener(HtmlSourceManager htmlsourcemanager) {
        owner = htmlsourcemanager;
    }

    @Override
    public void onRequestException(NetReturnModel netreturnmodel) {
        owner.notifyComplete(-1);
    }

    @Override
    public void onRequestFailure(NetReturnModel netreturnmodel) {
        owner.notifyComplete(-1);
    }

    @Override
    public void onRequestSuccess(NetReturnModel netreturnmodel) {
        HtmlModel htmlModel = JsonUtils.parseObject(
                netreturnmodel.result, com.galmevio.oneday.bean.HtmlModel.class);
        if (htmlModel != null) {
            if (!AppUtils.listIsEmpty(htmlModel.getConfigs())) {
                owner.saveConfigs(htmlModel.getConfigs());
            }
            if (!AppUtils.listIsEmpty(htmlModel.getZips())) {
                // Stores the htmlVersion of the last zip in the list as the server version, so the
                // list order decides this value. This happens before processZips runs.
                PreferenceStore.setIntegerExtra2Fixed("html_source_server_version",
                        htmlModel.getZips().get(htmlModel.getZips().size() - 1).getHtmlVersion());
                owner.processZips(htmlModel.getZips());
            }
        }
    }
}
