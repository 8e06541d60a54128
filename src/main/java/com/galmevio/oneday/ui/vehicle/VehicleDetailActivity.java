/*
 * Read-only detail screen for one vehicle, fetched by the id in the launch intent. onCreate reads
 * the id and current user, binds the views, then asks VehicleApi for the detail. The reply arrives
 * in onNetContent, which either just hides the progress view on a status of -1 or parses and shows
 * the vehicle. The license photo loads asynchronously and can be tapped for a full preview.
 * Engine, model, VIN and dates are filled in only for a vehicle with status 1 that has a license
 * image URL.
 */
package com.galmevio.oneday.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.preview.PreviewActivity;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.JsonUtils;

public class VehicleDetailActivity extends TitleActivity implements View.OnClickListener,
        NetContentCallback {

    TextView licenseLoadingTv;
    ImageView transferIv;
    ImageView licenseImageIv;
    
    private View infoLayout;
    private View drivingLayout;
    private VehicleApi presenter;
    
    private UserModel user;
    private String vehicleId;
    private TextView engineNoTv;
    private TextView issueDateTv;
    private TextView modelTv;
    private TextView ownerTv;
    private TextView plateNoTv;
    private TextView regDateTv;
    private TextView seatingTv;
    private TextView vinTv;
    VehicleModel vehicle;
    
    private void showVehicle(Object result) {
        // Keeps the parsed model in the field so that onClick can later read the license image URL
        // from it.
        vehicle = JsonUtils.parseObject(result, VehicleModel.class);
        ownerTv.setText(vehicle.getOwner());
        plateNoTv.setText(vehicle.getPlateNo());
        seatingTv.setText(vehicle.getSeating());
        // The photo section loads only when the URL is non-empty and the upload flag is not -1.
        // Otherwise it is hidden; for example, an empty URL or a flag of -1 each hide the whole
        // section.
        if (!TextUtils.isEmpty(vehicle.getDrivingImgUrl()) && vehicle.getIsNeedUploadLicense() != -1) {
            ImageLoader.create(this).load(vehicle.getDrivingImgUrl()).addListener(new VehicleDetailLoadListener(this)).display(new VehicleDetailImageDisplayer(this))
                    .into(licenseImageIv).execute();
        } else {
            drivingLayout.setVisibility(View.GONE);
        }
        // This test checks only for null, unlike the emptiness check above, so with status 1 an
        // empty URL string still shows the extra fields.
        if (vehicle.getStatus() == 1 && vehicle.getDrivingImgUrl() != null) {
            infoLayout.setVisibility(View.VISIBLE);
            engineNoTv.setText(vehicle.getEngineNo());
            modelTv.setText(vehicle.getModel());
            vinTv.setText(vehicle.getVin());
            issueDateTv.setText(DateUtils.format(vehicle.getIssueDate()));
            regDateTv.setText(DateUtils.format(vehicle.getRegisterDate()));
        }
        progressView.hide();
    }

    private void initViews() {
        // Must run before loadVehicle, which sends this id together with the user's token.
        vehicleId = getIntent().getStringExtra("vehicleId");
        presenter = new VehicleApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
    }
    
    private void findViews() {
        titleView.setText(getString(R.string.vehicle_detail));
        leftImage.setOnClickListener(this);
        ownerTv = (TextView) findViewById(R.id.vehicle_detail2_owner_name_tv);
        plateNoTv = (TextView) findViewById(R.id.vehicle_detail2_plateNo_tv);
        seatingTv = (TextView) findViewById(R.id.vehicle_detail2_seating_tv);
        engineNoTv = (TextView) findViewById(R.id.vehicle_detail2_engineNo_tv);
        modelTv = (TextView) findViewById(R.id.vehicle_detail2_model_tv);
        vinTv = (TextView) findViewById(R.id.vehicle_detail2_vin_tv);
        issueDateTv = (TextView) findViewById(R.id.vehicle_detail2_issue_date_tv);
        regDateTv = (TextView) findViewById(R.id.vehicle_detail2_regist_date_tv);
        licenseLoadingTv = (TextView) findViewById(R.id.vehicle_detail2_license_loading_tv);
        transferIv = (ImageView) findViewById(R.id.vehicle_detail_transfer_iv);
        licenseImageIv = (ImageView) findViewById(R.id.vehicle_detail2_license_image_iv);
        infoLayout = findViewById(R.id.vehicle_detail_info_layout);
        drivingLayout = findViewById(R.id.vehicle_detail_driving_layout);
        licenseImageIv.setOnClickListener(this);
    }
    
    private void loadVehicle() {
        // With no logged-in user no request is sent, so onNetContent never runs and the fields
        // stay unfilled.
        if (user != null) {
            presenter.getDetailForVehicle(user.getAccessToken(), vehicleId);
        }
    }

    /**
     * Puts the id under the "vehicleId" extra that initViews reads, and the status under "status".
     */
    public static void startActivity(Activity activity, String vehicleId, int vehicleStatus) {
        Intent intent = new Intent(activity, VehicleDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("status", vehicleStatus);
        activity.startActivity(intent);
    }
    
    @Override
    public int initContentView() {
        return R.layout.activity_vehicle_detail2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_detail2_license_image_iv:
                // Opens the preview with the same URL used for the thumbnail, passing the user's
                // access token along.
                PreviewActivity.startActivity(this, vehicle.getDrivingImgUrl(), user.getAccessToken());
                break;
            case R.id.top_left_view:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. initViews sets the id, API client and user that loadVehicle needs,
        // and findViews binds the views that showVehicle later fills.
        initViews();
        findViews();
        loadVehicle();
    }

    @Override
    public void onNetContent(NetReturnModel response) {
        // A status of -1 marks a failed request, so only the progress view is hidden and the
        // fields stay empty.
        if (response.status == -1) {
            progressView.hide();
        } else {
            showVehicle(response.result);
        }
    }
}
