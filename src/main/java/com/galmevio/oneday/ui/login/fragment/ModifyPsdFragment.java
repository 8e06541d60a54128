/*
 * Changes the signed-in user's password: the user's id and access token come from UserInfoManager,
 * the two fields are checked locally, and modifyPsd sends the request with its URL as the tag.
 * Presenter callbacks are reposted to a Handler created with the presenter. Success shows a toast,
 * publishes a LOGIN_TYPE update carrying the stored user and closes the host activity, while
 * failures only show a toast. The eye checkbox toggles masking of the new-password field alone.
 */
package com.galmevio.oneday.ui.login.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.net.presenter.RegisterPresenter;
import com.galmevio.oneday.core.observer.UpdateManager;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ValidateUtils;

public class ModifyPsdFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, RequestCallback {

	private TextView titleView;
	private EditText newPasswordEdit, oldPasswordEdit;
	private CheckBox passwordToggle;
	private Button confirmButton;

	private RegisterPresenter modifyPresenter;
	/**
	 * Callbacks are posted through it so their UI work runs on the thread that ran onCreateView;
	 * set to null in onDestroy.
	 */
	private Handler handler;

	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.top_center_view);
		newPasswordEdit = (EditText) view.findViewById(R.id.new_password_ed);
		oldPasswordEdit = (EditText) view.findViewById(R.id.old_password_ed);
		passwordToggle = (CheckBox) view.findViewById(R.id.psd_eye_cb);
		confirmButton = (Button) view.findViewById(R.id.comfirm_btn);
		passwordToggle.setOnCheckedChangeListener(this);
		confirmButton.setOnClickListener(this);
		view.findViewById(R.id.top_left_view).setOnClickListener(this);
		// Starts with the new password masked and the checkbox unchecked.
		setPasswordVisible(false);
	}

	private void publishUserUpdate(UserModel userModel) {
		MainObserverModel updateModel = UpdateManager.getInstance().getObserverModel();
		updateModel.type = MainObserverModel.LOGIN_TYPE;
		updateModel.obj = userModel;
		UpdateManager.getInstance().startUpdate(updateModel);
	}

	private void setPasswordVisible(boolean visible) {
		if (visible) {
			// Only the new-password field is toggled; the old-password field keeps whatever
			// masking the layout gives it.
			newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		// From onCheckedChanged the state already matches, so this does not trigger the listener
		// again.
		passwordToggle.setChecked(visible);
		newPasswordEdit.postInvalidate();
		// 设置光标到最后
		Editable etext = newPasswordEdit.getText();
		int position = etext.length();
		newPasswordEdit.setSelection(position);
	}

	private void initPresenters() {
		modifyPresenter = new RegisterPresenter(this);
		handler = new Handler();
	}

	private void attemptModifyPsd() {
		UserModel user = UserInfoManager.getInstance().getUserInfo();
		// With no stored user there is no id or token to send, so the click does nothing and shows
		// no message.
		if (user == null)
			return;
		String newPsd = StringUtils.trim(newPasswordEdit.getText().toString());
		String oldPsd = StringUtils.trim(oldPasswordEdit.getText().toString());
		// Checks run in a fixed order (old empty, new empty, old format, new format) and only the
		// first failure is shown; for example, an empty old password with a badly formed new one
		// shows only the input_original_psd message.
		if (TextUtils.isEmpty(oldPsd)) {
			ToastUtils.showShort(getActivity(), getString(R.string.input_original_psd));
			return;
		} else if (TextUtils.isEmpty(newPsd)) {
			ToastUtils.showShort(getActivity(), getString(R.string.input_new_psd));
			return;
		} else if (!ValidateUtils.checkPassword(oldPsd)) {
			ToastUtils.showShort(getActivity(), getString(R.string.input_right_original_password));
			return;
		} else if (!ValidateUtils.checkPassword(newPsd)) {
			ToastUtils.showShort(getActivity(), getString(R.string.input_right_password));
			return;
		}
		// Both passwords are sent trimmed, and the URL is also the tag seen in the callbacks.
		modifyPresenter.modifyPsd("https://api.service.example/app-alpha/v1/users/password/update",
				user.getUserId(), oldPsd, newPsd, user.getAccessToken());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only passwordToggle registers this listener, so no id check is needed.
		setPasswordVisible(isChecked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_view:
			getActivity().finish();
			break;
		case R.id.comfirm_btn:
			attemptModifyPsd();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_modify, container, false);
		initPresenters();
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	public void onRequestException(String tag, int errCode, final String errMessage) {
		// The server's error message is shown as is, and nothing else changes, so the user can
		// edit the fields and retry.
		HandlerUtils.postHandler(handler, new Runnable() {
			@Override
			public void run() {
				ToastUtils.showShort(getActivity(), errMessage);
			}
		});
	}

	@Override
	public void onRequestFailure(String tag) {
		HandlerUtils.postHandler(handler, new Runnable() {
			@Override
			public void run() {
				ToastUtils.showShort(getActivity(), getString(R.string.modify_psd_failed));
			}
		});
	}

	@Override
	public void onRequestSuccess(final String tag, final Object jsonObject) {
		// tag is not checked because modifyPresenter issues only the update request here, so every
		// success belongs to it.
		HandlerUtils.postHandler(handler, new Runnable() {
			@Override
			public void run() {
				// The stored user is read again rather than kept from attemptModifyPsd, and it is
				// published unchanged because the new password is never written into it.
				UserModel user = UserInfoManager.getInstance().getUserInfo();
				ToastUtils.showShort(getActivity(), getString(R.string.modify_psd_success));
				publishUserUpdate(user);
				getActivity().finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// titleView is bound in onCreateView, which runs before onStart.
		titleView.setText(getString(R.string.modify_password));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
}
