/*
 * Loading dialog showing an optional message and a frame animation; outside touches do not close
 * it. show records the time and adds the fragment with a commit that tolerates state loss. hide
 * and hideDelayed both go through scheduleDismiss, which messages DismissHandler either at once or
 * late enough that the dialog stays up at least one second after show. onViewCreated binds the
 * views before onActivityCreated fills in the message and posts the animation start.
 */
package com.galmevio.oneday.ui.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class ProgressDialog extends DialogFragment {
    /**
     * The minimum time in milliseconds the dialog stays visible when hidden with a delay.
     */
    private final long hideDelayMillis = 1000;
    /**
     * Set only by show(); zero means the dialog was never shown, so hide calls are ignored.
     */
    private long showTime;
    /**
     * 封装信息
     */
    private TextView messageView;
    private ImageView animationView;
    /**
     * Created together with the fragment and attached to the root view in onCreateView to consume
     * back-key down events.
     */
    private View.OnKeyListener keyListener = new BackKeyListener(this);
    /**
     * Built on the thread that creates the fragment, so dismiss messages are handled on that
     * thread's looper.
     */
    private Handler dismissHandler = new DismissHandler(this);

    /**
     * Does nothing if show() was never called. With delay, a dialog shown
     * 300 ms ago is dismissed after another 700 ms. At 1000 ms or more, or without delay, the
     * dismiss message is sent at once.
     */
    private void scheduleDismiss(boolean delay) {
        if (showTime == 0) {
            return;
        }

        long total = System.currentTimeMillis() - showTime;
        if (total < hideDelayMillis && delay) {
            // The message value 0 carries no meaning, since DismissHandler dismisses on any
            // message.
            dismissHandler.sendEmptyMessageDelayed(0, hideDelayMillis - total);
        } else {
            dismissHandler.sendEmptyMessage(0);
        }
    }

    public static ProgressDialog newInstance(String msg) {
        ProgressDialog f = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("message", msg);
        f.setArguments(args);
        return f;
    }

    public void hide() {
        // Dismisses right away, however briefly the dialog has been shown.
        scheduleDismiss(false);
    }

    /**
     * 无论对话框什么时候被触发，直到显示之后的一秒钟才对其执行退出
     */
    public void hideDelayed() {
        // Keeps the dialog up until one second after show; for example, called 200 ms after show,
        // it dismisses 800 ms later.
        scheduleDismiss(true);
    }

    /**
     * Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // A missing or null message becomes empty, and the message view is then removed from the
        // layout.
        String msg = args.getString("message", "");
        if (TextUtils.isEmpty(msg)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(msg);
        }
        // The image view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) animationView.getBackground();
        // The start is posted to the view's queue instead of running here, and the runnable skips
        // it if the animation is already running.
        animationView.post(new AnimationStartRunnable(this, animationDrawable));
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
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.progress_dialog_layout, container, false);
        // The root view must be focusable, including in touch mode, to receive the key events the
        // back-key listener handles.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(keyListener);
        return view;
    }

    /**
     * Fragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messageView = (TextView) view.findViewById(R.id.dialog_progress_msg_tv);
        animationView = (ImageView) view.findViewById(R.id.dialog_progress_anim_iv);

    }

    public void setMsg(String msg) {
        // Valid only after onViewCreated, because messageView is null before then.
        messageView.setText(msg);
    }

    /**
     * DialogFragment#show(FragmentManager, String)
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Recorded before the transaction is committed, so the minimum-visible timer starts when
        // show is called, not when the view appears.
        showTime = System.currentTimeMillis();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Allowing state loss lets show run after the host saved its state; the added fragment may
        // then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

}
