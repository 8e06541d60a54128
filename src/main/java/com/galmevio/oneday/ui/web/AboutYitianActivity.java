/*
 * Shows the about page in the shared web screen. initUrl loads a local file when HtmlConfigHelper
 * has an "about" entry and otherwise uses the remote about page. onCreate parses a fixed JSON
 * action bar, with back and close on the left and share on the right, and passes it to setHeader.
 * Share content passed to onShareContent is stored in a field.
 */
package com.galmevio.oneday.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmevio.oneday.base.WebActivity2;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.core.db.helper.HtmlConfigHelper;
import com.galmevio.oneday.core.db.model.HtmlConfigModel;
import com.galmevio.oneday.core.dispatch.ShareCallback;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.UrlUtils;
import com.galmevio.oneday.widget.web.model.ActionBarModel;

public class AboutYitianActivity extends WebActivity2 implements View.OnClickListener, ShareCallback {

	private ShareModel shareModel;

	private void setupHeader() {
		String json = "{left: [{type: 'back'},{type: 'close', status: -1}],"
				+ "right: [{type: 'share',shareType: 6}]}";
		ActionBarModel headerModel = JsonUtils.parseObject(json, ActionBarModel.class);
		setHeader(headerModel);
	}

	private void initExtras() {
	}

	public static void startActivity(Context from) {
		Intent intent = new Intent(from, AboutYitianActivity.class);
		from.startActivity(intent);
	}

	@Override
	public String initUrl() {
		HtmlConfigModel model = HtmlConfigHelper.getInstance(this).query("about");
		if (model == null) {
			// Used when no local copy is registered, so the page still loads from the network.
			return "https://page.app.example/web/about";
		} else {
			return UrlUtils.buildFileUrl(model.getSourcePath());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupHeader();
		initExtras();
	}

	@Override
	public void onShareContent(ShareModel shareModel) {
		this.shareModel = shareModel;
	}
}
