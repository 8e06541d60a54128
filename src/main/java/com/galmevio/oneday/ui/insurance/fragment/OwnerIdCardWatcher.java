package com.galmevio.oneday.ui.insurance.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the insured id card equal to the owner id card while "insured is owner" is checked. Uses
 * the rule of fillInsurantInfo: nothing before the profile has loaded, and a verified account
 * keeps its own id card.
 */
class OwnerIdCardWatcher implements TextWatcher {
    final InsuranceEditFragment fragment;

    OwnerIdCardWatcher(InsuranceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.insurantCheckBox != null && fragment.insurantCheckBox.isChecked()
                && fragment.fetchedUser != null && fragment.fetchedUser.getRealNameAuth() != 1) {
            fragment.insurantIdCardEdit.setText(s.toString());
        }
    }
}
