/*
 * Adds a new vehicle, or shows and edits an existing one, depending on whether the host intent
 * carries a "vehicle" id. On the first onStart it requests province codes and, in detail mode, the
 * vehicle's details. Success callbacks from VehicleApi and VehicleRequest are posted to a
 * main-thread Handler through small runnable helpers, so UI work happens on the main thread. The
 * licence photo comes from the camera (request 110) or the album (101), is compressed into
 * imagePath, and is recorded as the model's drivingImgUrl. Submit validates the form and uploads
 * it with the photo. On success it notifies observers through UpdateManager and finishes the host
 * activity.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.ProvinceCodeModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.VehicleModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.core.net.request.VehicleApi;
import com.galmevio.oneday.core.net.request.VehicleRequest;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.net.callback.UploadCallback;
import com.galmevio.oneday.ui.vehicle.VehicleAddSuccessActivity;
import com.galmevio.oneday.util.BackgroundTask;
import com.galmevio.oneday.util.ImageUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.widget.DialogUtils;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.ProvinceCityDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加/查看车辆
 * */
public class VehicleAddFragment extends Fragment implements
        View.OnClickListener, RequestCallback, UploadCallback {


    //title
    private TextView titleView;
    /**
     * The submit action. handleImage makes it visible once a photo has been processed and province
     * codes are present.
     */
    TextView rightView;

    //车牌照片输入
    private TextView cameraHintView;
    TextView licenseLoadingView;

    //车牌照片输入方式
    Button cameraInputBtn;

    //车牌信息
    TextView provinceCodeView;
    private EditText ownerNameEdit;
    private EditText plateNoEdit;
    private EditText seatingEdit;
    ImageView licenseImageView;
    /**
     * Starts as an empty list in initData and is replaced by the server's parsed list. While it is
     * empty, the province picker refuses to open.
     */
    List<ProvinceCodeModel> provinceCodes; //省份编号

    /**
     * Task that downloads the detail-mode licence image. onDestroy cancels it if it has not
     * finished.
     */
    private BackgroundTask imageTask;
    private ProvinceCityDialog provinceDialog;

    ProgressView progressView;

    //仅在首次 onStart 时初始化标题和加载数据
    private boolean needsInit = true;

    private UserModel user;
    private String vehicleId; //为空则是添加车辆，不为空则是查询车辆
    /**
     * In add mode this is a blank model that collects form values and the local photo path. In
     * detail mode, onVehicleDetailLoaded replaces it with the server copy.
     */
    private VehicleModel vehicle;

    private VehicleApi vehicleApi;
    private VehicleRequest vehicleRequest;
    Context context;
    private Dialog dialog;
    /**
     * Destination file for the compressed photo, freshly named by createImageFile before each
     * capture or pick. updateVehicle compares it with drivingImgUrl to decide which file to
     * upload.
     */
    private String imagePath;
    /**
     * Created in initData on the main thread, so runnables posted to it run on the main thread and
     * may touch views.
     */
    private Handler handler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Read in onAttach so it is set before onCreateView and onStart. An empty value means add
        // mode.
        vehicleId = activity.getIntent().getStringExtra("vehicle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vehicle_add2, container, false);
        // initData runs before initViews (onViewCreated) and before onStart, so the API objects
        // and handler exist before any request is sent.
        initData();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View root) {
        titleView = (TextView) root.findViewById(R.id.top_center_view);
        root.findViewById(R.id.top_left_view).setOnClickListener(this);
        rightView = (TextView) root.findViewById(R.id.top_right_view);
        rightView.setOnClickListener(this);

        cameraInputBtn = (Button) root.findViewById(R.id.vehicle_add_camera_input_btn);
        provinceCodeView = (TextView) root.findViewById(R.id.vehicle_add_plate_province_code);
        ownerNameEdit = (EditText) root.findViewById(R.id.vehicle_add_owner_name_edit_ed);
        plateNoEdit = (EditText) root.findViewById(R.id.vehicle_add_plate_no_edit_ed);
        /*
        * 输入自动转为大写，最多5位
        * */
        plateNoEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(5)});
        seatingEdit = (EditText) root.findViewById(R.id.vehicle_add_seating_edit_ed);
        licenseImageView = (ImageView) root.findViewById(R.id.vehicle_add_license_image_iv);

        cameraHintView = (TextView) root.findViewById(R.id.vehicle_add_camera_hint_tv);
        licenseLoadingView =  (TextView) root.findViewById(R.id.vehicle_add_license_loading_tv);
        cameraInputBtn.setOnClickListener(this);

        progressView = (ProgressView) root.findViewById(R.id.progress_view);
        // The progress spinner is shown only in detail mode. onVehicleDetailLoaded or
        // showLoginDialog hides it again.
        if (!TextUtils.isEmpty(vehicleId)) {
            progressView.show();
        }

        provinceCodeView.setOnClickListener(this);

        ownerNameEdit.addTextChangedListener(new PlateTextWatcher(this, ownerNameEdit));
        plateNoEdit.addTextChangedListener(new PlateTextWatcher(this, plateNoEdit));
    }

    private void initData() {
        vehicleApi = new VehicleApi(this);
        vehicleRequest = new VehicleRequest(this);
        handler = new Handler();

        vehicle = new VehicleModel();
        provinceCodes = new ArrayList<>();

        user = UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsInit) {
            needsInit = false;
            titleView.setText(getString(R.string.vehicle_add));
            rightView.setText(getString(R.string.submit));

            if (user == null) {
                //提示登录
                showLoginDialog();
            }else {
                //无关上传与否，省份编码都需要获取。
                vehicleApi.getVehicleProvinceCode("https://api.service.example/uxbapp-alpha/v1/province_code",user.getAccessToken());
                // Detail mode switches the title, fetches the record, shows the loading
                // placeholder instead of the image, and disables the camera button.
                if (!TextUtils.isEmpty(vehicleId)) {
                    titleView.setText(getString(R.string.vehicle_detail));
                    vehicleApi.getVehicleDetailInfo("https://api.service.example/uxbapp-alpha/v1/vehicles/show", vehicleId, user.getAccessToken());
                    licenseLoadingView.setVisibility(View.VISIBLE);
                    licenseImageView.setVisibility(View.GONE);
                    cameraInputBtn.setEnabled(false);
                }
            }
        }
    }

    /**
     * 启动拍照界面
     * */
    protected void openCamera() {
        /*
        * 判断当前SD卡是否插入
        * */
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, nothing happens and the user gets no message.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                //打开系统的照相页面
                Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
                // createImageFile must run first, because it sets imagePath; the camera writes the
                // full-size photo to that file, and result case 110 reads it back.
                createImageFile();
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
                // The request is started through the activity, so the result reaches this
                // fragment's onActivityResult only if the host activity forwards it.
                getActivity().startActivityForResult(getImageByCamera, 110);
            } catch (Exception e) {
                ToastUtils.showShort(context, context.getString(R.string.camera_permission));
                e.printStackTrace();
            }
        }
    }

    protected void openAlbum() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

            getActivity().startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled returns are ignored, so a previously chosen photo and imagePath stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 110:
                    // For the camera, the source and destination are the same file, so the photo
                    // is compressed in place.
                    handleImage(imagePath);
                    break;

                case 101:
                    Uri imageUrl = data.getData();
                    if (imageUrl != null) {
                        String realPath = ImageUtils.getOpenAlbumPath(imageUrl, context);
                        // A fresh destination is created after resolving the album path, so the
                        // compressed copy never overwrites the picked original.
                        createImageFile();
                        handleImage(realPath);
                    }
                    break;
            }
        }
    }

    private void createImageFile() {
        // The millisecond timestamp gives each call a new name, of the form <external
        // storage>/oneday/image/<millis>.jpg.
        long time = System.currentTimeMillis();
        String rootDir = StringUtils.concat(Environment.getExternalStorageDirectory(),
                "/oneday/image");

        File file = new File(rootDir);
        if (!file.exists()) {
            file.mkdirs(); //不存在才创建
        }

        imagePath = StringUtils.concat(rootDir, "/", time, ".jpg");
    }

    /**
     * 压缩并显示行驶证图片
     * */
    private void handleImage(String imagePath) {
        // The parameter shadows the field: the parameter is the source image, and this.imagePath
        // is where the compressed copy is written.
        String tempImagePath = imagePath;
        Bitmap bitmap = ImageUtils.zipBitmap(tempImagePath);

        //将压缩后的图片保存到新路径，过大时提示
        double size = ImageUtils.saveNewBitmap(bitmap, this.imagePath);
        // A returned size of 3 or more only warns the user; processing continues with the same
        // bitmap.
        if (size >= 3) {
            ToastUtils.showLong(context, context.getString(R.string.dring_pic_too_big));
        }

        // A null bitmap leaves the model, image view and submit button unchanged, even though
        // saveNewBitmap has already been called.
        if (bitmap != null) {
            vehicle.setDrivingImgUrl(this.imagePath);
            BitmapFactory.decodeFile(this.imagePath);
            licenseImageView.setImageBitmap(bitmap);
            cameraHintView.setText(getString(R.string.vehicle_driving_liscense));

            // Submit is revealed only when province codes exist. Otherwise the toast depends on
            // whether the user is logged in.
            if (provinceCodes == null || provinceCodes.size() <= 0) {
                if (user == null) {
                    ToastUtils.showShort(context , context.getString(R.string.please_login));
                }else {
                    ToastUtils.showShort(context,context.getString(R.string.current_no_province_code));
                }
            }else {
                rightView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showProvinceDialog() {
        if (provinceDialog == null) {
            provinceDialog = new ProvinceCityDialog(getActivity(), R.style.NormalDialog);
        }

        // findProvinceIndex returns [provinceIndex, cityIndex], falling back to [0, 0], so the
        // dialog opens on the currently displayed code.
        List<Integer> indexes = findProvinceIndex();
        if (indexes != null && indexes.size() > 0) {
            provinceDialog.setData(provinceCodes);
            provinceDialog.setProvniceCurrentItem(indexes.get(0));
            provinceDialog.setCityCurrentItem(indexes.get(1));
        }
        // A new listener is attached on every show, replacing the previous one on the reused
        // dialog.
        provinceDialog.setOnSelectListener(new ProvinceSelectListener(this));
        provinceDialog.show();
    }

    /**
     * Scans every province and city for the pair whose concatenation equals the displayed text.
     * For example, with provinces [{code "A", cities ["1","2"]}, {code "B", cities ["1"]}], the
     * text "B1" yields [1, 0]. Empty text or no match yields [0, 0].
     */
    private List<Integer> findProvinceIndex() {
        String plateNo = StringUtils.trim(provinceCodeView.getText().toString());
        int provinceIndex = 0;
        int cityIndex = 0;

        List<Integer> indexes = new ArrayList<>();

        if (!TextUtils.isEmpty(plateNo)) {
            indexes = new ArrayList<>();
            int provinceSize = provinceCodes.size();
            for (provinceIndex = 0; provinceIndex < provinceSize; provinceIndex++) {
                ProvinceCodeModel provinceCode = provinceCodes.get(provinceIndex);

                int citySize = provinceCode.getCityCode().size();
                for (cityIndex = 0; cityIndex < citySize; cityIndex++) {
                    String x = StringUtils.concat(provinceCode.getProvinceCode(),
                            provinceCode.getCityCode().get(cityIndex));

                    if (plateNo.equals(x)) {
                        indexes.add(provinceIndex);
                        indexes.add(cityIndex);
                        return indexes;
                    }
                }
            }
        }

        indexes.add(0);
        indexes.add(0);
        return indexes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                getActivity().finish();
                break;

                /*
                * 选择图片方式
                * */
            case R.id.vehicle_add_camera_input_btn:
                DialogUtils.createSelectePicDialog(context, true, new SelectPicCallback(this));
                break;

            case R.id.vehicle_add_plate_province_code:
                // The picker opens only after province codes have loaded; before that, tapping
                // shows a toast.
                if (provinceCodes != null && provinceCodes.size() > 0) {
                    showProvinceDialog();
                }else {
                    ToastUtils.showLong(getContext(), getString(R.string.current_no_province_code));
                }
                break;

            case R.id.top_right_view:

                //提交
                if (user == null) {
                    ToastUtils.showShort(context , context.getString(R.string.please_login));
                }

                // Add or update is chosen by whether vehicleId is empty, not by whether the detail
                // load succeeded.
                if (TextUtils.isEmpty(vehicleId)) {
                    addVehicle();
                }else {
                    updateVehicle();
                }

                break;
        }
    }

    /*
    * 添加车牌及照片
    * */
    private void addVehicle() {
        // Form values are written into the model before validation, so a failed check still leaves
        // them stored in vehicle.
        vehicle.setOwner(StringUtils.trim(ownerNameEdit.getText().toString()));
        vehicle.setSeating(StringUtils.trim(seatingEdit.getText().toString()));
        String provinceCode = StringUtils.trim(provinceCodeView.getText().toString());
        String plateNoSuffix = StringUtils.trim(plateNoEdit.getText().toString());

        // The full plate is the province prefix followed by the typed suffix; for example "B1" +
        // "AB123" gives "B1AB123", which checkPlateNo validates.
        vehicle.setPlateNo(StringUtils.concat(provinceCode, plateNoSuffix));

        // Checks run in this order, and the first one that fails shows its toast and stops; the
        // photo is checked last.
        if (TextUtils.isEmpty(provinceCode)) {
            ToastUtils.showShort(getActivity(),getString(R.string.current_no_province_code));
        }else if (TextUtils.isEmpty(vehicle.getOwner())) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_vehicle_owner_name));
        }else if (TextUtils.isEmpty(vehicle.getSeating())) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_seating));
        }else if (TextUtils.isEmpty(plateNoSuffix)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_plateNo));
        }else if (!ValidateUtils.checkPlateNo(vehicle.getPlateNo())) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_right_plateNo));
        }else if (TextUtils.isEmpty(vehicle.getDrivingImgUrl())) {
            ToastUtils.showShort(getActivity(), getString(R.string.please_camera_driving));
        }else {
            // The hint dialog is kept in a field so the upload callbacks can close it through
            // dismissDialog.
            dialog = DialogUtils.createHintDialog(getActivity(), getString(R.string.upload_driving_photo));
            vehicleRequest.addVehicleWithDriving("https://api.service.example/uxbapp-alpha/v1/vehicles/create_license", user.getAccessToken(),
                    new File(vehicle.getDrivingImgUrl()),  user.getUserId(), vehicle);
        }
    }

    /*
    * 更新车牌信息及照片
    * */
    private void updateVehicle() {
        String owner = StringUtils.trim(ownerNameEdit.getText().toString());
        String seating = StringUtils.trim(seatingEdit.getText().toString());
        String plateNo = provinceCodeView.getText().toString();
        plateNo = StringUtils.concat(plateNo,StringUtils.trim(plateNoEdit.getText().toString()));

        if (TextUtils.isEmpty(owner) || TextUtils.isEmpty(seating) || TextUtils.isEmpty(plateNo)) {
            ToastUtils.showShort(getActivity(), getString(R.string.edit_empty));
        }else if (TextUtils.isEmpty(provinceCodeView.getText().toString())) {
            ToastUtils.showShort(getActivity(),getString(R.string.current_no_province_code));
        }else if (!ValidateUtils.checkPlateNo(plateNo)) {
            ToastUtils.showShort(getActivity(), getString(R.string.input_right_plateNo));
        }else {
            //没有本地图片时不上传图片
            File file = null;
            // A new photo is uploaded when imagePath equals drivingImgUrl, which handleImage sets.
            // Otherwise drivingImgUrl is uploaded if that file exists locally. With no imagePath,
            // file stays null.
            if (!TextUtils.isEmpty(imagePath)) {
                if (imagePath.equals(vehicle.getDrivingImgUrl())) {
                    file = new File(imagePath);
                }else if (new File(vehicle.getDrivingImgUrl()).exists()) {
                    file = new File(vehicle.getDrivingImgUrl());
                }

            }

            dialog = DialogUtils.createHintDialog(getActivity(), getString(R.string.upload_driving_photo));
            vehicleRequest.updateVehicle("https://api.service.example/uxbapp-alpha/v1/vehicles/update_license", user.getAccessToken(), file,
                    user.getUserId(), vehicleId, owner, plateNo, seating );
        }
    }

    private void showLoginDialog() {
        // Hides the detail-mode spinner so it does not remain under the login prompt.
        progressView.hide();
        DialogUtils.createLevelDialog(context, true, getString(R.string.is_goto_login),
                getString(R.string.cancle), getString(R.string.login), new LoginDialogCallback(this));
    }

    @Override
    public void onUpLoadException(int code, String msg) {
        // Upload callbacks close the hint dialog before reporting; the plain request callbacks
        // never opened one.
        dismissDialog();
        showError(msg);
    }

    @Override
    public void onUpLoadFailure() {
        dismissDialog();
        showError(getString(R.string.net_exception));
    }

    @Override
    public void onUpLoadSuccess(String url, Object data) {
        // Success handling is posted to the handler, so view changes and navigation run on the
        // main thread.
        handler.post(new UploadSuccessRunnable(this,url, data));
    }

    @Override
    public void onRequestException(String url, int code, String msg) {
        showError(msg);
    }

    @Override
    public void onRequestFailure(String url) {
        showError(context.getString(R.string.net_exception));
    }

    @Override
    public void onRequestSuccess(String url, Object data) {
        handler.post(new RequestSuccessRunnable(this,url, data));
    }

    /**
     * 通知其他使用车辆信息的页面，车辆发生了变动
     * */
    private void notifyVehicleChanged(VehicleModel vehicle) {
        // Reuses UpdateManager's shared observer model, overwriting type and obj before
        // broadcasting. Both add and update use VEHICLE_ADD_TYPE; update passes a null obj.
        MainObserverModel observerModel = UpdateManager.getInstance().getObserverModel();
        observerModel.type = MainObserverModel.VEHICLE_ADD_TYPE;
        observerModel.obj = vehicle;
        UpdateManager.getInstance().startUpdate(observerModel);
    }

    /**
     * 取消未完成的图片加载任务
     * */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an unfinished task is cancelled, with interruption allowed, and the reference is
        // then dropped.
        if (imageTask != null
                && imageTask.getStatus() != AsyncTask.Status.FINISHED) {
            imageTask.cancel(true);
            imageTask = null;
        }
    }

    /*
    * 显示省份编号
    * */
    protected void onProvinceCodesLoaded(Object data) {
        // The parse result may be null, which the check below handles.
        provinceCodes = JsonUtils.parseArray(data, ProvinceCodeModel.class);
        // A default code is filled in only when the view is empty. If the detail response arrives
        // first, its code is kept; if it arrives later, it overwrites the default.
        if (TextUtils.isEmpty(provinceCodeView.getText().toString())) {
            if (provinceCodes != null && provinceCodes.size() > 0) {
                ProvinceCodeModel provinceCode = provinceCodes.get(0);
                String provinceCodeStr = StringUtils.concat(provinceCode.getProvinceCode(),
                        provinceCode.getCityCode().get(0));

                provinceCodeView.setText(provinceCodeStr);
            }
        }
    }

    /**
     * 加载车辆详情信息
     * */
    protected void onVehicleDetailLoaded(Object data) {
        // Replaces the blank model. A null parse leaves the form empty but still hides the spinner
        // below.
        vehicle = JsonUtils.parseObject(data, VehicleModel.class);
        if (vehicle != null) {

            ownerNameEdit.setText(vehicle.getOwner());
            String provinceCode = StringUtils.concat(vehicle.getPlateNoProvince(),
                    vehicle.getPlateNoCity());
            // The plate is split across two views: the province and city prefix goes into
            // provinceCodeView, and the sequence goes into the edit box.
            plateNoEdit.setText(vehicle.getPlateNoSequence());

            provinceCodeView.setText(provinceCode);
            seatingEdit.setText(vehicle.getSeating());

            //加载图片
            imageTask = new BackgroundTask(licenseImageView);
            imageTask.setCallBackBitmap(false);
            imageTask.setOnFinishListener(new DetailLoadListener(VehicleAddFragment.this));
            // Downloads with the image URL and access token. The task is kept in imageTask so
            // onDestroy can cancel it.
            imageTask.execute(vehicle.getDrivingImgUrl(), user.getAccessToken());

            cameraHintView.setText(context.getString(R.string.vehicle_driving_liscense));
        }
        progressView.hide();
    }

    /*
    * 添加车辆成功，
    * 通知其他页面车辆已变动
    * */
    protected void onVehicleAdded(Object data) {
        // The id of the new vehicle is passed to the success screen, and the full model is passed
        // to observers.
        VehicleModel addedVehicle = JsonUtils.parseObject(data, VehicleModel.class);
        VehicleAddSuccessActivity.startActivity(context, addedVehicle.getVehicleId());
        notifyVehicleChanged(addedVehicle);
        // RESULT_OK is set before finishing so the caller's onActivityResult can refresh its list.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /*
    * 更新成功
    * */
    protected void onVehicleUpdated(Object data) {
        notifyVehicleChanged(null);
        ToastUtils.showShort(getActivity(), getString(R.string.vehicle_update_success));
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void showError(String msg) {
        // Errors are posted through the handler so they are shown on the main thread.
        handler.post(new PostErrorRunnable(this, msg));
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
