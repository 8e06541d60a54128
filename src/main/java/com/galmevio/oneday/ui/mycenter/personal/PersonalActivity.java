/*
 * Shows the signed-in user's profile and sends each row to an editor, the avatar picker, the
 * address screen, the password screen or logout. onCreate builds the API objects and avatar file
 * paths, binds the views, then requests the profile, and onNetContent passes the profile response
 * to updateUserInfo, which copies it into the cached UserModel and onto the screen. Edits saved in
 * PersonalInfoChangeActivity come back under request code 10 and trigger a reload. The avatar goes
 * through a pick or capture, then a crop into avatarFile, then an upload. userInfo is shared with
 * LogoutDialogListener, and while it is null any row tap sends the user to login.
 */
package com.galmevio.oneday.ui.mycenter.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AccountApi;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.callback.UploadListener;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.upload.VehicleApi;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.notification.jpush.JpushMessageHandler;
import com.galmevio.oneday.ui.address.AddressNActivity;
import com.galmevio.oneday.ui.dialog.DoubleButtonDialog;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.login.SetPsdActivity;
import com.galmevio.oneday.ui.mycenter.personal.change.PersonalInfoChangeActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.FileUtils;
import com.galmevio.oneday.util.ImageChooser;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.widget.CircleImageView;

import java.io.File;

/**
 * 个人信息界面
 */
public class PersonalActivity extends TitleActivity implements View.OnClickListener,
    NetContentCallback, UploadListener {

  private CircleImageView avatarView;
  private TextView usernameView, nameView, mobileView, idCardView, emailView;
  private ImageView idCardArrow, nameArrow, usernameArrow;

  /**
   * Package-private, like userInfo, because LogoutDialogListener reads both to send the server
   * logout.
   */
  AccountApi accountPresenter;
  private UserApi userPresenter;
  private VehicleApi avatarUploader;
  /**
   * Cached profile from UserInfoManager; null means no one is logged in, which makes loadUserInfo
   * do nothing and makes onClick redirect to login.
   */
  UserModel userInfo;

  /**
   * duplicateAvatarFile is the path handed to ImageChooser for the raw capture; avatarFile
   * receives the cropped image that is shown and uploaded.
   */
  private File avatarFile, duplicateAvatarFile;

  /**
   * Plain launch with no request code, so this screen returns no result to its caller.
   */
  public static void startActivity(Activity activity) {
    Intent intent = new Intent(activity, PersonalActivity.class);
    activity.startActivity(intent);
  }

  @Override
  public int initContentView() {
    return R.layout.activity_personal;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: initData must set the presenters and userInfo before setupViews and
    // loadUserInfo use them.
    initData();
    setupViews();
    loadUserInfo();
  }

  private void initData() {
    userPresenter = new UserApi(this);
    avatarUploader = new VehicleApi(this);
    accountPresenter = new AccountApi(this);
    userInfo = UserInfoManager.getInstance().getUserInfo();
    
    avatarFile = new File(FileUtils.getInstance()
        .getSDCardPath(),
        "/oneday/image/avatar.jpeg");
    duplicateAvatarFile = new File(
        FileUtils.getInstance().getSDCardPath(),
        "/oneday/image/avatar_duplicate.jpeg");
  }

  private void setupViews() {
    titleView.setText(R.string.person_info);
    // This activity is the click listener for every row, and onClick dispatches on the view id.
    leftImage.setOnClickListener(this);

    avatarView = (CircleImageView) findViewById(R.id.person_avatar_iv);
    usernameView = (TextView) findViewById(R.id.person_username_tv);
    nameView = (TextView) findViewById(R.id.person_name_tv);
    mobileView = (TextView) findViewById(R.id.person_mobile_tv);
    idCardView = (TextView) findViewById(R.id.person_idcard_tv);
    emailView = (TextView) findViewById(R.id.person_email_tv);

    usernameArrow = (ImageView) findViewById(R.id.person_username_arrow_iv);
    nameArrow = (ImageView) findViewById(R.id.person_name_arrow_iv);
    idCardArrow = (ImageView) findViewById(R.id.person_idcard_arrow_iv);

    findViewById(R.id.person_avatar_layout).setOnClickListener(this);
    findViewById(R.id.person_username_layout).setOnClickListener(this);
    findViewById(R.id.person_name_layout).setOnClickListener(this);
    findViewById(R.id.person_mobile_layout).setOnClickListener(this);
    findViewById(R.id.person_idcard_layout).setOnClickListener(this);
    findViewById(R.id.person_email_layout).setOnClickListener(this);
    findViewById(R.id.person_address_layout).setOnClickListener(this);
    findViewById(R.id.person_modify_psd_layout).setOnClickListener(this);
    findViewById(R.id.person_exit_layout).setOnClickListener(this);
  }

  /**
   * The response arrives later in onNetContent; nothing is fetched without a cached user.
   */
  private void loadUserInfo() {
    if (userInfo != null) {
      userPresenter.getUser(userInfo.getAccessToken(), userInfo.getUserId());
    }
  }

  @Override
  public void onNetContent(NetReturnModel result) {
    // A status of -1 only stops the progress view. Any other result is matched against the profile
    // request's URL, so only that response updates the screen.
    if (result.status == -1) {
      progressView.hide();
    } else if ("https://api.app.example/v1/users/profile/show".equals(result.url)) {
      Object object = result.result;
      updateUserInfo(object);
    }
  }
  
  private void updateUserInfo(Object object) {
    // Each field of the response is written into the cached model, which is then saved back so
    // other screens read the fresh copy. The text views below skip empty values and keep whatever
    // they showed before.
    UserModel userModel = JsonUtils.parseObject(object, UserModel.class);
    if (userModel != null) {
      userInfo.setAvatarUrl(userModel.getAvatarUrl());
      userInfo.setUsername(userModel.getUsername());
      userInfo.setMobile(userModel.getMobile());
      userInfo.setUsernameStatus(userModel.getUsernameStatus());
      userInfo.setEmail(userModel.getEmail());
      userInfo.setName(userModel.getName());
      userInfo.setIdCard(userModel.getIdCard());
      userInfo.setRealNameAuth(userModel.getRealNameAuth());

      UserInfoManager.getInstance().setUserInfo(userInfo);
      
      ImageLoader.create(PersonalActivity.this)
      .load(userModel.getAvatarUrl()).defaultSrc(R.drawable.default_avatar)
      .into(avatarView).execute();
      
      // A value of 1 locks the field: its arrow is hidden here and onClick will not open its
      // editor. Nothing on this screen makes a hidden arrow visible again.
      if (userModel.getRealNameAuth() == 1) {
        ViewUtils.viewVisible(nameArrow, View.GONE);
        ViewUtils.viewVisible(idCardArrow, View.GONE);
      }
      if(userModel.getUsernameStatus() == 1) {
        ViewUtils.viewVisible(usernameArrow, View.GONE);
      }
      
      setTextIfNotEmpty(usernameView, userModel.getUsername());
      setTextIfNotEmpty(nameView, userModel.getName());
      // Mobile and ID card are shown through AppUtils.shieldStr with 3 and 4, never as received.
      setMaskedText(mobileView, userModel.getMobile(), 3, 4);
      setTextIfNotEmpty(emailView, userModel.getEmail());
      setMaskedText(idCardView, userModel.getIdCard(), 3, 4);

      progressView.hide();
    }
  }

  private void setTextIfNotEmpty(TextView view, String value) {
    if (!TextUtils.isEmpty(value)) {
      view.setText(value);
    }
  }

  private void setMaskedText(TextView view, String value, int start, int end) {
    if (!TextUtils.isEmpty(value)) {
      view.setText(AppUtils.shieldStr(value, start, end));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent imageReturnIntent) {
    // Only successful results are handled; a cancelled pick, capture, crop or edit changes
    // nothing.
    if (Activity.RESULT_OK == resultCode) {
      // 10 is the request code onClick passes to PersonalInfoChangeActivity. A saved edit reloads
      // the profile and tells observers that the user info changed.
      if (requestCode == 10) {
        loadUserInfo();
        MainObservable.getInstance().update(MainObserverModel.USER_INFO_CHANG);
        return;
      }
      if (requestCode == 11111) {// 本地相册选择图片
        if (imageReturnIntent != null) {
          // A null data Uri is ignored inside cropAvatar.
          cropAvatar(imageReturnIntent.getData());
        }
      } else if (requestCode == 11112) {// 拍照
        // The capture was written to duplicateAvatarFile, the path given to ImageChooser, so that
        // file is the one cropped.
        cropAvatar(Uri.fromFile(duplicateAvatarFile));
      } else if (requestCode == 11) {// 修改头像
        // 11 is the crop request from cropAvatar, whose output is avatarFile. The new picture is
        // shown at once, before the upload finishes, and the folder holding the raw capture is
        // cleared.
        String fileUrl = avatarFile.getAbsolutePath();
        Bitmap imgBitmap = BitmapFactory.decodeFile(fileUrl);
        avatarView.setImageBitmap(imgBitmap);
        FileUtils.getInstance().clearFolder(duplicateAvatarFile);

        // 上传头像
        if (userInfo != null) {
        	avatarUploader.uploadAvatar("https://api.service.example/v1/users/avatar", userInfo.getAccessToken(), userInfo.getUserId(), avatarFile);
        }
        // Observers get the local file path even when no user is cached and nothing is uploaded.
        notifyAvatarChanged(fileUrl);
      }
    }
  }

  @Override
  public void onClick(View view) {
    final int viewId = view.getId();
    if (viewId == R.id.top_left_view) {
      finish();
    } else {
      // Every row except the back view needs a cached user.
      if (userInfo == null) {
        LoginActivity.startActivity(this);
        finish();
        return;
      }
      switch (viewId) {
      case R.id.person_avatar_layout:
        new ImageChooser(this, duplicateAvatarFile.getAbsolutePath()).chooseImage();
        break;
      // Username (type 1) opens only while its status is not 1, and name (type 2) and ID card
      // (type 3) open only while real-name auth is not 1, matching the arrows hidden in
      // updateUserInfo. These type numbers must match the switch in
      // PersonalInfoChangeActivity.addFragment, and 10 must match onActivityResult.
      case R.id.person_username_layout:
        if(userInfo.getUsernameStatus() != 1) {
          PersonalInfoChangeActivity.startActivityForResult(this,
            10, 1, userInfo.getUsername());
        }
        break;
      case R.id.person_name_layout:
        if(userInfo.getRealNameAuth() != 1) {
          PersonalInfoChangeActivity.startActivityForResult(this,
            10, 2, userInfo.getName());
        }
        break;
      case R.id.person_mobile_layout:
        // Mobile (type 4) is passed an empty default instead of the stored number.
        PersonalInfoChangeActivity.startActivityForResult(this,
            10, 4, "");
        break;
      case R.id.person_idcard_layout:
        if(userInfo.getRealNameAuth() != 1) {
          PersonalInfoChangeActivity.startActivityForResult(this,
            10, 3, userInfo.getIdCard());
        }
        break;
      case R.id.person_email_layout:
        PersonalInfoChangeActivity.startActivityForResult(this,
            10, 5, userInfo.getEmail());
        break;
      case R.id.person_address_layout:
        AddressNActivity.startActivity(this);
        break;
      case R.id.person_modify_psd_layout:
        SetPsdActivity.startActivity(this, 2);
        break;
      case R.id.person_exit_layout:
        // 退出登录, 显示dialog
        showLogoutDialog();
        break;
      default:
        break;
      }
    }
  }

  private void notifyAvatarChanged(String fileUrl) {
    MainObserverModel ob = new MainObserverModel();
    ob.obj = fileUrl;
    ob.type = MainObserverModel.CHANGE_AVATAR;
    MainObservable.getInstance().startUpdate(ob);
  }

  private void showLogoutDialog() {
    // The cancel and confirm labels pair with LogoutDialogListener, whose left handler does
    // nothing and whose right handler logs out.
    DoubleButtonDialog.newInstance(true, null,
        this.getString(R.string.logout_hint),
        this.getString(R.string.cancel),
        this.getString(R.string.confirm),
        new LogoutDialogListener(this)).show(
        getSupportFragmentManager(), "exit_login");
  }

  /**
   * Asks a system crop activity for a square 500 by 500 JPEG written straight to avatarFile.
   * return-data false keeps the bitmap out of the result intent, so onActivityResult reads the
   * file when request code 11 returns.
   */
  private void cropAvatar(Uri fileUri) {
    if (fileUri != null) {
      Intent intent = null;

      intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(fileUri, "image/*");

      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 500);
      intent.putExtra("outputY", 500);

      intent.putExtra("output", Uri.fromFile(avatarFile));
      intent.putExtra("outputFormat", "JPEG");
      intent.putExtra("noFaceDetection", true);
      intent.putExtra("return-data", false);

      startActivityForResult(intent, 11);
    }
  }

  /**
   * Clears the cached user, resets the push alias to an empty string and passes null to
   * notifyUserUpdate before opening login. LogoutDialogListener calls it right after sending the
   * server logout and does not wait for a reply.
   */
  protected void logoutAndRelogin() {
    UserInfoManager.getInstance().setUserInfo(null);

    JpushMessageHandler.getInstance().setAlisa(this, "");
    notifyUserUpdate(null);

    LoginActivity.startActivity(this);
    finish();
  }

  @Override
  public void onUpLoadException(int code, String message) {
    // Exception and failure both reload the profile and notify observers, so the screen is
    // refilled from the server profile rather than left with the unsent local image.
    LogUtils.i("用户头像更新异常");
    loadUserInfo();
    MainObservable.getInstance().update(MainObserverModel.USER_INFO_CHANG);
  }

  @Override
  public void onUpLoadFailure() {
    LogUtils.i("用户头像更新失败");
    loadUserInfo();
    MainObservable.getInstance().update(MainObserverModel.USER_INFO_CHANG);
  }

  @Override
  public void onUpLoadSuccess(String url, Object result) {
    // Success only logs; the image decoded from avatarFile stays on screen and no reload is made.
    LogUtils.i("用户头像更新成功");
  }
}
