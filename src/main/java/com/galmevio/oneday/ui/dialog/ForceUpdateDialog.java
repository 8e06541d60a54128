/*
 * Forced-update dialog built on BaseDialog. newInstance passes the version model through the
 * arguments and sets the shared button listener. createContentView inflates the layout, and
 * onViewCreated binds a scrollable content view and the single button. onActivityCreated then
 * shows the version description as HTML, and the button reports a right click to the listener.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.VersionModel;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

/**
 * @desc 强制升级提示
 * <p>
 */
public class ForceUpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView contentView;

    /**
     * The listener is set directly rather than through the arguments, so a system-recreated
     * instance has none.
     */
    public static ForceUpdateDialog newInstance(VersionModel versionModel, DialogButtonListener listener) {
        ForceUpdateDialog dialog = new ForceUpdateDialog();
        dialog.setOnDialogDoubleClickListener(listener);
        Bundle bundle = new Bundle();
        bundle.putSerializable("version", versionModel);
        dialog.setArguments(bundle);
        return dialog;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // parent.
        return inflater.inflate(R.layout.fragment_force_update, null);
    }

    /**
     * Fragment#onActivityCreated(Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The model is read back from the arguments; this step expects newInstance to have stored
        // a non-null model with a version.
        VersionModel versionModel = (VersionModel) bundle.getSerializable("version");
        // Only the nested description is checked for emptiness; when it is empty, the layout's
        // default text stays.
        if (!TextUtils.isEmpty(versionModel.getVersion().getDescription())) {
            // Html.fromHtml turns the description's markup into styled text.
            contentView.setText(Html.fromHtml(versionModel.getVersion().getDescription()));
        }
    }

    @Override
    public void onClick(View v) {
        // doubleClickListener comes from BaseDialog and is set through
        // setOnDialogDoubleClickListener in newInstance; nothing happens here when it is null.
        if (doubleClickListener != null) {
            doubleClickListener.onDialogRightClick(v, this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = (TextView) view.findViewById(R.id.force_update_content_tv);
        // The scrolling movement method lets a long description scroll inside the TextView itself.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.force_update_now_btn).setOnClickListener(this);
    }
}
