/*
 * Optional-update dialog built on BaseDialog with a cancel button, an update-now button and a
 * checkbox. newInstance passes the version model through the arguments and sets the listener.
 * onViewCreated binds the views, and onActivityCreated reads the model into a field and shows its
 * description as HTML. Cancel dismisses and saves the checkbox choice with the version; when the
 * box is unchecked it also stores the cancel time. Update-now reports a right click to the
 * listener.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.util.PreferenceStore;

/**
 * @desc 升级的提示
 * <p>
 */
public class NeedUpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView contentView;

    private CheckBox checkBox;

    /**
     * Filled in onActivityCreated; it stays null if the arguments hold no model, and then cancel
     * only dismisses.
     */
    private VersionModel versionModel;

    /**
     * 提示稍后下载
     */
    private void onCancelClicked() {
        // Dismissal comes first and happens whether or not a version is present.
        getDialog().dismiss();
        if (versionModel != null && versionModel.getVersion() != null) {
            //1.记录下次不再提示
            boolean checked = checkBox.isChecked();
            // saveIgnoreUpdate is inherited; it gets the checkbox state with the version name and
            // code and is called for both states.
            saveIgnoreUpdate(checked, versionModel.getVersion().getVersion(), versionModel.getVersion().getVersionCode());

            //2.需要再次提醒的时候，记录下当时提示的时间戳
            if (!checked) {
                // Milliseconds since the epoch, stored only when the user left the box unchecked.
                PreferenceStore.setUpdateCancelTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 现在下载
     */
    private void onNowClicked(View v) {
        // This path does not dismiss; what happens next is left to the listener.
        if (doubleClickListener != null) {
            doubleClickListener.onDialogRightClick(v, this);
        }
    }

    /**
     * The listener is set directly rather than through the arguments, so a system-recreated
     * instance has none.
     */
    public static NeedUpdateDialog newInstance(VersionModel versionModel, DialogButtonListener listener) {
        NeedUpdateDialog dialog = new NeedUpdateDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("versionModel", versionModel);
        dialog.setArguments(bundle);
        dialog.setOnDialogDoubleClickListener(listener);
        return dialog;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // parent.
        return inflater.inflate(R.layout.fragment_need_update, null);
    }

    /**
     * Fragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        versionModel = (VersionModel) bundle.getSerializable("versionModel");
        if (versionModel != null && versionModel.getVersion() != null) {
            // The description markup is rendered as styled text.
            contentView.setText(Html.fromHtml(versionModel.getVersion().getDescription()));
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler; clicks with other ids are ignored.
        if (v.getId() == R.id.need_update_cancel_btn) {
            onCancelClicked();
        } else if (v.getId() == R.id.need_update_now_btn) {
            onNowClicked(v);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(R.id.need_update_content_tv);
        // Lets a long description scroll inside the TextView.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        checkBox = (CheckBox) view.findViewById(R.id.need_update_cb);
        view.findViewById(R.id.need_update_cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.need_update_now_btn).setOnClickListener(this);
    }
}
