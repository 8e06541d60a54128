/*
 * Lets the user supply a photo from the gallery or the camera, with the result delivered to the
 * host activity's onActivityResult. chooseImage first checks storage and camera permissions on API
 * 23 and later, otherwise it shows a dialog whose buttons reach pickImageFromGallery or
 * captureImage through ImageChooserDialogListener. The activity must tell results apart by request
 * codes 11111 (gallery), 11112 (camera) and 15 (permissions).
 */
package com.galmevio.oneday.util;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.dialog.ChooseImageDialog;
import com.galmevio.oneday.ui.permission.PermissionActivity;

import java.io.File;

public class ImageChooser {

    private android.support.v4.app.FragmentActivity activity;
    private String imagePath; //调取相机拍照时用到的照片路径

    public ImageChooser(android.support.v4.app.FragmentActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    /**
     * Names the file by the current time to the second under the SD card's oneday/image folder, so
     * two calls within the same second return the same path.
     */
    public static String createImgPath() {
        String defaultPath;
        long time = System.currentTimeMillis();
        defaultPath = new File(FileUtils.getInstance().getSDCardPath(),"/oneday/image/" + DateUtils.format(time, "yyyy-MM-dd-HH-mm-ss") + ".jpg").getAbsolutePath();
        return defaultPath;
    }

    /**
     * 从相簿中获取
     */
    protected void pickImageFromGallery() {
        // If external storage isn't mounted, nothing happens and the user gets no feedback.
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            Intent choosePictureIntent = new Intent(Intent.ACTION_PICK);
            choosePictureIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(choosePictureIntent, 11111);
        }
    }

    /**
     * 照相获取图片
     */
    protected void captureImage() {
        String sdcardState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without an imagePath the camera app gets no output file to write to.
                if (this.imagePath != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getInstance().createFile(imagePath)));
                }
                activity.startActivityForResult(intent, 11112);
            } catch (Exception e) {
                ToastUtils.showWarnShort(activity, activity.getString(R.string.camera_permission));
                e.printStackTrace();
            }
        }
    }

    public void chooseImage() {

        if(PermissionUtils.isAbove23()&&!PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)){
            PermissionActivity.startActivityForResult(activity, 15, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA);
        }else{
            ChooseImageDialog dialog = ChooseImageDialog.newInstance(new ImageChooserDialogListener(this));
            dialog.show(activity.getSupportFragmentManager(), "choose_image");
        }
    }


}
