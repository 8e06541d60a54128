/*
 * Lists the user's delivery addresses. It works either as a plain management screen or, when
 * opened for a result, as a picker that returns the chosen address. onCreate reads the mode and
 * any current selection from the intent, binds the recycler view to the adapter and requests the
 * list. onNetContent routes list and delete replies by URL. Long-pressing a row opens a delete
 * confirm handled by AddressDeleteListener, and a successful delete reloads the list, as does any
 * RESULT_OK return with request code 22 or 11. Back and the title back button both go through
 * finishWithSelection, which in picker mode returns the selected row under "addressModel".
 */
package com.galmevio.oneday.ui.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.core.callback2.RecyclerLongClickListener;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.address.adapter.AddressAdapter;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的收货地址管理页面。List形式展现
 */
public class AddressNActivity extends TitleActivity implements View.OnClickListener, NetContentCallback, RecyclerLongClickListener {

    /**
     * Package-private so AddressDeleteListener can send the delete through it.
     */
    AddressApi addressPresenter;

    private AddressModel selectedAddress; // 用以传递参数。当调用处显示选中项时，不能使用具体的位置

    private RecyclerView addressListView;
    private AddressAdapter adapter;

    private boolean showSelected; // 是否需要显示被选项

    /**
     * Starts empty so size checks made before the first reply work; each list reply replaces it.
     */
    private List<AddressModel> addressList = new ArrayList<>();

    /**
     * The reply content is not read; the list is fetched again so the removed row disappears,
     * which expects a logged-in user.
     */
    private void onDeleteSuccess(Object result) {
        ToastUtils.showOKShort(this, getString(R.string.delete_address_success));
        addressPresenter.getAddressList(UserInfoManager.getInstance().getUserInfo().getAccessToken(), UserInfoManager.getInstance().getUserInfo().getUserId());
    }

    /**
     * An empty or unparsed list shows the empty hint with an add-address button and does not call
     * setData, so the adapter keeps its previous rows.
     */
    private void showAddressList(Object result) {
        addressList = JsonUtils.parseArray(result, AddressModel.class);
        if (AppUtils.listIsEmpty(addressList)) {
            setEmptyHintViewWithClickBtn(R.string.address_is_empty, R.string.add_new_address, 0, new AddAddressClickListener(this));
        } else {
            // The selection is set before setData. E.g. if the passed address is third in the new
            // list, index 2 is selected; if it is no longer present, the first row is selected.
            if (showSelected) { // 如果是点击了具体选项，来到此页面的
                int index = findSelectedIndex();
                if (index != -1) {
                    adapter.setSelectedPosition(index);
                } else {
                    adapter.setSelectedPosition(0);
                }
            }
            adapter.setData(addressList);
            progressView.hide();
        }
    }

    private void initData() {
        adapter = new AddressAdapter(this);
        adapter.setLongClickListener(this);
        addressPresenter = new AddressApi(this);
        // Picker mode is on only when the caller passed true; startActivity passes neither extra,
        // so the flag is false and selectedAddress stays null.
        showSelected = getIntent().getBooleanExtra("isShowSelected", false);
        selectedAddress = (AddressModel) getIntent().getSerializableExtra("addressModel");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        loadAddresses();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_address_n;
    }

    private void initViews() {
        // The title follows whether a current address was passed, not the picker flag itself.
        if (selectedAddress == null) {
            titleView.setText(R.string.address_manager);
        } else {
            titleView.setText(getString(R.string.choose_address));
        }
        leftImage.setOnClickListener(this);
        addressListView = (RecyclerView) findViewById(R.id.address_recycler_view);
        adapter.setShowSelected(showSelected);
        addressListView.setAdapter(adapter);
        addressListView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.address_new_address_layout).setOnClickListener(this);
    }

    private void loadAddresses() {
        if (UserInfoManager.getInstance().getUserInfo() != null)
            addressPresenter.getAddressList(UserInfoManager.getInstance().getUserInfo().getAccessToken(), UserInfoManager.getInstance().getUserInfo().getUserId());
    }

    /**
     * While the loading view is showing, the list may be stale, so the previous selectedAddress is
     * kept instead of reading the adapter. Otherwise the adapter's selected row is used; e.g. with
     * three rows and position 1 selected, the second address is returned. A negative position also
     * keeps the previous selection.
     */
    private void finishWithSelection() {
        if (!showSelected) {// 如果只是单纯的进入地址管理页面时。
            finish();
        } else {
            Intent intent = getIntent();
            if (!progressView.isShowing()) {
                if (addressList.size() > 0) {
                    int position = adapter.getSelectedPosition();
                    if (position >= 0)
                        selectedAddress = addressList.get(position);
                } else {
                    selectedAddress = null;
                }
            }
            // An empty list returns null, whatever was selected before.
            if (addressList == null || addressList.size() == 0) {
                selectedAddress = null;
            }
            intent.putExtra("addressModel", selectedAddress);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Expects selectedAddress to be non-null. It matches by address id rather than by object,
     * since the list is rebuilt from each reply, and returns -1 when no id matches.
     */
    private int findSelectedIndex() {
        if (addressList != null) {
            int count = addressList.size();
            for (int i = 0; i < count; i++) {
                if (selectedAddress.getAddressId().equals(addressList.get(i).getAddressId()))
                    return i;
            }
        }
        return -1;
    }

    public static void startActivity(Context activity) {
        Intent intent = new Intent(activity, AddressNActivity.class);
        activity.startActivity(intent);
    }

    /**
     * isShowSelected turns on picker mode; the result carries the choice under the same
     * "addressModel" key used to pass it in.
     */
    public static void startActivityForResult(Activity activity, AddressModel addressModel, boolean isShowSelected, int requestCode) {
        Intent intent = new Intent(activity, AddressNActivity.class);
        intent.putExtra("addressModel", addressModel);
        intent.putExtra("isShowSelected", isShowSelected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 22: address created, 11: address edited or deleted
        if (resultCode == RESULT_OK)
            if (requestCode == 22 || requestCode == 11) {
                if (UserInfoManager.getInstance().getUserInfo() != null) {
                    progressView.show();
                    addressPresenter.getAddressList(UserInfoManager.getInstance().getUserInfo().getAccessToken(), UserInfoManager.getInstance().getUserInfo().getUserId());
                }
            }
    }

    @Override
    public void onBackPressed() {
        finishWithSelection();
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {
        // A failed request only hides the loading view; replies for other URLs are ignored.
        if (netReturnModel.status == -1) {
            progressView.hide();
        } else if ("https://api.insure.example/v1/delivery_address/list".equals(netReturnModel.url)) {
            showAddressList(netReturnModel.result);
        } else if ("https://api.insure.example/v1/delivery_address/delete".equals(netReturnModel.url)) {
            onDeleteSuccess(netReturnModel.result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                finishWithSelection();
                break;
            case R.id.address_new_address_layout:
                AddressCreateActivity.startActivityForResult(this, 22);
                break;
        }
    }

    @Override
    public void onRecyclerLongClick(int position) {
        // Positions at or beyond the adapter's data size are ignored.
        if(position < adapter.getData().size()) {
            AddressModel address = adapter.getData().get(position);
            DoubleButtonDialog.newInstance(false, null, getString(R.string.is_delete_address), getString(R.string.cancel),
                    getString(R.string.affirm), new AddressDeleteListener(this, address)).show(getSupportFragmentManager(), "delete");
        }
    }
}
