/*
 * Builds the wallet screen from five kinds of server response that all come back through
 * onNetContent and are told apart by request URL. loadData asks for the user profile and two
 * common texts, and in that chain the wallet and credits requests are sent only once the profile
 * response reaches onUserLoaded. Each handler stores its piece and pushes wallet, credits and both
 * hints to the adapter together, so the pieces may arrive in any order. initData registers an
 * observer with MainObservable that onDestroy removes, and adapter row clicks lead to withdrawal,
 * transactions or coupons.
 */
package com.galmevio.oneday.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.CheckWithdrawModel;
import com.galmevio.oneday.bean.CommonText;
import com.galmevio.oneday.bean.CreditsModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.WalletModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.core.api.CreditApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.api.WalletApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback2.RecyclerClickListener;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ModelObserver;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.coupon.CouponPageActivity;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.policy.adapter.PolicyLayoutType;
import com.galmevio.oneday.ui.policy.adapter.SpacingItemDecoration;
import com.galmevio.oneday.ui.wallet.adapter.WalletAdapter;
import com.galmevio.oneday.ui.withdraw.WithdrawActivity;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;

public class WalletActivity extends TitleActivity implements View.OnClickListener, NetContentCallback, RecyclerClickListener {


    private UserApi userRequest;
    private AppApi commonTextRequest;
    private CreditApi creditsRequest;
    private WalletApi walletRequest;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private UserModel user;
    /**
     * Set from the common text with business type 100010; null until that response arrives.
     */
    private String withdrawHint;
    /**
     * Set from the common text with business type 100011; null until that response arrives.
     */
    private String rechargeHint;
    /**
     * A null parse still overwrites this field but is not pushed to the adapter.
     */
    private CreditsModel credits;
    /**
     * Needed by onWithdrawChecked for the balances; while it is null, a permitted withdrawal opens
     * nothing.
     */
    private WalletModel wallet;

    private ModelObserver walletObserver;
    private WalletAdapter walletAdapter;
    private ProgressDialog loadingDialog;

    /**
     * Pushes whatever credits and hints are held at the time, so nulls reach the adapter while
     * those responses are pending; also ends the first-load progress and any refresh spinner.
     */
    private void onWalletLoaded(Object result) {
        wallet = JsonUtils.parseObject(result, WalletModel.class);
        walletAdapter.setData(wallet, credits, withdrawHint, rechargeHint);
        progressView.hide();
        refreshLayout.setRefreshing(false);
    }


    /**
     * Both hint requests share one URL, so the business type in the body picks the field: 100011
     * sets rechargeHint, 100010 sets withdrawHint, and any other type is dropped without touching
     * the adapter.
     */
    private void onCommonTextLoaded(Object result) {
        CommonText commonText = JsonUtils.parseObject(result, CommonText.class);
        if (commonText.getBusinessType() == 100011) {
            rechargeHint = commonText.getContent();
            walletAdapter.setData(wallet, credits, withdrawHint, rechargeHint);
        } else if (commonText.getBusinessType() == 100010) {
            withdrawHint = commonText.getContent();
            walletAdapter.setData(wallet, credits, withdrawHint, rechargeHint);
        }
    }

    /**
     * Answers the check started in onWithdrawClicked, whose dialog is hidden first. A value of 1
     * opens the withdrawal screen with the total, balance and blocked amounts and request code
     * 0x0a, which onActivityResult matches to refetch the wallet; any other value shows the
     * server's message. A null model does nothing beyond hiding the dialog.
     */
    private void onWithdrawChecked(Object result) {
        loadingDialog.hide();
        CheckWithdrawModel model = JsonUtils.parseObject(result, CheckWithdrawModel.class);
        if (model != null) {
            if (model.getIsAbleWithdraw() == 1) {
                if (wallet != null) {
                    WithdrawActivity.startActivityForResult(this, wallet.getTotalBalance(), wallet.getBalance(), wallet.getBlockedFunds(), 0x0a);
                }
            } else {
                ToastUtils.showWarnShort(this, model.getMessage());
            }
        }
    }

    /**
     * Only the status is copied into the cached user, which onWithdrawClicked reads. The wallet
     * and credits requests are sent even when the body fails to parse; user is set here because
     * the profile is only requested when it is.
     */
    private void onUserLoaded(Object result) {
        UserModel userModel = JsonUtils.parseObject(result, UserModel.class);
        if (userModel != null) {
            user.setStatus(userModel.getStatus());
        }
        walletRequest.getWallet(user.getAccessToken(), user.getUserId());
        creditsRequest.showCredits(user.getAccessToken(), user.getUserId());
    }


    /**
     * Order matters: the adapter gets its click listener before initViews attaches it, and the
     * cached user read here decides whether loadData requests anything.
     */
    private void initData() {
        userRequest = new UserApi(this);
        walletRequest = new WalletApi(this);
        commonTextRequest = new AppApi(this);
        creditsRequest = new CreditApi(this);
        walletAdapter = new WalletAdapter(this);
        walletAdapter.setClickListener(this);
        user = UserInfoManager.getInstance().getUserInfo();
        // Kept as a field so onDestroy can remove the same instance it added.
        walletObserver = new WalletActivityObserver(this);
        MainObservable.getInstance().addObserver(walletObserver);
    }

    private void initViews() {
        titleView.setText(R.string.wallet);
        leftImage.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.wallet_refresh_layout);
        ViewUtils.setColorSchemeResources(refreshLayout);
        // A swipe reruns the whole loadData chain through WalletRefreshListener.
        refreshLayout.setOnRefreshListener(new WalletRefreshListener(this));
        recyclerView = (RecyclerView) findViewById(R.id.wallet_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, PolicyLayoutType.List, 10));
        recyclerView.setAdapter(walletAdapter);
    }

    private void onCreditsLoaded(Object result) {
        credits = JsonUtils.parseObject(result, CreditsModel.class);
        if (credits != null) {
            walletAdapter.setData(wallet, credits, withdrawHint, rechargeHint);
        }
    }


    /**
     * Package-private so WalletRefreshListener can call it. Without a user it only hides the
     * progress view and stops the refresh spinner.
     */
    final void loadData() {
        if (user != null) {
            String accessToken = user.getAccessToken();
            String userId = user.getUserId();
            userRequest.getUser(accessToken, userId);
            // Two calls to the same URL; onCommonTextLoaded tells the responses apart by business
            // type.
            commonTextRequest.getCommonText(accessToken, userId, 100010);
            commonTextRequest.getCommonText(accessToken, userId, 100011);
        } else {
            progressView.hide();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shown instead of the withdrawal check when the cached user's status is 2.
     */
    private void showSetPsdDialog() {
        DoubleButtonDialog.newInstance(true, getString(R.string.set_psd), getString(R.string.qting_psd),
                getString(R.string.cancel), getString(R.string.set_psd), new SetPsdDialogListener(this))
                .show(getSupportFragmentManager(), "set_psd");
    }


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    public int initContentView() {
        return R.layout.activity_wallet;
    }

    /**
     * Refused with a toast while the swipe refresh runs. User status 2 leads to the set-password
     * dialog; any other status shows a progress dialog and asks the server whether withdrawal is
     * allowed, answered in onWithdrawChecked. user is non-null here because onRecyclerClick checks
     * it first.
     */
    private void onWithdrawClicked() {
        if (refreshLayout.isRefreshing()) {
            ToastUtils.showWarnShort(this, getString(R.string.is_refreshing));
            return;
        }
        if (user.getStatus() == 2) {
            showSetPsdDialog();
        } else {
            loadingDialog = ProgressDialog.newInstance(getString(R.string.check_is_able_withdraw));
            loadingDialog.show(getSupportFragmentManager(), "check_withdraw");
            walletRequest.checkIsAbleWithdraw(user.getAccessToken(), user.getUserId());
        }
    }


    /**
     * Null-safe because a status -1 response can arrive before any withdrawal check has created
     * the dialog.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0x0A:
                    if (user != null) {
                        walletRequest.getWallet(user.getAccessToken(), user.getUserId());
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_view:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        MainObservable.getInstance().deleteObserver(walletObserver);
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Status -1 clears all three spinners, whichever request it came from; otherwise the URL
        // picks the handler, and a response for any other URL is ignored.
        if (returnModel.status == -1) {
            progressView.hide();
            dismissLoading();
            refreshLayout.setRefreshing(false);
        } else if ("https://api.app.example/v1/users/profile/show".equals(returnModel.url)) {
            onUserLoaded(returnModel.result);
        } else if ("https://api.app.example/v1/wallets/show".equals(returnModel.url)) {
            onWalletLoaded(returnModel.result);
        } else if ("https://api.insure.example/v1/text/common".equals(returnModel.url)) {
            onCommonTextLoaded(returnModel.result);
        } else if ("https://api.app.example/v1/wallets/isablewithdraw".equals(returnModel.url)) {
            onWithdrawChecked(returnModel.result);
        } else if ("https://api.insure.example/v1/credits/show".equals(returnModel.url)) {
            onCreditsLoaded(returnModel.result);
        }
    }

    @Override
    public void onRecyclerClick(int position) {
        if (user == null) {
            LoginActivity.startActivity(this);
        } else {
            LogUtils.e("position = " + position);
            switch (position) {
                case 0:
                    onWithdrawClicked();
                    break;
                case 1:
                    TransactionActivity.startActivity(this);
                    break;
                case 2:
                    CouponPageActivity.startActivity(this, "https://page.app.example/web/app/coupon");
                    break;
            }
        }
    }

    /**
     * Called by WalletActivityObserver; only USER_CHANGE events refetch the profile, which through
     * onUserLoaded also refetches wallet and credits.
     */
    public void update(MainObserverModel eventModel) {
        if (eventModel.type == MainObserverModel.USER_CHANGE) {
            if (user != null) {
                userRequest.getUser(user.getAccessToken(), user.getUserId());
            }
        }

    }
}
