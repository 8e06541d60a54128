/*
 * Lists the user's orders page by page and lets the user open, pay for or delete one. onCreateView
 * creates the requesters, the handler and an adapter over orderList, onViewCreated binds views and
 * requests the first ten orders, and onLoad asks for the next ten starting at the current list
 * size. All request callbacks post to the handler; a success tagged ORDER_LIST_URL appends rows,
 * and any other success is handled as the deletion of the row at selectedPosition. The right view
 * in the title bar and finishBtn switch the adapter into and out of delete mode.
 */
package com.galmevio.oneday.ui.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.core.update.UpdateManager;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.core.http.request.ActionRequester;
import com.galmevio.oneday.core.http.request.OperationRequester;
import com.galmevio.oneday.core.http.request.OrderRequester;
import com.galmevio.oneday.ui.order.OrderDetailActivity;
import com.galmevio.oneday.ui.order.adapter.IClickViewListener;
import com.galmevio.oneday.ui.order.adapter.OrderAdapter;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.widget.DialogUtils;
import com.galmevio.oneday.widget.OnLoadListener;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestCallback, IClickViewListener, OnLoadListener {

    /**
     * Also the tag that onRequestSuccess uses to tell list responses apart from deletion
     * responses.
     */
    private static final String ORDER_LIST_URL = "https://api.shop.example/app-alpha/v1/orders/list";

    private PullListView listView;
    private TextView     titleTv;
    private TextView     rightTv;
    private Button finishBtn;
    private ProgressView progressView;

    /**
     * Rows shown by the adapter; each page is appended here, and its size is the offset sent for
     * the next page.
     */
    private List<OrderModel>    orderList  = new ArrayList<OrderModel>();
    private OrderAdapter     adapter;
    OrderRequester orderRequester;
    private OperationRequester deleteRequester;
    private ActionRequester actionRequester;
    private Handler             handler;
    /**
     * Lets onStart set the title texts only the first time it runs.
     */
    private boolean             firstLoad  = true;

    UserModel                   userModel;
    /**
     * Index of the row that onDeleteSuccess removes.
     */
    int                         selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Runs before onViewCreated, so initViews can attach an adapter that already exists.
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadOrders();
    }

    private void initViews(View view) {
        titleTv = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);
        rightTv = (TextView) view.findViewById(R.id.top_right_view);
        // Stays hidden until onListLoaded receives a non-empty list.
        rightTv.setVisibility(View.INVISIBLE);
        rightTv.setOnClickListener(this);
        progressView = (ProgressView) view.findViewById(R.id.progress_view);
        listView = (PullListView) view.findViewById(R.id.order_listview);
        listView.setMode(4);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        finishBtn = (Button) view.findViewById(R.id.order_finish_btn);
        finishBtn.setOnClickListener(this);
    }

    private void initData() {
        orderRequester = new OrderRequester(this);
        deleteRequester = new OperationRequester(this);
        actionRequester = new ActionRequester(this);
        handler = new Handler();
        adapter = new OrderAdapter(getActivity(), orderList);
        adapter.setOnClickViewListener(this);

        userModel = UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Works with onItemClick, which adds the host to ActivityStack before opening a detail
        // screen; returning here removes it again.
        ActivityStack.getInstance().removeActivity(getActivity());
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is the request code used when starting PayActivity
        if (requestCode == 11) {
            // The list is rebuilt from the first page when PayActivity returns.
            reloadOrders();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstLoad) {
            firstLoad = false;
            titleTv.setText(getString(R.string.my_order));
            rightTv.setText(R.string.delete_order);
        }
    }

    private void loadOrders() {
        if (userModel != null) {
            orderRequester.getOrderList(ORDER_LIST_URL,
                    userModel.getUserId(), userModel.getAccessToken(), 0, 10);
        }
    }

    /**
     * A fresh empty list means loadOrders, which always starts at offset 0, replaces the old rows
     * instead of appending to them; onListLoaded then rebinds the adapter to the new list via
     * setData.
     */
    private void reloadOrders() {
        orderList = null;
        orderList = new ArrayList<OrderModel>();
        loadOrders();
    }

    @Override
    public void onRequestSuccess(final String requestTag, final Object data) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                // Any success whose tag is not the list URL goes to onDeleteSuccess.
                if (ORDER_LIST_URL.equals(requestTag)) {
                    onListLoaded(data);
                } else {
                    onDeleteSuccess(data);
                }
            }
        });
    }

    final void hideProgress() {
        if (progressView.isShowing()) {
            progressView.hide();
        }
    }

    protected void onDeleteSuccess(Object data) {
        // The status is read before the row is removed; deleting a status-0 order also calls
        // UpdateManager.update(14).
        if (orderList.get(selectedPosition).getStatus() == 0) {
            UpdateManager.getInstance().update(14);
        }
        orderList.remove(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    protected void onListLoaded(Object data) {
        // Data that is not a JSON array appends nothing, but the adapter is still refreshed; an
        // empty list shows the order_is_empty state instead of hiding the progress view.
        if (data instanceof JSONArray) {
            List<OrderModel> list = JsonUtils.parseArray(data, OrderModel.class);
            orderList.addAll(list);
        }
        adapter.setData(orderList);
        if (orderList == null || orderList.size() == 0) {
            showEmptyState(R.string.order_is_empty, R.string.quote_buy, 0);
        } else {
            rightTv.setVisibility(View.VISIBLE);
            hideProgress();
        }
    }

    @Override
    public void onLoad() {
        if (userModel != null) {
            // The offset is the number of rows already held, so after two full pages of ten this
            // asks for rows starting at 20.
            orderRequester.getOrderList(ORDER_LIST_URL,
                    userModel.getUserId(), userModel.getAccessToken(),
                    orderList.size(), 10);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The list's first row is its header
        OrderModel model = (OrderModel) adapter.getItem(position - 1);
        OrderDetailActivity.startActivity(getActivity(), model.getOrderId());
        ActivityStack.getInstance().addActivity(getActivity());
    }

    @Override
    public void onClickView(View v) {
        // The adapter tags each clickable view with its row index.
        int index = (Integer) v.getTag();
        OrderModel model = (OrderModel) adapter.getItem(index);
        switch (v.getId()) {
        case R.id.order_list_item_pay_layout:
            if (model.getStatus() == 0) {
                // Only status-0 orders open PayActivity, with request code 11, which
                // onActivityResult listens for.
                PayActivity.startActivityForResult(getActivity(), model.getOrderId(), 11);
            }
            break;
            
        case R.id.order_list_item_delete_tv:
            confirmDelete(model, index);
            break;

        default:
            break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_view:
            getActivity().finish();
            break;

        case R.id.top_right_view:
            // Enters delete mode: the title and adapter switch over, and finishBtn takes the place
            // of rightTv until it is pressed.
            titleTv.setText(getString(R.string.delete_order));
            rightTv.setVisibility(View.GONE);
            finishBtn.setVisibility(View.VISIBLE);
            adapter.setStatus(true);
            break;

        case R.id.order_finish_btn:
            titleTv.setText(getString(R.string.my_order));
            rightTv.setVisibility(View.VISIBLE);
            finishBtn.setVisibility(View.GONE);
            adapter.setStatus(false);
            break;

        default:
            break;
        }
    }

    @Override
    public void onRequestFailure(String requestTag) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @Override
    public void onRequestException(final String requestTag, final int status,
            final String error) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                hideProgress();
                ToastUtils.showShort(getActivity(), error);
            }
        });
    }

    private void showEmptyState(int content, int button, int icon) {
        // An icon of 0 keeps the current hint image; the button is tagged with its string id but
        // left hidden.
        progressView.changeProgressState(false);
        progressView.getContentTv().setText(getString(content));
        progressView.getClickBtn().setText(getString(button));
        if (icon != 0) {
            progressView.getHintIv().setImageResource(icon);
        }
        progressView.getClickBtn().setTag(button);
        progressView.getClickBtn().setVisibility(View.GONE);
    }

    private void confirmDelete(OrderModel order, int index) {
        // Status 0 or 6 can be deleted only when a user is logged in, while 5 or 10 can be deleted
        // regardless, and any other status shows no_can_delete. The confirm dialog's listener
        // receives this fragment, the row index and the order.
        if ((userModel != null && (order.getStatus() == 0 || order.getStatus() == 6))
                || (order.getStatus() == 5 || order.getStatus() == 10)) {
            String content = getString(R.string.comfirm_delete_order,
                    order.getVehiclePlateNo());
            DialogUtils
                    .createLevelDialog(getActivity(), false, content,
                            getString(R.string.cancle),
                            getString(R.string.delete),
                            new DeleteOrderDialogListener(this, index, order));
        } else {
            ToastUtils.showShort(getActivity(), getActivity().getResources().getString(R.string.no_can_delete));
        }
    }
}
