/*
 * Shows a dialog at the bottom of the screen, stretched to the full screen width, with camera,
 * album and cancel choices. The camera view calls the listener's left-click method and the album
 * view calls its right-click method. Every click, cancel included, then dismisses the dialog, and
 * touching outside it does not close it.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;
import com.galmevio.oneday.util.ScreenUtils;

public class ChooseImageDialog extends DialogFragment implements View.OnClickListener {

    private DialogButtonListener listener;

    /**
     * Sets the listener before returning. A null listener is allowed; clicks then only dismiss the
     * dialog.
     */
    public static ChooseImageDialog newInstance(DialogButtonListener listener) {
        ChooseImageDialog f = new ChooseImageDialog();
        f.setOnDialogDoubleClickListener(listener);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the width with the screen width and keeps the height already in the window
        // attributes. This runs after onCreateView has set up the window.
        int w = ScreenUtils.getScreenWidth(getActivity());
        int h = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(w, h);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_image_camera_view:
                if (listener != null) {
                    listener.onDialogLeftClick(v, this);
                }
                break;
            case R.id.choose_image_album_view:
                if (listener != null) {
                    listener.onDialogRightClick(v, this);
                }
                break;
            default:
                break;
        }
        // Dismissal happens for every view id, so the cancel view needs no case of its own.
        getDialog().dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is set up here, before inflation: no title, a transparent background and
        // bottom gravity, so only the inflated layout's own background shows, at the bottom of the
        // screen.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        return inflater.inflate(R.layout.fragment_choose_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.choose_image_camera_view).setOnClickListener(this);
        view.findViewById(R.id.choose_image_album_view).setOnClickListener(this);
        view.findViewById(R.id.choose_image_cancel_view).setOnClickListener(this);
    }

    /**
     * Stores the listener that onClick calls; it may be replaced at any time before a click.
     */
    public void setOnDialogDoubleClickListener(DialogButtonListener listener) {
        this.listener = listener;
    }
}
