/*
 * Shows the signed-in user's wallet balance, expected profit and a transaction list, and starts
 * the withdraw flow. Requests go through WalletApi with this fragment as the callback. Search
 * results, withdraw checks, failures and errors are posted to the main-thread handler. There,
 * search results update the amounts and either put newer rows at the front (refresh) or add older
 * rows at the end (load more) of the list the adapter shares. An observer registered with
 * UpdateManager reloads or clears the screen when the login state changes, and isLoadingMore tells
 * every handler which list operation is in progress.
 */
package com.galmevio.oneday.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.CheckWithdrawModel;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.TransactionModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.WalletModel;
import com.galmevio.oneday.core.net.api.WalletApi;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.observer.MainObserver;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.wallet.adapter.TransactionAdapter;
import com.galmevio.oneday.ui.withdraw.WithdrawActivity;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.DialogUtils;
import com.galmevio.oneday.widget.OnDialogClickListener;
import com.galmevio.oneday.widget.OnLoadListener;
import com.galmevio.oneday.widget.OnPullRefreshListener;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.PullListView;
import com.galmevio.oneday.widget.RecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, request callback and pull-list listener, so all UI events and
 * network results meet in this one instance.
 */
public class MyWalletFragment extends Fragment implements
        View.OnClickListener, RequestCallback, OnLoadListener, OnPullRefreshListener {
    private ViewGroup emptyLayout;
    private ProgressView progressView;
    private Button withdrawBtn;
    private PullListView listView;
    private View refreshBtn;
    /**
     * Refresh results go to the front and load-more results go to the end, so index 0 supplies the
     * refresh timestamp and the last index supplies the load-more timestamp; the adapter is built
     * on this same list.
     */
    private List<TransactionModel> transactions = new ArrayList<TransactionModel>();

    private TextView balanceLabel;
    private TextView profitLabel;

    private TextView balanceView;
    private TextView profitView;

    private ViewGroup noLoginLayout;


    /**
     * Built in initData, which runs from onCreateView before initViews, so it already exists when
     * it is attached to the list view.
     */
    private TransactionAdapter adapter;
    /**
     * 用戶数据
     */
    private UserModel user;

    /**
     * 钱包接口请求
     */
    private WalletApi presenter;
    private Handler handler;

    /**
     * 标示是否加载更多
     */
    private boolean isLoadingMore;
    /**
     * Kept so that onDestroy, and initData on a later view creation, can unregister it from
     * UpdateManager.
     */
    private MainObserver userObserver;

    /**
     * Set to true by onCreateView and cleared by onStart after it writes the placeholder texts.
     */
    private boolean isFirstStart = true;
    /**
     * Turned off by a login event so the reload it starts shows no toast; handleWalletData turns
     * it back on.
     */
    private boolean shouldShowNoNewHint = true;
    /**
     * Delay in ms before a search result is applied; handleWalletData sets it to 0 while the empty
     * layout is shown and to 1500 otherwise.
     */
    private long refreshDelay = 1500L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet, container, false);

        // Lets onStart write placeholders into the freshly inflated views.
        isFirstStart = true;
        // Must run before onViewCreated, because initViews attaches the adapter that initData
        // creates.
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        // Runs after initViews because the logged-out branch changes views that initViews looks
        // up.
        loadWallet();
    }

    private void initViews(View view) {
        refreshBtn = view.findViewById(R.id.wallet_refresh_btn);
        RecordView recordView = (RecordView) view.findViewById(R.id.wallet_record_view);
        RelativeLayout leftLayout = recordView.getLeftLayout();
        RelativeLayout rightLayout = recordView.getRightLayout();
        // Each RecordView side holds its label as child 0 and its amount as child 1.
        balanceLabel = (TextView) leftLayout.getChildAt(0);
        profitLabel = (TextView) rightLayout.getChildAt(0);
        balanceView = (TextView) leftLayout.getChildAt(1);
        profitView = (TextView) rightLayout.getChildAt(1);

        progressView = (ProgressView) view.findViewById(R.id.progress_view);
        withdrawBtn = (Button) view.findViewById(R.id.withdraw_btn);
        listView = (PullListView) view.findViewById(R.id.bill_detail_listview);
        listView.setAdapter(adapter);
        listView.setMode(3);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        // The text is filled in by handleWalletData after each refresh that is not a load more.
        listView.getRefreshTimeView().setVisibility(View.VISIBLE);

        emptyLayout = (ViewGroup) view.findViewById(R.id.wallet_empty_layout);
        noLoginLayout = (ViewGroup) view.findViewById(R.id.wallet_no_login_layout);
        view.findViewById(R.id.click_login_tv).setOnClickListener(this);

        withdrawBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
    }

    private void initData() {
        adapter = new TransactionAdapter(getActivity(), transactions);
        presenter = new WalletApi(this);
        handler = new Handler();
        user = UserInfoManager.getInstance().getUserInfo();
        // onCreateView can run again on the same fragment, so the previous observer is removed
        // before a new one is added; otherwise both would react to every login event.
        if (userObserver != null) {
            UpdateManager.getInstance().deleteObserver(userObserver);
        }
        userObserver = new MainObserver() {

            @Override
            public void update(MainObserverModel model) {
                handleUserEvent(model);
            }


        };
        UpdateManager.getInstance().addObserver(userObserver);
    }

    private void handleUserEvent(MainObserverModel model) {
        // Only login events are handled; every other event type is ignored.
        switch (model.type) {
            case MainObserverModel.LOGIN_TYPE:
                // Suppresses the "no new transactions" toast for the load this event starts; the
                // next refresh result turns it back on.
                shouldShowNoNewHint = false;
                // A null user object resets the screen to the logged-out state.
                user = (UserModel) model.obj;
                if (user != null) {
                    ViewUtils.viewVisible(listView, View.VISIBLE);
                    ViewUtils.viewVisible(noLoginLayout, View.GONE);
                    progressView.show();
                    // Sends the same first-page request as loadWallet, with both timestamps set to
                    // zero.
                    presenter.getWalletAndTranscations("https://api.wallet.example/app/v1/wallets/transactions/search", user.getAccessToken(), user.getUserId(), 0, 0, 10, 1);
                } else {
                    // Clears the amounts and the list so the previous account's data is not shown
                    // after logout.
                    balanceView.setText("00.00");
                    profitView.setText("00.00");
                    transactions.clear();
                    adapter.notifyDataSetChanged();
                    ViewUtils.viewVisible(withdrawBtn, View.GONE);
                    ViewUtils.viewVisible(emptyLayout, View.GONE);
                    ViewUtils.viewVisible(listView, View.GONE);
                    ViewUtils.viewVisible(refreshBtn, View.GONE);

                    ViewUtils.viewVisible(noLoginLayout, View.VISIBLE);
                    progressView.hide();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Placeholders are set only on the first start after the view is created, so later
        // starts keep amounts that have already loaded.
        if (isFirstStart) {
            isFirstStart = false;
            balanceLabel.setText(getString(R.string.wallet_balance));
            profitLabel.setText(getString(R.string.expect_profit));

            balanceView.setText(getString(R.string.how_much));
            profitView.setText(getString(R.string.how_much));
        }
    }

    /**
     * Called from onViewCreated and onActivityResult; it sends zero timestamps, so the response is
     * handled as a refresh.
     */
    private void loadWallet() {
        if (user != null) {
            presenter.getWalletAndTranscations("https://api.wallet.example/app/v1/wallets/transactions/search", user.getAccessToken(), user.getUserId(), 0, 0, 10, 1);
        } else {
            // With no user, only the login prompt stays visible and no request is sent.
            progressView.hide();
            ViewUtils.viewVisible(withdrawBtn, View.GONE);
            ViewUtils.viewVisible(noLoginLayout, View.VISIBLE);
            ViewUtils.viewVisible(emptyLayout, View.GONE);
            ViewUtils.viewVisible(listView, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_login_tv:
                LoginActivity.startActivity(getActivity());
                break;
            case R.id.withdraw_btn: //提现
                // A logged-out tap asks whether to log in instead of sending the check.
                if (user == null) {
                    showLoginDialog();
                    return;
                }
                Object obj = withdrawBtn.getTag();
                // The tag is an in-flight guard so repeated taps send one check;
                // handleWithdrawCheck, handleRequestError and onRequestFailure set it back to false.
                if (obj instanceof Boolean && (boolean) obj) {
                    return;
                }
                // The tag stays true until a response, failure or error handler resets it.
                withdrawBtn.setTag(true);
                presenter.checkIsAbleWithdraw("https://api.wallet.example/app/v1/wallets/isablewithdraw", user.getAccessToken(), user.getUserId());
                break;
            case R.id.wallet_refresh_btn:
                // Scrolls to the top so the refresh header is in view before the refresh begins.
                listView.setSelection(0);
                listView.refresh();
                // Stays disabled until handleWalletData, handleRequestError or onRequestFailure
                // enables it again.
                refreshBtn.setEnabled(false);
                break;
        }
    }


    /**
     * OK opens the login screen; Cancel and any other choice only close the dialog.
     */
    private void showLoginDialog() {
        DialogUtils.createLevelDialog(
                getActivity(),
                true,
                getString(R.string.is_goto_login),
                getString(R.string.cancle),
                getString(R.string.login),
                new OnDialogClickListener() {

                    @Override
                    public void onClick(int which) {
                        switch (which) {
                            case OnDialogClickListener.OK:
                                LoginActivity.startActivity(getActivity());
                                break;
                            case OnDialogClickListener.CANCEL:
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onRequestSuccess(String url, final Object data) {
        // Search results wait refreshDelay ms before they are applied, while the withdraw check is
        // applied at once. Both run on the handler created on the main thread, so they may change
        // views.
        if ("https://api.wallet.example/app/v1/wallets/transactions/search".equals(url)) {
            HandlerUtils.postDelayedHandler(handler, new Runnable() {
                @Override
                public void run() {
                    handleWalletData(data);
                }
            }, refreshDelay);
        } else if ("https://api.wallet.example/app/v1/wallets/isablewithdraw".equals(url)) { //判断是否满足提现条件
            HandlerUtils.postHandler(handler, new Runnable() {
                @Override
                public void run() {
                    handleWithdrawCheck(data);
                }
            });

        }
    }

    private void handleWithdrawCheck(Object data) {
        // If the response does not parse, no screen opens and only the tag reset below runs.
        CheckWithdrawModel model = JsonUtils.parseObject(data, CheckWithdrawModel.class);
        if (model != null) {
            if (model.getIsAbleWithdraw() == 1) {
                // Passes the balance text as shown; request code 10 is the one onActivityResult
                // checks to reload.
                WithdrawActivity.startActivityForResult(getActivity(), balanceView.getText().toString(), 10);
            } else {
                ToastUtils.showShort(getActivity(), model.getMessage());
            }
        }
        withdrawBtn.setTag(false);
    }

    private void handleWalletData(Object data) {
        // Enables the refresh button that a tap on it disabled.
        ViewUtils.viewVisible(refreshBtn, View.VISIBLE);
        refreshBtn.setEnabled(true);

        // The last-refresh time changes only for refresh results, not for load more.
        if (!isLoadingMore) {
            listView.getRefreshTimeView().setText(getString(R.string.last_refresh_time, 
                    DateUtils.format(System.currentTimeMillis(), "MM-dd HH:mm:ss")));
        }
        WalletModel model = JsonUtils.parseObject(data, WalletModel.class);
        if (model != null) {
            // Load more: new rows are added at the end and only this page's size decides whether
            // more pages remain.
            if (isLoadingMore) {
                if (model.getTransactions() != null && model.getTransactions().size() > 0) {
                    transactions.addAll(model.getTransactions());
                    adapter.setData(transactions);
                    // For example, a page of 4 rows is under 10, so load more is turned off and
                    // the no-more toast shows.
                    updateLoadState(model.getTransactions(), true);
                } else {
                    stopLoading();
                }
                isLoadingMore = false;
            } else {
                // Only refresh results replace the balance and profit texts.
                balanceView.setText(StringUtils.buildTwoDecimalString(model.getBalance()));
                profitView.setText(StringUtils.buildTwoDecimalString(model.getProfit()));
                if (model.getTransactions() != null && model.getTransactions().size() > 0) {
                    // Newer rows go to the front, e.g. 12 held plus 3 new gives 15 rows. The whole
                    // list, not the new page, is then checked against 10 rows, so a short refresh
                    // alone does not turn off load more.
                    transactions.addAll(0, model.getTransactions());
                    shouldShowNoNewHint = true;
                    listView.onRefreshComplete();
                    adapter.setData(transactions);
                    updateLoadState(transactions, false);
                } else {
                    // An empty refresh shows the toast, unless a login event turned it off; in
                    // that case the flag is only restored for the next refresh.
                    if (shouldShowNoNewHint) {
                        ToastUtils.showShort(getActivity(), getString(R.string.no_new_transaction));
                    } else {
                        shouldShowNoNewHint = true;
                    }
                    stopLoading();
                }
            }
        } else {
            stopLoading();
        }

        // The empty layout shows only when the list is empty and the balance is zero or the
        // response did not parse. In that case refreshDelay becomes 0 so the next result shows
        // without a wait.
        if ((model == null || model.getBalance() == 0) && transactions.size() == 0) {
            ViewUtils.viewVisible(withdrawBtn, View.GONE);
            ViewUtils.viewVisible(emptyLayout, View.VISIBLE);
            ViewUtils.viewVisible(noLoginLayout, View.GONE);
            ViewUtils.viewVisible(listView, View.GONE);
            refreshDelay = 0L;
        } else {
            ViewUtils.viewVisible(withdrawBtn, View.VISIBLE);
            ViewUtils.viewVisible(emptyLayout, View.GONE);
            ViewUtils.viewVisible(noLoginLayout, View.GONE);
            ViewUtils.viewVisible(listView, View.VISIBLE);
            refreshDelay = 1500L;
        }

        // Hides the progress view that loadWallet's callers and the login handler show.
        progressView.hide();
    }

    /**
     * A size under 10 is treated as the last page; the toast is shown only when shouldShowHint is
     * true, which is how handleWalletData passes it for load more.
     */
    private void updateLoadState(List<TransactionModel> models, boolean shouldShowHint) {
        if (models.size() < 10) {
            listView.onLoadComplete(false);
            if (shouldShowHint) {
                ToastUtils.showShort(getActivity(), getString(R.string.no_more_transaction));
            }
        } else {
            listView.onLoadComplete(true);
        }
    }

    /**
     * Ends the pull state after a response with no rows or no parse. After load more, more pages
     * are reported only while the list holds over 10 rows. After a refresh, load more is turned
     * off once the list has fewer than 10 rows, e.g. 7.
     */
    private void stopLoading() {
        if (isLoadingMore) {
            listView.onLoadComplete(transactions.size() > 10);
        } else {
            listView.onRefreshComplete();
            if (transactions.size() < 10) {
                listView.onLoadComplete(false);
            }
        }
    }

    @Override
    public void onRequestFailure(final String url) {
        // Resets the withdraw tag whatever the URL was. Refresh and progress state are restored
        // only for the search request.
        HandlerUtils.postHandler(handler, new Runnable() {
            @Override
            public void run() {
                ToastUtils.showLong(getActivity(), getString(R.string.net_error));
                withdrawBtn.setTag(false);
                if ("https://api.wallet.example/app/v1/wallets/transactions/search".equals(url)) {
                    refreshBtn.setEnabled(true);
                    progressView.hide();
                    listView.onRefreshComplete();
                }
                // Clears load-more mode so the next search response is treated as a refresh.
                if (isLoadingMore) {
                    isLoadingMore = false;
                }
            }
        });
    }

    @Override
    public void onRequestException(final String url, final int errorCode, final String messgae) {
        HandlerUtils.postHandler(handler, new Runnable() {
            @Override
            public void run() {
                handleRequestError(url, errorCode, messgae);
            }
        });
    }

    /**
     * 错误处理
     */
    private void handleRequestError(String url, int errorCode, String messgae) {
        // The withdraw tag and toast are handled for every error code before the 44444 check
        // below.
        withdrawBtn.setTag(false);
        ToastUtils.showShort(getActivity(), messgae);
        // For code 44444 only the tag reset and toast run; the refresh button, progress view, list
        // state and isLoadingMore are left unchanged.
        if (errorCode != 44444) {
            if ("https://api.wallet.example/app/v1/wallets/transactions/search".equals(url)) {
                refreshBtn.setEnabled(true);
                progressView.hide();
                ViewUtils.viewVisible(withdrawBtn, View.GONE);
                listView.onRefreshComplete();
                // A failed load more keeps whatever more-pages state the list view already had.
                if (isLoadingMore) {
                    if (listView.hasMorePage()) {
                        listView.onLoadComplete(true);
                    } else {
                        listView.onLoadComplete(false);
                    }
                }
            }
            if (isLoadingMore) {
                isLoadingMore = false;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the list before reloading so the zero-timestamp response, which goes to the
        // front, rebuilds it instead of doubling the rows.
        if (requestCode == 10) { //从提现页返回后，重新加载钱包列表
            if (transactions.size() > 0) {
                transactions.clear();
            }
            progressView.show();
            loadWallet();
        }
    }

    /**
     * Does nothing when logged out. Otherwise it marks load-more mode and requests rows using the
     * last row's time, or 0 when the list is empty.
     */
    @Override
    public void onLoad() {
        if (user != null) {
            isLoadingMore = true;
            int size = transactions.size();
            long lasttime = 0;
            if (size > 0) {
                // The last row is the oldest one added by load more, so the next page continues
                // from there.
                lasttime = transactions.get(size - 1).getTransactionTime();
            }
            presenter.getWalletAndTranscations("https://api.wallet.example/app/v1/wallets/transactions/search", user.getAccessToken(), user.getUserId(), 0, lasttime, 10, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Sends the first row's time, or 0 when the list is empty; the result is handled as a
        // refresh because isLoadingMore is false.
        if (user != null) {
            long firsttime = 0;
            if (transactions.size() > 0) {
                firsttime = transactions.get(0).getTransactionTime();
            }
            presenter.getWalletAndTranscations("https://api.wallet.example/app/v1/wallets/transactions/search", user.getAccessToken(), user.getUserId(), firsttime, 0, 10, 1);
        }
    }

    /**
     * Drops pending posted runnables, including a delayed handleWalletData, so none of them touch
     * views after destruction, and unregisters the login observer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        UpdateManager.getInstance().deleteObserver(userObserver);
    }
}
