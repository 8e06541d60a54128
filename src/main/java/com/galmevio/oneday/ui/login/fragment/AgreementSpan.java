/*
 * A clickable span over the agreement part of the SMS login notice; a tap opens a ProtocolDialog
 * with the registration agreement page in the fragment's child fragment manager.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmevio.oneday.ui.dialog.ProtocolDialog;

/** 协议Span */
class AgreementSpan extends ClickableSpan {
	private final SmsLoginFragment fragment;

	AgreementSpan(SmsLoginFragment smsLoginFragment) {
		this.fragment = smsLoginFragment;
	}

	@Override
	public void onClick(View widget) {
		String url = "https://page.service.example/web/law/register";
		ProtocolDialog protocolDialog = ProtocolDialog.newInstance("", url);
		protocolDialog.show(fragment.getChildFragmentManager(), "protocol");
	}

}
