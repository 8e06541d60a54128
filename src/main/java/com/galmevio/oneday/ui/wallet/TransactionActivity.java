/*
 * Shows the user's transaction history as a paged list with pull-to-refresh and load-more.
 * onCreate must run initData before initViews, since the list is given the adapter built there,
 * and loadData needs the request object and cached user. The first load and a refresh ask for the
 * first page of 10; onLoad asks for the next page from the number of rows already held. Every
 * response comes through onNetContent, where the loadingMore flag decides whether the page
 * replaces or is appended to the rows kept in the shared TransactionsModel.
 */
package com.galmevio.oneday.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.TransactionModel;
import com.galmevio.oneday.bean.TransactionsModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.WalletApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.wallet.adapter.TransactionAdapter;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.OnLoadListener;
import com.galmevio.oneday.widget.PullListView;

import java.util.List;

public class TransactionActivity extends TitleActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, NetContentCallback, OnLoadListener {

    private WalletApi request;
    /**
     * Set only by onLoad and cleared by the next response, which is then treated as an appended
     * page.
     */
    private boolean loadingMore;
    /**
     * Accumulated rows plus the server total; onLoad reads both to build the next-page request.
     */
    private TransactionsModel transactions;
    private SwipeRefreshLayout refreshLayout;
    private TransactionAdapter adapter;
    private UserModel user;
    private PullListView listView;

    /**
     * Tells the list whether another page may follow, judged on the page just received: 7 rows
     * passes false, 10 rows passes true, and a null page leaves the list state as it was.
     */
    private void updateLoadState(List<TransactionModel> transactions) {
        if (transactions != null) {
            if (transactions.size() < 10) {
                listView.onLoadComplete(false);
            } else {
                listView.onLoadComplete(true);
            }
        }
    }

    private void initData() {
        transactions = new TransactionsModel();
        transactions.init();
        adapter = new TransactionAdapter(this);
        request = new WalletApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
    }

    private void initViews() {
        titleView.setText(R.string.account_detail);
        leftImage.setOnClickListener(this);
        listView = (PullListView) findViewById(R.id.transaction_list_view);
        listView.setMode(1);
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.transaction_refresh_layout);
        ViewUtils.setColorSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
    }


    private void loadData() {
        if (user != null) {
            request.getTransaction(user.getAccessToken(), user.getUserId(), 0, 10, 0);
        }
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TransactionActivity.class));
    }

    @Override
    public int initContentView() {
        return R.layout.activity_transaction;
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
    public void onLoad() {
        if (user != null) {
            loadingMore = true;
            // With 20 rows already held, the call passes 20, 10 and the stored total where the
            // first-page call passes 0, 10 and 0.
            request.getTransaction(user.getAccessToken(), user.getUserId(), transactions.getTransactions().size(), 10, transactions.getTotal());
        }
    }


    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Status -1 only stops the spinners and ends any load-more, and the rows already shown stay.
        if (returnModel.status == -1) {
            loadingMore = false;
            refreshLayout.setRefreshing(false);
            progressView.hide();
        } else {
            TransactionsModel transactionsModel = JsonUtils.parseObject(returnModel.result, TransactionsModel.class);
            // An appended page only adds rows; the total and the refresh spinner are left alone.
            if (loadingMore) {
                loadingMore = false;
                if (transactionsModel.getTransactions() != null) {
                    transactions.getTransactions().addAll(transactionsModel.getTransactions());
                }
            } else {
                // A first-page response always replaces the total but replaces rows only when the
                // page is non-empty, so an empty page keeps the rows held before.
                transactions.setTotal(transactionsModel.getTotal());
                if (transactionsModel.getTransactions() != null && transactionsModel.getTransactions().size() > 0) {
                    transactions.getTransactions().clear();
                    transactions.getTransactions().addAll(transactionsModel.getTransactions());
                }
                refreshLayout.setRefreshing(false);
            }
            // Emptiness is judged on all held rows, not on the new page, so an empty page still
            // shows the list when earlier rows exist.
            if (AppUtils.listIsEmpty(transactions.getTransactions())) {
                showProgressHint(R.string.no_transaction, 0);
            } else {
                adapter.setData(transactions.getTransactions());
                // Load state comes from the new page's size, so an appended page of 3 rows passes
                // false.
                updateLoadState(transactionsModel.getTransactions());
                progressView.hide();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Same request as loadData; if a load-more is still pending, loadingMore is still set and
        // the response is appended instead of replacing.
        if (user != null) {
            request.getTransaction(user.getAccessToken(), user.getUserId(), 0, 10, 0);
        }
    }
}
