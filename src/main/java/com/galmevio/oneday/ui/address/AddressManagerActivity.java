/*
 * Screen for editing or deleting one existing delivery address. The caller passes the address
 * under the "address" extra. onCreate keeps it, binds the views and, for a logged-in user,
 * requests the server's detail for its id; the reply fills the form and replaces the held copy.
 * Save validates the form, copies the fields and any newly picked region ids into that address,
 * and sends an update. The delete icon opens a confirm dialog whose listener sends the delete.
 * onNetContent routes replies by URL, and a successful update or delete finishes with RESULT_OK
 * and no data.
 */
package com.galmevio.oneday.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.RegionPickerDialog;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;

/**
 * 收货地址管理页面：一针对每一次的收货地址进行操作
 */
public class AddressManagerActivity extends TitleActivity implements View.OnClickListener, NetContentCallback {

    private EditText contactEditText, contactWayEditText,  detailEditText;
    /**
     * Package-private so EditRegionListener can write the picked region text into it.
     */
    TextView regionView;
    private Button saveButton;
    /**
     * Starts as the copy passed by the caller and is replaced by the detail reply; update and
     * delete both act on it, the delete through DeleteConfirmListener.
     */
    AddressModel address;

    /**
     * Null unless the region view was tapped on this screen; while it is null, saving keeps the
     * region ids already on the address.
     */
    private RegionPickerDialog regionDialog;

    /**
     * Package-private because DeleteConfirmListener sends the delete request through it.
     */
    AddressApi addressPresenter;

    private ProgressDialog progressDialog;

    /**
     * Package-private so DeleteConfirmListener can show progress while the delete runs. Each call
     * creates a new dialog and overwrites the reference, so hideProgressDialog reaches only the
     * latest one.
     */
    void showProgressDialog(String message) {
        progressDialog = ProgressDialog.newInstance(message);
        progressDialog.show(getSupportFragmentManager(), "progress_dialog");
    }

    private void initData() {
        addressPresenter = new AddressApi(this);
        // Read here, before loadAddressDetail needs its id.
        address = (AddressModel) getIntent().getSerializableExtra("address");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        loadAddressDetail();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_address_manager;
    }

    private void initViews() {
        titleView.setText(getString(R.string.edit_address));
        leftImage.setOnClickListener(this);
        // The right title image is shown as a delete icon and routed to onClick.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.delete);

        contactEditText = (EditText) findViewById(R.id.address_contact_ed);
        contactWayEditText = (EditText) findViewById(R.id.address_contact_way_ed);
        detailEditText = (EditText) findViewById(R.id.address_detail_ed);
        saveButton = (Button) findViewById(R.id.address_save_btn);
        saveButton.setOnClickListener(this);
        regionView = (TextView) findViewById(R.id.address_region_view);
        regionView.setOnClickListener(this);
    }

    /**
     * Without a logged-in user no request is sent and the form stays empty.
     */
    private void loadAddressDetail() {
        if (UserInfoManager.getInstance().getUserInfo() != null)
            addressPresenter.getDetailAddress(UserInfoManager.getInstance().getUserInfo().getAccessToken(), address.getAddressId());
    }

    private void saveAddress() {
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            String content = contactEditText.getText().toString();
            String contentWay = contactWayEditText.getText().toString();
            String detail = detailEditText.getText().toString();
            String region = regionView.getText().toString();

            content = StringUtils.trim(content);
            contentWay = StringUtils.trim(contentWay);
            detail = StringUtils.trim(detail);
            region = StringUtils.trim(region);

            // Checks stop at the first failure. The region counts as unchosen while the view still
            // shows the province_city_area placeholder text.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(contentWay) || TextUtils.isEmpty(detail)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_all_info));
            } else if (region.equals(getString(R.string.province_city_area))) {
                ToastUtils.showWarnShort(this, getString(R.string.choose_your_region));
            } else if (!ValidateUtils.checkMobile(contentWay)) { //验证电话
                ToastUtils.showWarnShort(this, getString(R.string.input_right_phone));
            } else {
                address.setReceiver(content);
                address.setPhone(contentWay);
                address.setAddress(detail);
                // Ids change only when a picker was opened and the region text differs from the
                // stored pcd; e.g. opening the picker and keeping the same text leaves the ids as
                // they were.
                if (regionDialog != null && !region.equals(address.getPcd().toString())) {
                    address.setProvince(regionDialog.getProvinceId());
                    address.setCity(regionDialog.getCityId());
                    address.setDistrict(regionDialog.getAreaId());
                }
                // Stored after the comparison, so the next save compares against this text.
                address.setPcd(region);
                showProgressDialog(getString(R.string.update_address));
                // The reply reaches onNetContent and, on success, onUpdateSuccess.
                addressPresenter.updateAddress(UserInfoManager.getInstance().getUserInfo().getAccessToken(), address);
            }
        }
    }

    /**
     * The listener acts only on the right button; its left button does nothing.
     */
    private void showDeleteConfirm() {
        DoubleButtonDialog.newInstance(false, null, getString(R.string.is_delete_address), getString(R.string.cancel),
                getString(R.string.affirm), new DeleteConfirmListener(this)).show(getSupportFragmentManager(), "delete");
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * The model goes into the "address" extra that initData reads. After an update or delete the
     * caller gets RESULT_OK with no data.
     */
    public static void startActivityForResult(Activity activity, AddressModel model, int requestCode) {
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        intent.putExtra("address", model);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The held address is replaced by the parsed detail only when parsing succeeds. The progress
     * view is hidden only when parsing succeeds.
     */
    protected void showAddressDetail(Object result) {
        AddressModel parsed = JsonUtils.parseObject(result, AddressModel.class);
        if (parsed != null) {
            address = parsed;
            contactEditText.setText(address.getReceiver());
            contactWayEditText.setText(address.getPhone());
            detailEditText.setText(address.getAddress());
            regionView.setText(address.getPcd());
            rightImage.setVisibility(View.VISIBLE);
            progressView.hide();
        } else {
            ToastUtils.showWarnShort(this, getString(R.string.resultMessage_request_fail));
        }
    }

    /**
     * The reply content is not read, so a caller must reload to see the change.
     */
    protected void onUpdateSuccess(Object result) {
        hideProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    protected void onDeleteSuccess(Object result) {
        hideProgressDialog();
        ToastUtils.showOKShort(this, getString(R.string.delete_address_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {
        // A failed request (status -1) hides both the loading view and any progress dialog,
        // leaving the screen open.
        if(netReturnModel.status == -1) {
            progressView.hide();
            hideProgressDialog();
        } else {
            // The detail check stands apart from the delete/update chain; the three URLs differ,
            // so at most one branch handles a given reply.
            if("https://api.insure.example/v1/delivery_address/detail".equals(netReturnModel.url)) {
                showAddressDetail(netReturnModel.result);
            }

            if("https://api.insure.example/v1/delivery_address/delete".equals(netReturnModel.url)) {
                onDeleteSuccess(netReturnModel.result);
            } else if("https://api.insure.example/v1/delivery_address/update".equals(netReturnModel.url)) {
                onUpdateSuccess(netReturnModel.result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_region_view: // 点击选择地区
                // Each tap builds a new picker whose listener writes the picked text into
                // regionView.
                regionDialog = RegionPickerDialog.newInstance(new EditRegionListener(this));
                regionDialog.show(getSupportFragmentManager(), "three_level_linkage");
                break;
            case R.id.address_save_btn://保存地址。
                saveAddress();
                break;
            case R.id.top_left_view:
                finish();
                break;
            case R.id.top_right_view:// 删除地址
                showDeleteConfirm();
                break;
        }
    }
}
