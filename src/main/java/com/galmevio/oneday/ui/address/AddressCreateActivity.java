/*
 * Screen for entering a new delivery address and returning it to the caller. onCreate builds the
 * presenters and binds the views. For a logged-in user it also requests the profile, so the name
 * and mobile are prefilled. Tapping the region view opens a picker whose listener writes the
 * chosen text back. Save validates the form, copies the fields and the picker's province, city and
 * district ids into newAddress, and sends a create request. Every network reply comes back to
 * onNetContent, which tells the profile reply from the create reply by its URL; a successful
 * create returns newAddress, now carrying its server id, under the "addressModel" extra.
 */
package com.galmevio.oneday.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AddressApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.RegionPickerDialog;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;

/**
 * 创建收货地址的页面
 */

public class AddressCreateActivity extends TitleActivity implements View.OnClickListener, NetContentCallback {

    private EditText contactEditText, contactWayEditText,  detailEditText;
    /**
     * Package-private so CreateRegionListener can write the picked region text into it;
     * saveAddress reads it back.
     */
    TextView regionView;

    /**
     * Null until the region view is first tapped, and each tap replaces it with a new picker.
     * saveAddress refuses to save while it is null because the region ids come from it.
     */
    private RegionPickerDialog regionDialog;

    private AddressApi addressPresenter;
    /**
     * Lives for the whole screen: fields set by a failed save attempt stay on it, and after a
     * successful create it is the object handed back to the caller.
     */
    private AddressModel newAddress;
    private UserApi userPresenter;

    /**
     * Both presenters report back to this activity's onNetContent.
     */
    private void initData() {
        newAddress = new AddressModel();
        userPresenter = new UserApi(this);
        addressPresenter = new AddressApi(this);
    }

    private ProgressDialog progressDialog;

    private void showProgressDialog(String message) {
        progressDialog = ProgressDialog.newInstance(message);
        progressDialog.show(getSupportFragmentManager(), "progress_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before loadUserInfo, since the profile request goes through the
        // userPresenter created there.
        initData();
        initViews();
        loadUserInfo();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_address_create;
    }

    private void initViews() {
        titleView.setText(getString(R.string.add_address));
        contactEditText = (EditText) findViewById(R.id.address_contact_ed);
        contactWayEditText = (EditText) findViewById(R.id.address_contact_way_ed);
        detailEditText = (EditText) findViewById(R.id.address_detail_ed);
        regionView = (TextView) findViewById(R.id.address_region_view);
        regionView.setOnClickListener(this);

        leftImage.setOnClickListener(this);
        findViewById(R.id.address_save_btn).setOnClickListener(this);
    }

    /**
     * Without a logged-in user nothing is requested and the contact fields stay empty.
     */
    private void loadUserInfo() {
        if (UserInfoManager.getInstance().getUserInfo() != null)
            userPresenter.getUser(UserInfoManager.getInstance().getUserInfo().getAccessToken(), UserInfoManager.getInstance().getUserInfo().getUserId());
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

            // Checks run in this order and only the first failing one warns; e.g. an empty detail
            // field with no region chosen reports missing info, not the missing region.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(contentWay) || TextUtils.isEmpty(detail)) {
                ToastUtils.showWarnShort(this, getString(R.string.input_all_info));
            } else if (TextUtils.isEmpty(region)) {
                ToastUtils.showWarnShort(this, getString(R.string.choose_your_region));
            } else if (!ValidateUtils.checkMobile(contentWay)) { //验证电话
                ToastUtils.showWarnShort(this, getString(R.string.input_right_phone));
            } else if (regionDialog == null){
                ToastUtils.showWarnShort(this, getString(R.string.choose_your_region));
            } else {
                newAddress.setReceiver(content);
                newAddress.setPhone(contentWay);
                newAddress.setAddress(detail);
                // Ids are copied from the picker unless the region text equals the pcd stored by
                // an earlier attempt, so a retry with an unchanged region keeps the ids already
                // set.
                if (regionDialog != null && !region.equals(newAddress.getPcd())) {
                    newAddress.setProvince(regionDialog.getProvinceId());
                    newAddress.setCity(regionDialog.getCityId());
                    newAddress.setDistrict(regionDialog.getAreaId());
                }
                // Stored after the comparison above, so the next attempt compares against this
                // text.
                newAddress.setPcd(region);
                showProgressDialog(getString(R.string.add_address));
                // The reply reaches onNetContent and, since its URL is not the profile one, goes
                // to handleCreateResult.
                addressPresenter.createAddress(UserInfoManager.getInstance().getUserInfo().getAccessToken(), UserInfoManager.getInstance().getUserInfo().getUserId(), newAddress);
            }
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * On RESULT_OK the caller receives the created address under the "addressModel" extra.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddressCreateActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the server-assigned id is taken from the parsed reply; every other returned field is
     * what was entered here. The activity's own launch intent serves as the result data. When
     * parsing yields null, the screen stays open with a failure warning.
     */
    protected void handleCreateResult(Object result) {
        hideProgressDialog();
        AddressModel createdAddress = JsonUtils.parseObject(result, AddressModel.class);
        if (createdAddress != null) {
            newAddress.setAddressId(createdAddress.getAddressId());
            Intent intent = getIntent();
            intent.putExtra("addressModel", newAddress);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.showWarnShort(this, getString(R.string.resultMessage_request_fail));
        }
    }

    /**
     * Prefills receiver and phone from the profile; a reply that does not parse leaves both fields
     * untouched.
     */
    private void fillUserInfo(Object result) {
        UserModel userModel = JsonUtils.parseObject(result, UserModel.class);
        if (userModel != null) {
            contactEditText.setText(userModel.getName());
            contactWayEditText.setText(userModel.getMobile());
        }
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {
        // Hidden for every reply, whether it succeeded or failed.
        progressView.hide();
        // status -1 marks a failed request; only the save progress dialog is closed and no message
        // is shown.
        if(netReturnModel.status == -1) {
            hideProgressDialog();
        } else {
            // Any successful reply other than the profile one is treated as the create reply.
            if ("https://api.app.example/v1/users/profile/show".equals(netReturnModel.url)) {
                fillUserInfo(netReturnModel.result);
            } else {
                handleCreateResult(netReturnModel.result);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_region_view: // 点击选择地区
                // The listener fills regionView; the dialog reference is kept so saveAddress can
                // read the picked ids from it.
                regionDialog = RegionPickerDialog.newInstance(new CreateRegionListener(this));
                regionDialog.show(getSupportFragmentManager(), "three_level_linkage");
                break;
            case R.id.address_save_btn://保存地址。【创建】
                saveAddress();
                break;
            case R.id.top_left_view:
                finish();
                break;

        }
    }
}
