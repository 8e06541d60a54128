/*
 * Handles a tap on the wallet's credits area. When UserInfoManager returns user info it opens
 * CreditsWebActivity with the adapter's context; otherwise it opens LoginActivity, so only that
 * null check decides where the tap leads.
 */
package com.galmevio.oneday.ui.wallet.adapter;

import android.view.View;

import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.credits.CreditsWebActivity;
import com.galmevio.oneday.ui.login.LoginActivity;

class CreditsClickListener implements View.OnClickListener {

    final WalletAdapter owner;

    CreditsClickListener(WalletAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            CreditsWebActivity.startActivity(owner.context);
        } else {
            LoginActivity.startActivity(owner.context);
        }
    }
}
