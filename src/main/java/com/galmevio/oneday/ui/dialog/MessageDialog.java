/*
 * Single-button message dialog. newInstance puts the title and message into the arguments, and
 * onCreateView inflates a layout with no title bar that outside touches cannot close.
 * onViewCreated binds the views and hands the button to MessageDialogClickListener, and
 * onActivityCreated fills in the texts. A click runs the optional callback and then dismisses.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.core.callback2.ResultCallback;

/**
 * 通用提示弹框
 * <p>
 */
public class MessageDialog extends DialogFragment {

    private TextView titleView;

    private TextView contentView;

    /**
     * Package-private so MessageDialogClickListener can read it on click; null means the click
     * only dismisses.
     */
    ResultCallback callback;


    /**
     * The callback is not part of the arguments; set it with setCallBack after creating the
     * dialog.
     */
    public static MessageDialog newInstance(String title, String message) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }


    /**
     * Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();

        // A null or missing title falls back to the hint string, and a missing message shows as
        // empty text.
        titleView.setText(bundle.getString("title", getString(R.string.hint)));
        contentView.setText(bundle.getString("message", ""));
    }


    /**
     * Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // This blocks only outside touches; setCancelable is not changed, so the back key can
        // still cancel.
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.message_dialog, container, false);
    }

    /**
     * Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.msg_dialog_title_view);
        contentView = (TextView) view.findViewById(R.id.msg_dialog_content_view);

        // The listener keeps a reference to this fragment and reads its callback field only when
        // the click happens.
        view.findViewById(R.id.msg_dialog_button).setOnClickListener(new MessageDialogClickListener(MessageDialog.this));
    }

    /**
     * Replaces any earlier callback; it only takes effect if set before the button is clicked.
     */
    public void setCallBack(ResultCallback callBack) {
        this.callback = callBack;
    }
}
