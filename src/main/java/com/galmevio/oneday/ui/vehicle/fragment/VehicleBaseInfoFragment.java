/*
 * Lifecycle order matters: onAttach stores the host activity, onViewCreated binds views and
 * watchers, and onActivityCreated builds the API object and asks whether the user may add a
 * vehicle. A check status other than 1 shows a message dialog whose callback closes the activity.
 * Text watchers enable submit only when owner, plate and seating are non-empty. Submitting
 * validates the fields, sends a create request and, through onNetContent, navigates and broadcasts
 * the new vehicle id on MainObservable.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleCheckModel;
import com.galmevio.oneday.bean.VehicleSuccessModel;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.MessageDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.ProvinceWheelDialog;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddSuccessActivity;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;

/**
 * Base info step of adding a vehicle.
 */
public class VehicleBaseInfoFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NetContentCallback {
    /**
     * Package-private because VehicleInfoTextWatcher compares against its id and
     * RegionResultListener writes regionView.
     */
    EditText plateNoEdit;
    TextView regionView;
    /**
     * Set in onAttach. VehicleCheckDialogListener and the watchers reach it through this field.
     */
    VehicleAddActivity activity;
    /**
     * The parsed result of the latest eligibility check. It stays null if no check reply has
     * arrived.
     */
    private VehicleCheckModel checkModel;
    /**
     * Built in onActivityCreated with this fragment as its callback, so every reply arrives in
     * onNetContent.
     */
    private VehicleApi presenter;
    private EditText ownerNameEdit;
    private EditText seatingEdit;
    private Button submitButton;
    private CheckBox greenAllowanceCheck;
    /**
     * Null until the first valid submit. Each submit creates a new dialog.
     */
    private ProgressDialog loadingDialog;

    private void bindViews(View rootView) {
        ownerNameEdit = (EditText) rootView.findViewById(R.id.vehicle_add_owner_name_edit_ed);
        plateNoEdit = (EditText) rootView.findViewById(R.id.vehicle_add_plate_no_edit_ed);
        plateNoEdit.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(5)});
        seatingEdit = (EditText) rootView.findViewById(R.id.vehicle_add_seating_edit_ed);
        regionView = (TextView) rootView.findViewById(R.id.vehicle_add_region);
        regionView.setOnClickListener(this);
        submitButton = (Button) rootView.findViewById(R.id.vehicle_add_btn);
        submitButton.setOnClickListener(this);
        greenAllowanceCheck = (CheckBox) rootView.findViewById(R.id.vehicle_add_is_green_allowance_view);
        greenAllowanceCheck.setOnCheckedChangeListener(this);
        // Each watcher is bound to its own field. The watcher's id comparison applies the I/O rule
        // only to plateNoEdit.
        ownerNameEdit.addTextChangedListener(new VehicleInfoTextWatcher(this, ownerNameEdit));
        plateNoEdit.addTextChangedListener(new VehicleInfoTextWatcher(this, plateNoEdit));
        seatingEdit.addTextChangedListener(new VehicleInfoTextWatcher(this, seatingEdit));
    }

    /**
     * A reply that fails to parse, or a status of 1, shows nothing.
     */
    private void handleCheckResult(Object result) {
        checkModel = JsonUtils.parseObject(result, VehicleCheckModel.class);
        if (checkModel != null && checkModel.getStatus() != 1) {
            MessageDialog md = MessageDialog.newInstance(null, checkModel.getErrorMessage());
            // Dismissing the message runs VehicleCheckDialogListener, which closes the add screen.
            md.setCallBack(new VehicleCheckDialogListener(this));
            md.show(getChildFragmentManager(), "message");
        }
    }

    /**
     * Loading is dismissed whether the result parses or not. The vehicle id goes into the intent so a
     * later step can read it. The next page is either the success screen or fragment 2 for license
     * upload.
     */
    private void handleCreateResult(Object result) {
        VehicleSuccessModel m = JsonUtils.parseObject(result, VehicleSuccessModel.class);
        dismissLoading();
        if (m != null) {
            activity.getIntent().putExtra("vehicleId", m.getVehicleId());
            // Matched case-insensitively. Any other value stays on this page but still broadcasts
            // the new id.
            if ("VEHICLE_CREATE_SUCCESS".equalsIgnoreCase(m.getNextPage())) {
                VehicleAddSuccessActivity.startActivity(activity, m.getVehicleId(), m.getTitle());
                activity.finish();
            } else if ("VEHICLE_UPLOAD_LICENSE".equalsIgnoreCase(m.getNextPage())) {
                activity.switchFragment(2);
            }
            // Runs after navigation, even when the activity has just been asked to finish.
            notifyVehicleCreated(m.getVehicleId());
        }
    }

    /**
     * Mutates the shared model returned by getObserverModel, setting the add type and the vehicle
     * id, and then publishes it.
     */
    private void notifyVehicleCreated(String vehicleId) {
        MainObserverModel md = MainObservable.getInstance().getObserverModel();
        md.type = MainObserverModel.VEHICLE_ADD_TYPE;
        md.obj = vehicleId;
        MainObservable.getInstance().startUpdate(md);
    }

    /**
     * Without stored user info no request is sent and checkModel stays null.
     */
    private void requestCheckVehicle() {
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            presenter.checkUserCanAddVehicle(UserInfoManager.getInstance().getUserInfo().getAccessToken(), UserInfoManager.getInstance().getUserInfo().getUserId());
        }
    }

    /**
     * Fields are checked in the order region, owner, seating, plate, and only the first empty one
     * gets a toast. A request is sent only when all four are present and the plate validates.
     */
    private void submitVehicleInfo() {
        String owner = StringUtils.trim(ownerNameEdit.getText().toString());
        String region = StringUtils.trim(regionView.getText().toString());
        String plateNo = StringUtils.trim(plateNoEdit.getText().toString());
        String seating = StringUtils.trim(seatingEdit.getText().toString());
        if (TextUtils.isEmpty(region))
            ToastUtils.showWarnShort(activity, getString(R.string.current_no_province_code));
        else if (TextUtils.isEmpty(owner))
            ToastUtils.showWarnShort(activity, getString(R.string.input_vehicle_owner_name));
        else if (TextUtils.isEmpty(seating))
            ToastUtils.showWarnShort(activity, getString(R.string.input_seating));
        else if (TextUtils.isEmpty(plateNo))
            ToastUtils.showWarnShort(activity, getString(R.string.input_plateNo));
        else {
            // Validation and the create request use the region combined with the plate by
            // StringUtils.concat, not the plate alone.
            plateNo = StringUtils.concat(region, plateNo);
            // The green-allowance state is passed on, matching the 6-character limit set when it
            // is checked.
            if (!ValidateUtils.checkPlateNo(plateNo, greenAllowanceCheck.isChecked()))
                ToastUtils.showWarnShort(activity, getString(R.string.input_right_plateNo));
            else {
                loadingDialog = ProgressDialog.newInstance(getString(R.string.commit_data));
                loadingDialog.show(getChildFragmentManager(), "upload_driving_photo");
                // User info is read again at submit time rather than reused from the eligibility
                // check.
                UserModel u = UserInfoManager.getInstance().getUserInfo();
                presenter.vehicleCreate(u.getAccessToken(), u.getUserId(), owner, plateNo, seating);
            }
        }
    }

    private void dismissLoading() {
        // hide is called rather than dismiss. Without a prior submit there is nothing to hide.
        if (loadingDialog != null)
            loadingDialog.hide();
    }

    private void showRegionPicker() {
        // The current region text goes in as the dialog's starting value. The pick comes back
        // through RegionResultListener.
        ProvinceWheelDialog pwd = ProvinceWheelDialog.newInstance(regionView.getText().toString(), new RegionResultListener(this));
        pwd.show(getChildFragmentManager(), "region");
    }

    /**
     * Region is not part of this check, so submit can be enabled with no region. submitVehicleInfo
     * catches that case with its own toast.
     */
    final void updateSubmitButtonState() {
        if (TextUtils.isEmpty(StringUtils.trim(ownerNameEdit.getText().toString())))
            submitButton.setEnabled(false);
        else if (TextUtils.isEmpty(StringUtils.trim(plateNoEdit.getText().toString())))
            submitButton.setEnabled(false);
        else if (TextUtils.isEmpty(StringUtils.trim(seatingEdit.getText().toString())))
            submitButton.setEnabled(false);
        else
            submitButton.setEnabled(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must exist before requestCheckVehicle, which calls it right away.
        presenter = new VehicleApi(this);
        requestCheckVehicle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than VehicleAddActivity makes this cast throw ClassCastException.
        activity = (VehicleAddActivity) context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked allows 6 plate characters, unchecked allows 5.
        if (isChecked)
            plateNoEdit.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        else
            plateNoEdit.setFilters(new InputFilter[] {new InputFilter.AllCaps(), new InputFilter.LengthFilter(5)});
        // Clearing the plate fires the watchers, so updateSubmitButtonState disables submit until
        // a plate is typed again.
        plateNoEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_view:
            activity.finish();
            break;
        case R.id.vehicle_add_region:
            showRegionPicker();
            break;
        case R.id.vehicle_add_btn:
            submitVehicleInfo();
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vehicle_base_info, container, false);
    }

    @Override
    public void onNetContent(NetReturnModel returnModel) {
        // Status -1 only hides loading. Other replies are routed by request URL, and unmatched
        // URLs are ignored.
        if (returnModel.status == -1)
            dismissLoading();
        else if ("https://api.app.example/v1/vehicles/create/check".equals(returnModel.url)) handleCheckResult(returnModel.result);
        else if ("https://api.app.example/v1/vehicles/create/info".equals(returnModel.url)) handleCreateResult(returnModel.result);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }
}
