/*
 * Two-button DialogFragment showing a title, a message and left and right buttons, with the texts
 * taken from the arguments. newInstance stores the values in a Bundle and sets the listener.
 * onCreateView inflates a layout with no title bar, onViewCreated binds the views and the click
 * handling, and onActivityCreated then fills them from the arguments, so the views must exist
 * before that step. Either button reports left or right to the listener and then dismisses the
 * dialog.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.ui.dialog.callback.DialogButtonListener;

/**
 * 普通双按钮对话框
 * <p>
 */
public class DoubleButtonDialog extends DialogFragment implements View.OnClickListener {


    /**
     * View references are bound in onViewCreated and filled in onActivityCreated; they are null
     * before onViewCreated.
     */
    private TextView titleView;

    private TextView contentView;

    private Button leftButton;

    private Button rightButton;

    /**
     * The message and button texts are cached from the arguments in onActivityCreated, with string
     * resources as the fallback.
     */
    private String messageText;

    private String leftBtnText;

    private String rightBtnText;

    /**
     * Set directly by newInstance and not stored in the arguments, so an instance the system
     * recreates has no listener and its buttons only dismiss.
     */
    private DialogButtonListener listener;

    /**
     * A null message or button text is stored as a null value; Bundle.getString(key, default)
     * returns the default for a null mapping, so the cancel and affirm resource texts appear
     * instead.
     */
    public static DoubleButtonDialog newInstance(boolean cancelOnTouchOutside, String title, @Nullable String message, @Nullable String leftBtnText, @Nullable String rightBtnText, DialogButtonListener listener) {
        DoubleButtonDialog dialog = new DoubleButtonDialog();
        Bundle args = new Bundle();
        args.putBoolean("outSide", cancelOnTouchOutside);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("leftBtnText", leftBtnText);
        args.putString("rightBtnText", rightBtnText);
        dialog.setArguments(args);
        dialog.setOnDialogDoubleClickListener(listener);
        return dialog;
    }

    /**
     * Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // The default of true applies only when the key is absent, and newInstance always writes
        // it.
        boolean outSide = bundle.getBoolean("outSide", true);
        getDialog().setCanceledOnTouchOutside(outSide);

        // A null or missing title falls back to the hint string.
        titleView.setText(bundle.getString("title", getString(R.string.hint)));
        messageText = bundle.getString("message", getString(R.string.normal_dialog_content));
        leftBtnText = bundle.getString("leftBtnText", getString(R.string.cancel));
        rightBtnText = bundle.getString("rightBtnText", getString(R.string.affirm));

        contentView.setText(messageText);
        leftButton.setText(leftBtnText);
        rightButton.setText(rightBtnText);
    }

    /**
     * OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Without a listener the click skips the callback but still dismisses below.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.normal_dialog_left_btn:
                    listener.onDialogLeftClick(v, this);
                    break;
                case R.id.normal_dialog_right_btn:
                    listener.onDialogRightClick(v, this);
                    break;
                default:
                    break;
            }
        }
        // Runs after the listener for either button, so the callback sees the dialog before it is
        // dismissed.
        getDialog().dismiss();
    }

    /**
     * Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the content is set on the Dialog; the transparent window background lets
        // the inflated layout's own background show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return inflater.inflate(R.layout.normal_dialog, container, false);
    }

    /**
     * Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.normal_dialog_title_view);
        contentView = (TextView) view.findViewById(R.id.normal_dialog_content_view);
        leftButton = (Button) view.findViewById(R.id.normal_dialog_left_btn);
        rightButton = (Button) view.findViewById(R.id.normal_dialog_right_btn);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * 设置回调事件的监听器
     *
     * @param listener 事件监听器
     */
    public void setOnDialogDoubleClickListener(DialogButtonListener listener) {
        // Replaces any earlier listener; null makes both buttons only dismiss.
        this.listener = listener;
    }
}
