/*
 * Edits a vehicle's owner, plate, seat count and driving-license photo, and submits them as an
 * upload. onCreate reads the vehicle id, creates the handler and both API clients, binds the form,
 * then loads the vehicle detail if a user is logged in or offers a login dialog otherwise. The
 * loaded vehicle fills the form and its license image. A newly picked image comes back through
 * onActivityResult into processLicenseImage, which may recompress it and enables submit.
 * submitUpdate validates the form and sends it through the upload client, whose callbacks post
 * warnings or the success step onto the main handler.
 */
package com.galmevio.oneday.ui.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.api.VehicleApi;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback.UploadListener;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.dialog.ProvinceWheelDialog;
import com.galmevio.oneday.util.BitmapUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.ImageChooser;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.UriUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.util.ViewUtils;

import java.io.File;

public class VehicleUpdateActivity extends TitleActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, NetContentCallback, UploadListener {

    private EditText seatingEdit;
    ImageView licenseImage;
    private CheckBox greenAllowanceCheck;

    /**
     * Created on the main thread in initViews; the upload callbacks post their work through it so
     * that the UI changes run there.
     */
    private Handler handler;
    
    private ProgressDialog loadingDialog;
    /**
     * The file that submitUpdate sends, either the picked image or its recompressed copy. It stays
     * null until an image passes processLicenseImage.
     */
    private String localImagePath;
    private ProvinceWheelDialog provinceDialog;
    private UserModel user;
    private VehicleModel vehicle;
    /**
     * The upload client that sends the form with the image file, as opposed to presenter, which
     * only fetches the detail.
     */
    private com.galmevio.oneday.core.upload.VehicleApi uploader;
    private VehicleApi presenter;
    private String vehicleId;
    /**
     * Capture target prepared by pickImage; handleImageResult overwrites it with the path of a
     * picked image.
     */
    private String imagePath;
    private TextView errorInfoTv;
    TextView licenseLoadingTv;
    TextView provinceCodeTv;
    TextView imageHintTv;
    Button submitButton;
    private EditText ownerEdit;
    EditText plateNoEdit;

    
    private void handleImageResult(Intent data) {
        Uri uri = data.getData();
        // A result without a data URI is ignored and leaves the current image unchanged.
        if (uri != null) {
            String uriToPath = UriUtils.getPathFromUri(this, uri);
            this.imagePath = uriToPath;
            processLicenseImage(uriToPath);
        }
    }

    private void publishUpdate(VehicleModel vehicle) {
        // Reuses the observable's shared model, marks it as a refresh and broadcasts it.
        // VEHICLE_REFRESH is one of the types on which VehicleManagerActivity reloads its list.
        MainObserverModel observerModel = MainObservable.getInstance().getObserverModel();
        observerModel.type = MainObserverModel.VEHICLE_REFRESH;
        observerModel.obj = vehicle;
        MainObservable.getInstance().startUpdate(observerModel);
    }
    
    private void showVehicle(Object result) {
        this.vehicle = JsonUtils.parseObject(result, VehicleModel.class);
        if (vehicle != null) {
            // The server's description is shown only for status -1 when the text is non-empty, and
            // its parent row is made visible along with it.
            if (vehicle.getStatus() == -1 && !TextUtils.isEmpty(vehicle.getDescript())) {
                errorInfoTv.setText(vehicle.getDescript());
                ViewUtils.viewVisible((View) errorInfoTv.getParent(), 0);
            }
            ownerEdit.setText(vehicle.getOwner());
            String provinceCode = StringUtils.concat(vehicle.getPlateNoProvince(), vehicle.getPlateNoCity());
            // A six-character sequence ticks the green-allowance box, and onCheckedChanged then
            // widens the filter to 6 and clears the field. The sequence is therefore set only
            // after this step, or it would be wiped.
            if (!TextUtils.isEmpty(vehicle.getPlateNoSequence()) && vehicle.getPlateNoSequence().length() == 6) {
                greenAllowanceCheck.setChecked(true);
            }
            plateNoEdit.setText(vehicle.getPlateNoSequence());
            provinceCodeTv.setText(provinceCode);
            seatingEdit.setText(vehicle.getSeating());
            // Without a server image, the photo area shows at once and submit stays disabled until
            // a local image is processed. With a server image, the picture loads asynchronously
            // and falls back to a default picture.
            if (vehicle.getDrivingImgUrl() == null) {
                licenseLoadingTv.setVisibility(View.GONE);
                licenseImage.setVisibility(View.VISIBLE);
                imageHintTv.setText(R.string.please_camera_right_page);
                submitButton.setEnabled(false);
            } else {
                ImageLoader.create(this).load(vehicle.getDrivingImgUrl())
                        .defaultSrc(R.drawable.load_fail_default_bg).addListener(new VehicleUpdateImageCallback(this))
                        .into(licenseImage).execute();
            }
            ViewUtils.viewVisible(imageHintTv, 0);
        }
        // Runs even when parsing gave no vehicle, so the progress view never stays up after a
        // reply.
        progressView.hide();
    }
    
    private void showWarning(String des) {
        // Goes through the main handler so that a warning raised from an upload callback is shown
        // on the UI thread.
        HandlerUtils.postHandler(handler, new VehicleUpdateWarnRunnable(this, des));
    }

    void onUpdateSuccess(Object result) {
        // The refresh is broadcast with no vehicle attached. The success screen then opens with
        // the authentication caption, and this screen closes.
        publishUpdate(null);
        VehicleAddSuccessActivity.startActivity(this, vehicleId, getString(R.string.vehicle_authentication));
        finish();
    }

    private void processLicenseImage(String uriToPath) {
        try {
            // Size in whole kilobytes, with the fraction dropped; for example, 3,200,000 bytes
            // gives 3125.
            int fileSize = (int) (new File(uriToPath).length() / 1024);
            // The thumbnail is decoded before the size test because it is both displayed and, for
            // large files, the source of the recompressed copy.
            Bitmap bitmap = BitmapUtils.getThumbBitmap(uriToPath);
            // images of 3 MB or more are recompressed into a new file
            if (fileSize >= Constants.LICENSE_SIZE_MAX) {
                String imgPath = ImageChooser.createImgPath();
                File createFile = FileUtils.getInstance().createFile(imgPath);
                // The copy is written from the thumbnail and measured again. If it still reaches
                // the limit, the method warns and returns before localImagePath, the preview or
                // the submit button change.
                BitmapUtils.saveBitmapToFileWithZip(bitmap, imgPath);
                fileSize = (int) (createFile.length() / 1024);
                if (fileSize >= Constants.LICENSE_SIZE_MAX) {
                    ToastUtils.showWarnLong(this, getString(R.string.dring_pic_too_big));
                    return;
                }
                // After a successful recompression, only an original inside the app's own image
                // folder is deleted; images elsewhere are kept.
                if (uriToPath.contains("/oneday/image")) {
                    FileUtils.getInstance().deleteFile(uriToPath);
                }
                this.localImagePath = imgPath;
            } else {
                this.localImagePath = uriToPath;
            }
            this.licenseImage.setImageBitmap(bitmap);
            this.submitButton.setEnabled(true);
            this.imageHintTv.setText(R.string.click_with_change_img);
        } catch (Exception e) {
            // Any failure while reading, decoding or saving is reported with a toast instead of
            // ending the screen.
            e.printStackTrace();
            ToastUtils.showWarnShort(this, getString(R.string.license_img_error));
        }
    }
    
    private void initViews() {
        // Read from the "vehicle" extra that startActivity writes.
        vehicleId = getIntent().getStringExtra("vehicle");
        handler = new Handler();
        // Starts with an empty model so that submitUpdate can read its image URL before the detail
        // reply arrives.
        vehicle = new VehicleModel();
        uploader = new com.galmevio.oneday.core.upload.VehicleApi(this);
        presenter = new VehicleApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
    }
    
    private void findViews() {
        leftImage.setOnClickListener(this);
        errorInfoTv = (TextView) findViewById(R.id.vehicle_error_info_tv);
        submitButton = (Button) findViewById(R.id.vehicle_add_btn);
        provinceCodeTv = (TextView) findViewById(R.id.vehicle_add_plate_province_code);
        imageHintTv = (TextView) findViewById(R.id.vehicle_add_img_hint_tv);
        ownerEdit = (EditText) findViewById(R.id.vehicle_add_owner_name_edit_ed);
        plateNoEdit = (EditText) findViewById(R.id.vehicle_add_plate_no_edit_ed);
        // Plate sequences start at five uppercase characters; the green-allowance box switches the
        // limit to six.
        plateNoEdit.setFilters(new InputFilter[] {
                new InputFilter.AllCaps(), new InputFilter.LengthFilter(5)
        });
        seatingEdit = (EditText) findViewById(R.id.vehicle_add_seating_edit_ed);
        licenseImage = (ImageView) findViewById(R.id.vehicle_add_license_image_iv);
        licenseLoadingTv = (TextView) findViewById(R.id.vehicle_add_license_loading_tv);
        greenAllowanceCheck = (CheckBox) findViewById(R.id.vehicle_add_is_green_allowance_view);
        submitButton.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        provinceCodeTv.setOnClickListener(this);
        greenAllowanceCheck.setOnCheckedChangeListener(this);
        ownerEdit.addTextChangedListener(new PlateNoTextWatcher(this, ownerEdit));
        plateNoEdit.addTextChangedListener(new PlateNoTextWatcher(this, plateNoEdit));
        seatingEdit.addTextChangedListener(new PlateNoTextWatcher(this, seatingEdit));
    }
    
    private void loadData() {
        if (user == null) {
            // Without a user, no request is sent and a login dialog is offered instead.
            showLoginPrompt();
        } else {
            titleView.setText(getString(R.string.vehicle_add));
            // The loading text stands in for the image and hint until showVehicle decides what to
            // display.
            licenseLoadingTv.setVisibility(View.VISIBLE);
            licenseImage.setVisibility(View.GONE);
            imageHintTv.setVisibility(View.GONE);
            presenter.getDetailForVehicle(user.getAccessToken(), vehicleId);
        }
    }
    
    private void showLoginPrompt() {
        progressView.hide();
        DoubleButtonDialog.newInstance(true, null, getString(R.string.is_goto_login),
                getString(R.string.cancel), getString(R.string.login),
                new VehicleUpdateDialogListener(this)).show(getSupportFragmentManager(), "login");
    }

    private void pickImage() {
        // The capture path is prepared before the chooser starts, so the 11112 case in
        // onActivityResult can find the file there.
        this.imagePath = ImageChooser.createImgPath();
        ImageChooser imageChooser = new ImageChooser(this, this.imagePath);
        imageChooser.chooseImage();
    }

    private void submitUpdate() {
        String owner = StringUtils.trim(ownerEdit.getText().toString());
        String seating = StringUtils.trim(seatingEdit.getText().toString());
        String provinceCode = provinceCodeTv.getText().toString();
        String plateNo = StringUtils.concat(provinceCode, StringUtils.trim(plateNoEdit.getText().toString()));
        // Checks run in order and stop at the first failure: empty fields, then a missing province
        // code, then the plate format. Because plateNo already includes the province prefix, a
        // typed sequence with no province passes the first check and is caught by the second.
        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(seating) || TextUtils.isEmpty(plateNo)) {
            ToastUtils.showWarnShort(this, getString(R.string.edit_empty));
        } else if (TextUtils.isEmpty(provinceCode)) {
            ToastUtils.showWarnShort(this, getString(R.string.current_no_province_code));
        } else if (!ValidateUtils.checkPlateNo(plateNo, greenAllowanceCheck.isChecked())) {
            ToastUtils.showWarnShort(this, getString(R.string.input_right_plateNo));
        } else {
            File imageFile = getLocalImageFile();
            // An update needs a photo, either already on the server or as a local file that still
            // exists. imageFile may be null when only the server copy is present.
            if (vehicle.getDrivingImgUrl() == null && imageFile == null) {
                ToastUtils.showWarnShort(this, getString(R.string.please_camera_right_page));
            } else {
                loadingDialog = ProgressDialog.newInstance(getString(R.string.refresh_driving));
                loadingDialog.show(getSupportFragmentManager(), "upload_driving_photo");
                uploader.updateVehicle("https://api.carservice.example/v1/vehicles/update_license", user.getAccessToken(), imageFile,
                        user.getUserId(), vehicleId, owner, plateNo, seating);
            }
        }
    }
    
    /**
     * Returns null when no image has been processed, or when the processed file no longer exists.
     */
    private File getLocalImageFile() {
        File imgFile = null;
        if (this.localImagePath != null) {
            imgFile = new File(this.localImagePath);
            if (!imgFile.exists()) {
                imgFile = null;
            }
        }
        return imgFile;
    }
    
    final void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.hide();
        }
    }
    
    public static void startActivity(Activity activity, String vehicleId) {
        Intent intent = new Intent(activity, VehicleUpdateActivity.class);
        intent.putExtra("vehicle", vehicleId);
        activity.startActivity(intent);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_vehicle_update;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and unknown request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picked by uri
                case 11111:
                    handleImageResult(data);
                    break;
                // image written to the prepared path
                case 11112:
                    processLicenseImage(imagePath);
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggling the box resets the limit to 6 or 5 characters and clears the plate, so a
        // sequence typed for one form never carries over to the other.
        if (isChecked) {
            plateNoEdit.setFilters(new InputFilter[] {
                    new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)
            });
        } else {
            plateNoEdit.setFilters(new InputFilter[] {
                    new InputFilter.AllCaps(), new InputFilter.LengthFilter(5)
            });
        }
        plateNoEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vehicle_add_plate_province_code:
                provinceDialog = ProvinceWheelDialog.newInstance(provinceCodeTv.getText()
                        .toString(), new VehicleUpdateResultListener(this));
                provinceDialog.show(getSupportFragmentManager(), "two_level_linkage");
                break;
            case R.id.vehicle_add_license_image_iv:
                pickImage();
                break;
            case R.id.vehicle_add_btn:
                if (user == null) {
                    ToastUtils.showWarnShort(this, getString(R.string.please_login));
                } else {
                    submitUpdate();
                }
                break;
            case R.id.page_refresh_layout:
                // The refresh area repeats the detail request, and only for a logged-in user.
                if (user != null) {
                    presenter.getDetailForVehicle(user.getAccessToken(), vehicleId);
                }
                break;
            case R.id.top_left_view:
                finish();
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        findViews();
        loadData();
    }

    @Override
    public void onNetContent(NetReturnModel response) {
        // A status of -1 marks a failed request; only the progress view is hidden and the form
        // keeps its contents.
        if (response.status == -1) {
            progressView.hide();
        } else {
            showVehicle(response.result);
        }
    }

    @Override
    public void onUpLoadException(int errorCode, String message) {
        // The error code is ignored and the server's message is shown through the main handler.
        showWarning(message);
    }

    @Override
    public void onUpLoadFailure() {
        showWarning(getString(R.string.add_vehicle_fail));
    }

    @Override
    public void onUpLoadSuccess(String url, Object result) {
        // The success step is posted to the main handler together with the upload result.
        HandlerUtils.postHandler(handler, new VehicleUpdateSuccessRunnable(this, result));
    }
}
