/*
 * Shows and edits the signed-in user's profile. onCreateView takes the cached user and builds the
 * requester. onViewCreated binds the fields in read-only mode and requests the profile. The
 * RequestCallback methods post runnables to the handler, and showUserInfo and onUpdateSuccess
 * apply the results to the fields and the cached user. The top-right button toggles on the editing
 * flag: from read-only it enables editing, and while editing it validates the input. It then
 * either leaves edit mode when nothing changed or sends an update request.
 */
package com.galmevio.oneday.ui.mycenter.personal;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;
import com.galmevio.oneday.core.http.requester.UserInfoRequester;
import com.galmevio.oneday.core.http.callback.RequestCallback;
import com.galmevio.oneday.widget.ProgressView;

/**
 * 个人资料
 * 
 */
public class PersonalFragment extends Fragment implements View.OnClickListener, RequestCallback {

	private Handler handler;
	private TextView titleView;
	private TextView editButton;
	private EditText nameEdit;
	private EditText emailEdit;
	private EditText idCardEdit;
	private EditText phoneEdit;
	private UserInfoRequester userInfoRequester;
	private UserModel userModel;
	/**
	 * Makes onStart set the title and button text only once, so a restart does not turn the submit
	 * label back into edit while editing.
	 */
	private boolean firstStart = true;
	/**
	 * Assigned only in setFieldsEditable, so it always matches the mode last requested for the
	 * fields.
	 */
	private boolean editing;
	ProgressView progressView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_personal, container, false);
		// This must run before initViews, which runs in onViewCreated, because setFieldsEditable
		// reads userModel to decide whether name and id card may be enabled.
		initModels();
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadUserInfo();
	}

	private void initViews(View v) {
		titleView = (TextView) v.findViewById(R.id.top_center_view);
		editButton = (TextView) v.findViewById(R.id.top_right_view);
		editButton.setOnClickListener(this);
		v.findViewById(R.id.top_left_view).setOnClickListener(this);
		progressView = (ProgressView) v.findViewById(R.id.progress_view);
		nameEdit = (EditText) v.findViewById(R.id.personal_name_edit_ed);
		idCardEdit = (EditText) v.findViewById(R.id.personal_idcard_edit_ed);
		emailEdit = (EditText) v.findViewById(R.id.personal_email_edit_ed);
		phoneEdit = (EditText) v.findViewById(R.id.personal_phone_edit_ed);
		// The screen starts read-only with no hints; editing enables fields and shows hints
		// together.
		setHintsVisible(false);
		setFieldsEditable(false);
	}

	private void initModels() {
		userModel = UserInfoManager.getInstance().getUserInfo();
		userInfoRequester = new UserInfoRequester(this);
		handler = new Handler();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (firstStart) {
			firstStart = false;
			titleView.setText(getString(R.string.my_info));
			editButton.setText(getString(R.string.edit));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Callbacks arriving after destruction post to a null handler.
		handler = null;
	}

	private void loadUserInfo() {
		// Without a cached user no request is sent, so showUserInfo never runs and the edit button
		// is not made visible by this fragment.
		if (userModel != null) {
			userInfoRequester.getUserInfo("https://api.club.example/app-alpha/v1/users/profile/show", userModel.getUserId(), userModel.getAccessToken());
		}
	}

	private void showUserInfo(Object data) {
		// Only email, name, id card and realNameAuth are taken from the response; the phone number
		// shown comes from the cached user.
		UserModel user = JsonUtils.parseObject(data, UserModel.class);
		userModel.setEmail(user.getEmail());
		userModel.setName(user.getName());
		userModel.setIdCard(user.getIdCard());
		userModel.setRealNameAuth(user.getRealNameAuth());
		nameEdit.setText(userModel.getName());
		emailEdit.setText(userModel.getEmail());
		idCardEdit.setText(userModel.getIdCard());
		phoneEdit.setText(userModel.getMobile());
		// The edit button is revealed only after profile data has loaded.
		editButton.setVisibility(View.VISIBLE);
		progressView.hide();
	}

	private void saveUserInfo() {
		// Values are trimmed before checks and comparison, so a field holding "  Li " counts as
		// equal to a cached name "Li".
		String name = StringUtils.trim(nameEdit.getText().toString());
		String email = StringUtils.trim(emailEdit.getText().toString());
		String idCard = StringUtils.trim(idCardEdit.getText().toString());
		// Name is checked before id card, so only the first missing field is reported; email may
		// be empty.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showShort(getActivity(), getString(R.string.input_personal_name));
		} else if (TextUtils.isEmpty(idCard)) {
			ToastUtils.showShort(getActivity(), getString(R.string.input_personal_idcard));
		} else {
			// All three trimmed values equal to the cached ones means no change. Edit mode is left
			// without a request, and hints are not cleared on this path.
			if (TextUtils.equals(name, userModel.getName()) && TextUtils.equals(idCard, userModel.getIdCard()) && TextUtils.equals(email, userModel.getEmail())) {
				editButton.setText(getString(R.string.edit));
				setFieldsEditable(false);
			} else {
				// 提交修改信息
				submitUserInfo(name, email, idCard);
			}
		}
	}

	private void submitUserInfo(String name, String email, String idCard) {
		if (userModel != null) {
			// The id card is validated before the email. An empty email skips the email check and
			// is sent as an empty string.
			if (!ValidateUtils.checkIdCard(idCard)) {
				ToastUtils.showShort(getActivity(), getString(R.string.input_right_idcard));
			} else if (!TextUtils.isEmpty(email)) { // email非空且验证
				if (!ValidateUtils.checkEmail(email)) {
					ToastUtils.showShort(getActivity(), getString(R.string.input_right_email));
				} else {
					userInfoRequester.updateUserInfo("https://api.club.example/app-alpha/v1/users/profile/update", userModel.getUserId(), name, email, idCard, userModel.getAccessToken());
				}
			} else {
				userInfoRequester.updateUserInfo("https://api.club.example/app-alpha/v1/users/profile/update", userModel.getUserId(), name, email, idCard, userModel.getAccessToken());
			}

		}
	}

	/**
	 * Cached values are taken from the fields when this runs, not from the server, then saved
	 * through UserInfoManager.
	 */
	final void onUpdateSuccess() { // 修改成功，缓存修改内容
		editButton.setText(getString(R.string.edit));
		setHintsVisible(false);
		setFieldsEditable(false);
		ToastUtils.showShort(getActivity(), getString(R.string.update_personal_data_success));
		userModel.setEmail(StringUtils.trim(emailEdit.getText().toString()));
		userModel.setName(StringUtils.trim(nameEdit.getText().toString()));
		userModel.setIdCard(StringUtils.trim(idCardEdit.getText().toString()));
		UserInfoManager.getInstance().setUserInfo(userModel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			getActivity().finish();
			break;
		case R.id.top_right_view:
			// While editing, the button acts as submit. Otherwise it switches to edit mode,
			// showing the submit label and hints and enabling the fields.
			if (editing) {
				saveUserInfo();
			} else {
				editButton.setText(getString(R.string.submit));
				setHintsVisible(true);
				setFieldsEditable(true);
			}
			break;
		default:
			break;
		}
	}

	private void setFieldsEditable(boolean editable) {
		editing = editable;
		// userModel may be null here when no user is cached. With
		// realNameAuth equal to 1, name and id card stay disabled even while editing. Email always
		// follows the flag.
		if (userModel != null && userModel.getRealNameAuth() == 1) {// 已验证身份后身份证号与名字不可修改
			nameEdit.setEnabled(false);
			idCardEdit.setEnabled(false);
		} else {
			nameEdit.setEnabled(editable);
			idCardEdit.setEnabled(editable);
		}
		emailEdit.setEnabled(editable);
	}

	/**
	 * Passing null clears the hint so read-only fields show only their text.
	 */
	private void setHintsVisible(boolean visible) {
		if (visible) {
			nameEdit.setHint(getString(R.string.input_personal_name));
			idCardEdit.setHint(getString(R.string.input_personal_idcard));
			emailEdit.setHint(getString(R.string.input_personal_email));
		} else {
			nameEdit.setHint(null);
			idCardEdit.setHint(null);
			emailEdit.setHint(null);
		}
	}

	@Override
	public void onRequestSuccess(String tag, Object data) {
		// Handler() was created in onCreateView on the UI thread, so the posted runnables touch
		// views on that thread.
		HandlerUtils.postHandler(handler, new SuccessRunnable(this, tag, data));

	}

	@Override
	public void onRequestException(String tag, int exceptionCode, String message) {
		// Only the message is handed on; the tag and exception code are not passed to the
		// runnable.
		HandlerUtils.postHandler(handler, new ExceptionRunnable(this, message));
	}

	@Override
	public void onRequestFailure(String tag) {
		HandlerUtils.postHandler(handler, new FailureRunnable(this));
	}

}
