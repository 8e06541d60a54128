/*
 * Lets the user pick or shoot a vehicle license photo, shrinks it when it is too large, and
 * uploads it for the vehicle id taken from the host activity's intent. The host must be a
 * VehicleAddActivity, stored in onAttach; onActivityCreated then builds the handler, uploader and
 * vehicle id that uploadLicense needs. Chosen images come back through onActivityResult into
 * loadLicenseImage, which sets licensePath, and the upload button reads that path. Upload outcomes
 * arrive on the UploadListener methods and are handed to the handler as LicenseUploadSuccessTask
 * or LicenseUploadErrorTask, and both tasks close the progress dialog.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.callback.UploadListener;
import com.galmevio.oneday.core.upload.VehicleApi;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.util.BitmapUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.ImageChooser;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.UriUtils;

import java.io.File;

public class LicenseUploadFragment extends Fragment implements View.OnClickListener, UploadListener {

    /**
     * Package-private so the two task classes can show toasts, start activities and finish the
     * host; set in onAttach.
     */
    VehicleAddActivity activity;

    /**
     * File the upload sends: the chosen file, or the compressed copy once compression succeeds;
     * empty until an image has loaded.
     */
    private String licensePath;
    /**
     * Target path for a camera shot, created before the chooser opens and read back on the camera
     * result; the gallery branch overwrites it with the resolved path.
     */
    private String cameraImagePath;
    private VehicleApi uploader;

    private ImageView licenseImageView;
    private TextView licenseHintView;
    private TextView uploadLaterView;
    /**
     * Null until the first upload starts, hence the null check in dismissLoading.
     */
    private ProgressDialog loadingDialog;

    /**
     * Resolves the gallery Uri to a file path; a null intent or a null Uri leaves the current
     * preview and licensePath unchanged.
     */
    private void handleGalleryResult(Intent data) {
        if (data == null) {
            return;
        }
        Uri changeImgUrl = data.getData();
        if (changeImgUrl != null) {
            cameraImagePath = UriUtils.getPathFromUri(activity, changeImgUrl);
            loadLicenseImage(cameraImagePath);
        }
    }

    private void initViews(View view) {
        licenseImageView = (ImageView) view.findViewById(R.id.license_add_image_view);
        licenseImageView.setOnClickListener(this);
        licenseHintView = (TextView) view.findViewById(R.id.license_hint_view);
        uploadLaterView = (TextView) view.findViewById(R.id.upload_later_view);
        uploadLaterView.setOnClickListener(this);
        view.findViewById(R.id.license_upload_btn).setOnClickListener(this);
    }

    /**
     * Shows a thumbnail of the chosen file and records which file to upload. The file length
     * becomes whole kilobytes by integer division, so 3,200,000 bytes gives 3125. A null path
     * makes new File throw, and that or any other exception ends in the license_img_error toast.
     */
    private void loadLicenseImage(String imagePath) {
        try {
            File file = new File(imagePath);
            long length = file.length();
            int size = (int) (length / 1024);
            // The thumbnail is both the preview and, for large files, the bitmap written out
            // compressed, so the compressed upload is made from it rather than from the full file.
            Bitmap bitmap = BitmapUtils.getThumbBitmap(imagePath);
            licensePath = imagePath;
            // Images of 3072 KB or more are compressed into a new file before upload
            if (size >= Constants.LICENSE_SIZE_MAX) {
                String filePath = ImageChooser.createImgPath();
                File bitmapFile = FileUtils.getInstance().createFile(filePath);
                BitmapUtils.saveBitmapToFileWithZip(bitmap, filePath);
                // The length is read after saveBitmapToFileWithZip has written the file, so it
                // measures the compressed output.
                int newSize = (int) (bitmapFile.length() / 1024);
                // If compression still does not get under the limit, the method returns after the
                // toast, before the preview and hint change.
                if (newSize >= Constants.LICENSE_SIZE_MAX) {
                    ToastUtils.showWarnLong(activity, getString(R.string.dring_pic_too_big));
                    return;
                }
                // Only a source path containing "/oneday/image" is deleted once compression
                // succeeds; files anywhere else are left in place.
                if (imagePath.contains("/oneday/image")) {
                    FileUtils.getInstance().deleteFile(imagePath);
                }
                licensePath = filePath;
            }
            // Reached directly for small files, and for large ones only after compression
            // succeeded.
            licenseImageView.setImageBitmap(bitmap);
            licenseHintView.setText(R.string.click_with_change_img);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showWarnShort(activity, getString(R.string.license_img_error));
        }
    }

    private Handler handler;


    /**
     * Both failure callbacks end here; the dismissal and toast are wrapped in
     * LicenseUploadErrorTask and given to HandlerUtils.postHandler with the handler made in
     * initData rather than run inside the callback.
     */
    private void showUploadError(String errorContent) {
        HandlerUtils.postHandler(handler, new LicenseUploadErrorTask(this, errorContent));
    }

    /**
     * Underlines the whole current text of the upload-later view, so it must run after initViews
     * has found that view.
     */
    private void underlineUploadLater() {
        SpannableString spannableString = new SpannableString(uploadLaterView.getText().toString());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        uploadLaterView.setText(spannableString);
    }

    /**
     * Read from the host intent's "vehicleId" extra in initData and null when that extra is
     * absent; package-private for LicenseUploadSuccessTask.
     */
    String vehicleId;

    /**
     * Runs from onActivityCreated; new Handler() binds to the looper of the calling thread, and
     * uploadLicense relies on the uploader created here.
     */
    private void initData() {
        handler = new Handler();
        uploader = new VehicleApi(this);
        vehicleId = activity.getIntent().getStringExtra("vehicleId");
    }


    /**
     * Checks in order that a path is set, that the file exists and that a user is logged in. A
     * missing user sends the app to login and finishes the host instead of uploading. Otherwise
     * the progress dialog is shown before the upload starts, so whichever result callback follows
     * has a dialog to close.
     */
    private void uploadLicense() {
        if (TextUtils.isEmpty(licensePath)) {
            ToastUtils.showWarnShort(activity, getString(R.string.please_camera_right_page));
            return;
        }
        File file = new File(licensePath);
        if (!file.exists()) {
            ToastUtils.showWarnShort(activity, getString(R.string.please_camera_right_page));
            return;
        }
        UserModel userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LoginActivity.startActivity(activity);
            ActivityStack.getInstance().finishActivity();
            activity.finish();
            return;
        }
        loadingDialog = ProgressDialog.newInstance(getString(R.string.upload_driving));
        loadingDialog.show(getChildFragmentManager(), "upload");
        String url = "https://api.app.example/v1/vehicles/upload/license";
        uploader.uploadLicenseImg(url, userInfo.getAccessToken(), userInfo.getUserId(), vehicleId, file);
    }

    /**
     * A new path is created on every tap, so a camera result is read from the path made for that
     * tap.
     */
    private void openCameraChooser() {
        cameraImagePath = ImageChooser.createImgPath();
        new ImageChooser(activity, cameraImagePath).chooseImage();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x2b67:
                handleGalleryResult(data);
                break;
            case 0x2b68:
                loadLicenseImage(cameraImagePath);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // host.
        activity = (VehicleAddActivity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.license_add_image_view:
                openCameraChooser();
                break;
            case R.id.license_upload_btn:
                uploadLicense();
                break;
            case R.id.upload_later_view:
            case R.id.top_left_view:
                activity.onBackPressed();
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upload_license, container, false);
    }

    @Override
    public void onUpLoadException(int status, String errorContent) {
        showUploadError(errorContent);
    }

    @Override
    public void onUpLoadFailure() {
        showUploadError(getString(R.string.add_vehicle_fail));
    }

    /**
     * Package-private and final so both task classes can close the dialog; does nothing before an
     * upload has been started.
     */
    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    @Override
    public void onUpLoadSuccess(String msg, Object result) {
        // The message and result are not passed on; the task reads activity and vehicleId from the
        // fragment itself.
        HandlerUtils.postHandler(handler, new LicenseUploadSuccessTask(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are wired here, after onCreateView inflated the layout, and initViews must precede
        // underlineUploadLater.
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        underlineUploadLater();
    }
}
