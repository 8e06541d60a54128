/*
 * Edits one profile field (username, name, ID card or email) and sends it to the server. The field
 * type comes from the host activity's "index" extra in onAttach. onViewCreated creates the UserApi
 * and binds the views; onActivityCreated then sets the title and a hint built from the
 * "defaultSrc" extra, so the views must already be bound. Save runs submitChange, which validates
 * the input for its type and posts it under the matching server field name. On success,
 * onNetContent closes the screen with RESULT_OK so the caller reloads.
 */
package com.galmevio.oneday.ui.mycenter.personal.change;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.UserApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.dialog.ProgressDialog;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;

public class PersonalInfoChangeFragment extends Fragment implements
    NetContentCallback {

  private TextView titleView, hintView;
  private Button saveButton;
  private EditText inputEdit;

  private UserApi userPresenter;
  private UserModel userInfo;
  /**
   * 1 username, 2 name, 3 ID card, 5 email. Type 4 is handled by ResetPhoneFragment, and any other
   * value falls through every switch to its default.
   */
  private int infoType;

  private ProgressDialog loadingDialog;
  /**
   * Current value passed by the caller, kept so that submitChange can tell an untouched hint from
   * a change.
   */
  private String defaultValue;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Read from the activity intent rather than from fragment arguments, so this fragment needs a
    // host that was started with the index extra.
    infoType = activity.getIntent().getIntExtra("index", 0);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(
        R.layout.fragment_change_info, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initState();
    bindViews(view);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // getTitleResId must run after bindViews because, for username, it also fills and shows
    // hintView.
    titleView.setText(this.getString(getTitleResId()));
    
    defaultValue = getActivity().getIntent().getStringExtra("defaultSrc");
    // The current value becomes the hint, not the text, so the box starts empty; ID cards are
    // masked the same way PersonalActivity shows them. Without a current value, a generic prompt
    // for the type is used.
    if (!TextUtils.isEmpty(defaultValue)) {
      inputEdit.setHint(maskForDisplay(defaultValue));
    } else {
      inputEdit.setHint(getHintResId());
    }
  }

  private void initState() {
    userPresenter = new UserApi(this);
    userInfo = UserInfoManager.getInstance().getUserInfo();
  }

  private void bindViews(View view) {
    titleView = (TextView) view.findViewById(R.id.top_center_view);
    hintView = (TextView) view.findViewById(R.id.change_hint);
    saveButton = (Button) view.findViewById(R.id.info_save_btn);
    inputEdit = (EditText) view.findViewById(R.id.change_info_ed);

    view.findViewById(R.id.top_left_view).setOnClickListener(new BackClickListener(this));
    saveButton.setOnClickListener(new SaveClickListener(this));
  }

  private int getTitleResId() {
    // Unknown types keep the app name as the title.
    int titleResId = R.string.app_name;
    
    switch (infoType) {
        case 1:
            titleResId = R.string.personal_username;
            hintView.setText(this.getString(R.string.username_request));
            hintView.setVisibility(View.VISIBLE);
            break;
        case 2:
            titleResId = R.string.personal_name;
            break;
        case 3:
            titleResId = R.string.personal_idcard;
            break;
        case 5:
            titleResId = R.string.personal_email;
            break;
        default:
            break;
    }
    
    return titleResId;
  }

  private int getHintResId() {
    int hintResId = R.string.app_name;
    
    switch (infoType) {
        case 1:
            hintResId = R.string.input_personal_user_name;
            break;
        case 2:
            hintResId = R.string.input_personal_name;
            break;
        case 3:
            hintResId = R.string.input_personal_idcard;
            break;
        case 5:
            hintResId = R.string.input_personal_email;
            break;
        default:
            break;
    }
    
    return hintResId;
  }

  // 修改个人信息
  void submitChange() {
    // Without a cached user there is no token to send, so the user is told to log in and nothing
    // is posted.
    if (userInfo == null) {
        ToastUtils.showWarnShort(getActivity(), getString(R.string.please_login));
        return;
    }
    String input = StringUtils.trim(inputEdit.getText().toString());
    // With empty input and a prefilled value, an unchanged hint (the value as shown, masked for
    // ID cards) closes the screen; otherwise the hint text itself is validated and sent.
    if (TextUtils.isEmpty(input)) {
      String hint = inputEdit.getHint().toString();
      
      if (!TextUtils.isEmpty(defaultValue)) {
        if (maskForDisplay(defaultValue).equals(hint)) {
          getActivity().finish();
          return;
        }
        input = hint;
      }
    }

    // Unknown types fail validation here, so getFieldKey never gives null to the request.
    if (!validateInput(input)) {
      return;
    }
    String inputName = getFieldKey();

    // 提交信息到服务端
    showLoading();
    userPresenter.updateUserWithSingle(userInfo.getAccessToken(),
        userInfo.getUserId(), inputName, input);
  }

  private String getFieldKey() {
    // Field keys the server expects for each type; the value is null only for types that
    // validateInput already rejects.
    String fieldName = null;
    switch (infoType) {
        case 1:
            fieldName = "username";
            break;
        case 2:
            fieldName = "name";
            break;
        case 3:
            fieldName = "idCard";
            break;
        case 5:
            fieldName = "email";
            break;
        default:
            break;
    }
    return fieldName;
  }

  private boolean validateInput(String input) {
    boolean isValid = false;
    
    switch (infoType) {
        case 1:
            isValid = validateUsername(input);
            break;
        case 2:
            isValid = validateName(input);
            break;
        case 3:
            isValid = validateIdCard(input);
            break;
        case 5:
            isValid = validateEmail(input);
            break;
        default:
            break;
    }
    
    return isValid;
  }

  /**
   * Checks run in order and the first failure shows its own toast: empty input, then input that
   * ValidateUtils.checkDigit accepts, then input that checkUserName rejects.
   */
  private boolean validateUsername(String input) {

    if (TextUtils.isEmpty(input)) {
      ToastUtils.showWarnShort(getActivity(), getString(R.string.username_is_not_empty));
      return false;
    }
    if (ValidateUtils.checkDigit(input)) {
      ToastUtils.showWarnShort(getActivity(), getString(R.string.username_is_not_digit));
      return false;
    }
    if (!ValidateUtils.checkUserName(input)) {
        ToastUtils.showWarnShort(getActivity(), getString(R.string.username_request));
        return false;
    }
    return true;
  }

  /**
   * Names only have to be non-empty.
   */
  private boolean validateName(String input) {

    if (TextUtils.isEmpty(input)) {
        ToastUtils.showWarnShort(getActivity(), getString(R.string.input_personal_name));
        return false;
    }
    return true;
  }

  private boolean validateIdCard(String input) {

    if (TextUtils.isEmpty(input)) {
        ToastUtils.showWarnShort(getActivity(), getString(R.string.input_personal_idcard));
        return false;
    }
    if (!ValidateUtils.checkIdCard(input)) {
      ToastUtils.showWarnShort(getActivity(), getString(R.string.input_right_idcard));
      return false;
    }
    return true;
  }

  private boolean validateEmail(String input) {

    if (TextUtils.isEmpty(input)) {
        ToastUtils.showWarnShort(getActivity(), getString(R.string.input_personal_email));
        return false;
    }
    if (!ValidateUtils.checkEmail(input)) {
        ToastUtils.showWarnShort(getActivity(), getString(R.string.input_right_email));
        return false;
    }
    return true;
  }

  @Override
  public void onNetContent(NetReturnModel result) {
    hideLoading();
    // Status -1 leaves the screen open with the typed text so the user can try again; any other
    // status counts as saved.
    if (result.status == -1) {
      return;
    }
    
    ToastUtils.showOKShort(getActivity(), getString(R.string.save_success));
    
    // RESULT_OK is what PersonalActivity waits for under request code 10 before it reloads the
    // profile.
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  private void showLoading() {
    // A new dialog is created for each save, and hideLoading hides only the latest one.
    loadingDialog = ProgressDialog.newInstance(getString(R.string.commit_data));
    loadingDialog.show(getChildFragmentManager(), "msg_dialog");
  }

  private void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.hide();
    }
  }
  
  /**
   * Only ID cards (type 3) are masked, with the same 3 and 4 that PersonalActivity uses, so the
   * hint that submitChange compares matches what onActivityCreated set.
   */
  private String maskForDisplay(String value) {
    switch (infoType) {
    case 3:
        value = AppUtils.shieldStr(value, 3, 4);
        return value;
    default:
        break;
    }
    return value;
  }
}
