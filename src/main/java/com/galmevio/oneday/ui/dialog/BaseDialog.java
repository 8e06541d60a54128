/*
 * Base for dialog fragments that stay open on an outside touch and on Back. onCreateView makes the
 * window titleless and transparent, then gets the content from the subclass's createContentView.
 * onViewCreated makes that content focusable and attaches keyListener, which is a BackKeyListener2
 * unless a subclass replaces it.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.IgnoreUpdateModel;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.util.PreferenceStore;

public abstract class BaseDialog extends DialogFragment {

    protected DialogButtonListener doubleClickListener;

    /**
     * Subclasses can replace this before onViewCreated runs; the listener attached is whatever the
     * field holds at that moment.
     */
    protected View.OnKeyListener keyListener = new BackKeyListener2(this);

    /**
     * Wraps the three values in one IgnoreUpdateModel and hands it to PreferenceStore.
     */
    protected void saveIgnoreUpdate(boolean isIgnore, String versionName, int versionCode) {
        IgnoreUpdateModel iu = new IgnoreUpdateModel();
        iu.setIsIgnore(isIgnore);
        iu.setVersionName(versionName);
        iu.setVersionCode(versionCode);
        PreferenceStore.setIgnoreUpdate(iu);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        return createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Key events go to the focused view, so without focusability in touch mode the key
        // listener would not fire.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(keyListener);
    }

    public void setOnDialogDoubleClickListener(DialogButtonListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

}
