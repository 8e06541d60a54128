/*
 * Lists the signed-in user's orders and lets them pay for or delete single orders. onCreate wires
 * the adapter and API object, then requests the list. Each reply comes back through onNetContent,
 * which either replaces the shown list or, for any other successful call, removes the order at
 * deletePosition. Paying goes through PayActivity with request code 11, and a RESULT_OK return
 * reloads the list. Tapping a row opens the order detail and registers this activity in
 * ActivityStack until it resumes.
 */
package com.galmevio.oneday.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.OrderModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.OrderApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.order.list.OnClickViewListener;
import com.galmevio.oneday.ui.order.list.OrderListAdapter;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends TitleActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NetContentCallback, OnClickViewListener {


    private PullListView listView;
    private OrderListAdapter orderAdapter;
    private List<OrderModel> orders = new ArrayList<>();
    OrderApi orderPresenter;
    UserModel user;
    /**
     * Index into orders that removeOrder drops once a delete call succeeds.
     */
    int deletePosition;

    /**
     * Only some statuses may be deleted: 5 and 10 always qualify, 0 and 6 only when a user is
     * signed in. For example, status 6 with no user shows the no_can_delete toast, while status 10
     * opens a confirm dialog naming the vehicle plate, whose delete button is handled by
     * DeleteOrderListener with the row position.
     */
    private void confirmDelete(OrderModel order, int position) {
        if ((user != null && (order.getStatus() == 0 || order
                .getStatus() == 6))
                || order.getStatus() == 5 ||order.getStatus() == 10) {
            DoubleButtonDialog.newInstance(false, null,
                    getString(R.string.comfirm_delete_order, order
                            .getVehiclePlateNo()),
                    getString(R.string.cancel),
                    getString(R.string.delete),
                    new DeleteOrderListener(this, position, order)).show(
                    getSupportFragmentManager(), "delete");
        } else {
            ToastUtils.showWarnShort(this, getResources().getString(R.string.no_can_delete));
        }
    }

    /**
     * A result that is not a JSON array leaves orders as it was. The adapter is refreshed either
     * way, and an empty or null list shows the empty hint instead of hiding the progress view.
     */
    private void refreshList(Object result) {
        if (result instanceof JSONArray) {
            orders = JsonUtils
                    .parseArray(result, OrderModel.class);
        }
        orderAdapter.setData(orders);
        if (orders == null || orders.size() == 0) {
            showProgressHint(R.string.order_is_empty, 0);
        } else {
            progressView.hide();
        }
    }

    /**
     * deletePosition must still index the same order as when the delete was confirmed, or a
     * different row is removed.
     */
    private void removeOrder(Object result) {
        orders.remove(deletePosition);
        orderAdapter.notifyDataSetChanged();
    }

    private void initData() {
        orderAdapter = new OrderListAdapter(this, orders);
        orderAdapter.setOnClickViewListener(this);
        orderPresenter = new OrderApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
    }

    private void initViews() {
        setTitleViewText(R.string.my_order);
        leftImage.setOnClickListener(this);
        listView = (PullListView) findViewById(R.id.order_listview);
        listView.setMode(4);
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(this);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, OrderActivity.class));
    }

    @Override
    public int initContentView() {
        return R.layout.activity_order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 11 is the request code passed to PayActivity in onClickView, so a successful payment
            // reloads the list.
            if (requestCode == 11) {
                requestServer();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:

                finish();
                break;
        }
    }

    @Override
    public void onClickView(View view) {
        // Adapter buttons carry their row index in the view tag, which is used both to fetch the
        // order and as the position for a delete.
        int position = (Integer) view.getTag();
        OrderModel order = (OrderModel) orderAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.pay_order_view:
                // Only orders with status 0 open payment; taps on other statuses do nothing.
                if (order.getStatus() == 0) {
                    PayActivity.startActivityForResult(this,
                            order.getOrderId(), 11);
                }
                break;
            case R.id.delete_order_view:
                confirmDelete(order, position);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        requestServer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one ahead of the orders index, so position 1 opens orders[0].
        OrderModel order = orders.get(position - 1);
        if (!TextUtils.isEmpty(order.getVehicleId())) {
            PreferenceStore.setLastUseVehicle(order.getVehicleId());
        }
        OrderDetailActivity.startActivity(this, order.getOrderId());
        // Registered before leaving and removed again in onResume when the user comes back.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onNetContent(NetReturnModel bean) {
        // Any failure only hides the progress view and leaves the list unchanged.
        if (bean.status == -1) {
            progressView.hide();
        } else if ("https://api.insure.example/v1/orders/list".equals(bean.url)) {
            refreshList(bean.result);
        } else {
            // Every other successful reply is treated as a finished delete.
            removeOrder(bean.result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Sends nothing when no user is signed in.
     */
    public void requestServer() {
        if (user != null) {
            orderPresenter.getOrderList(user.getAccessToken(), user.getUserId(), -1, -1);
        }
    }

}
