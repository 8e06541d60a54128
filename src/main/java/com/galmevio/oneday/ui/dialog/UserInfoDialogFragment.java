/*
 * Dialog that shows an owner and an insurant by name and id card and lets the user pick one of
 * them to hand back. newInstance stores the four strings as arguments. onCreateView styles the
 * dialog window and inflates the layout, onViewCreated binds views and listeners, and
 * onActivityCreated, which runs after both, fills the texts. The two check boxes act as a
 * one-of-two choice, and the finish button passes the checked person's name and id card to the
 * parent InsuranceEditFragment.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.insurance.fragment.InsuranceEditFragment;
import com.galmevio.oneday.util.ToastUtils;

public class UserInfoDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ViewGroup                      ownerLayout;
	private TextView                       ownerIdCardText, ownerNameText, insurantNameText, insurantIdCardText;
	private CheckBox                       ownerCheckBox, insurantCheckBox;

	public static UserInfoDialogFragment newInstance(String owner, String ownerCard, String insurant, String insurantCard) {
		UserInfoDialogFragment dialog = new UserInfoDialogFragment();
		Bundle                 bundle = new Bundle();
		bundle.putString("owner", owner);
		bundle.putString("ownerIdCard", ownerCard);
		bundle.putString("insurant", insurant);
		bundle.putString("insurantIdCard", insurantCard);
		dialog.setArguments(bundle);
		return dialog;
	}

	/**
	 * Dismisses only when a dialog exists and is showing, so repeated calls are harmless.
	 */
	public void hide() {
		if(getDialog() != null && getDialog().isShowing())
			getDialog().dismiss();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle data     = getArguments();
		// Missing values default to "", so the comparisons below never see null; two missing pairs
		// count as the same person.
		String owner    = data.getString("owner", "");
		String ownerId  = data.getString("ownerIdCard", "");
		String insurant = data.getString("insurant", "");
		String insurantId = data.getString("insurantIdCard", "");

		// When owner and insurant match in both name and id card, the owner block is hidden and
		// only the insurant row is filled; e.g. name "A" and id "1" on both sides hides the owner
		// block.
		if(owner.equals(insurant) && ownerId.equals(insurantId)) {
			ownerLayout.setVisibility(View.GONE);

			insurantNameText.setText(insurant);
			insurantIdCardText.setText(insurantId);
		} else {
			ownerNameText.setText(owner);
			ownerIdCardText.setText(ownerId);
			insurantNameText.setText(insurant);
			insurantIdCardText.setText(insurantId);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other. That uncheck fires this callback with false, which
		// does nothing, so there is no loop. Unchecking a box by hand leaves both unchecked.
		if(isChecked) {
			if (buttonView == ownerCheckBox) {
				insurantCheckBox.setChecked(!isChecked);
			} else if(buttonView == insurantCheckBox) {
				ownerCheckBox.setChecked(!isChecked);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.dialog_close :
				getDialog().dismiss();
				break;

			case R.id.dialog_finish_btn :
				// At least one box must be checked, else a warning is shown. The owner branch is
				// tested first, though the listener above keeps both boxes from being checked
				// together.
				if(ownerCheckBox.isChecked() || insurantCheckBox.isChecked()) {
					// getParentFragment is non-null only when this dialog was shown through a
					// fragment's child fragment manager. Any other parent gets nothing, and this
					// branch does not dismiss the dialog.
					Fragment fragment = getParentFragment();
					if(fragment instanceof InsuranceEditFragment) {
						if (ownerCheckBox.isChecked())
							((InsuranceEditFragment) fragment).commitUserInfo(ownerNameText.getText().toString(), ownerIdCardText.getText().toString());
						else if (insurantCheckBox.isChecked())
							((InsuranceEditFragment) fragment).commitUserInfo(insurantNameText.getText().toString(), insurantIdCardText.getText().toString());
					}
				} else {
					ToastUtils.showWarnShort(getActivity(), getString(R.string.please_choose_at_last));
				}
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getDialog() exists by the time onCreateView runs, so the window can be set up here;
		// touches outside the dialog do not dismiss it.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		getDialog().setCanceledOnTouchOutside(false);
		return inflater.inflate(R.layout.dialog_user_info, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ownerLayout       = (ViewGroup) view.findViewById(R.id.owner_layout);
		ownerCheckBox     = (CheckBox) view.findViewById(R.id.owner_cb);
		ownerNameText     = (TextView) view.findViewById(R.id.owner_tv);
		ownerIdCardText   = (TextView) view.findViewById(R.id.owner_idcard_tv);
		insurantCheckBox  = (CheckBox) view.findViewById(R.id.insurant_cb);
		insurantNameText  = (TextView) view.findViewById(R.id.insurant_tv);
		insurantIdCardText  = (TextView) view.findViewById(R.id.insurant_idcard_tv);

		view.findViewById(R.id.dialog_finish_btn).setOnClickListener(this);
		view.findViewById(R.id.dialog_close).setOnClickListener(this);
		ownerCheckBox.setOnCheckedChangeListener(this);
		insurantCheckBox.setOnCheckedChangeListener(this);
	}
}
