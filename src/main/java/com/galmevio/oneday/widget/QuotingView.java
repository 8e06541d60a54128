/*
 * Card view that inflates a quote-progress layout into itself and exposes its text and image views
 * through getters for callers to fill. A frame animation taken from the image's background is
 * started by a posted StartAnimationRunnable. startCountDown creates a new QuotingCountDownTimer
 * for this view, attaches whatever listener is set at that moment, and starts it.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.CountDownListener;
import com.galmevio.oneday.util.QuotingCountDownTimer;

public class QuotingView extends RelativeLayout {

    private TextView plateNoTv;
    private TextView proNameTv;
    private TextView timeTv;
    private TextView hintTv;
    private ImageView animIv;
    /**
     * Package-private because StartAnimationRunnable reads it to start the animation.
     */
    AnimationDrawable animDrawable;

    private QuotingCountDownTimer counter;
    private CountDownListener countDownListener;

    public QuotingView(Context context) {
        super(context);
        initView(context);
    }

    public QuotingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QuotingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundResource(R.drawable.shape_bg);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.quote_record_proceed_item, null);
        this.plateNoTv = (TextView) view.findViewById(R.id.quote_record_proceed_item_plateNo_tv);
        this.proNameTv = (TextView) view.findViewById(R.id.quote_record_proceed_item_basic_tv);
        this.timeTv = (TextView) view.findViewById(R.id.quote_record_proceed_time_tv);
        this.hintTv = (TextView) view.findViewById(R.id.quote_record_proceed_compute_tv);
        this.animIv = (ImageView) view.findViewById(R.id.quote_record_proceed_iv);
        // The image's background must be an AnimationDrawable, or this cast throws.
        animDrawable = (AnimationDrawable) animIv.getBackground();
        // 开启动画
        animIv.post(new StartAnimationRunnable(this));
        addView(view);
    }

    public ImageView getAnimIv() {
        return animIv;
    }

    public QuotingCountDownTimer getCounter() {
        return counter;
    }

    public TextView getHintTv() {
        return hintTv;
    }

    public TextView getPlateNoTv() {
        return plateNoTv;
    }

    public TextView getProNameTv() {
        return proNameTv;
    }

    public TextView getTimeTv() {
        return timeTv;
    }

    public void setOnCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }

    public void startCountDown(long millisInFuture, long countDownInterval) {
        // The listener is copied into the timer when it is created, so setOnCountDownListener must
        // be called first. Each call replaces the counter that getCounter returns.
        counter = new QuotingCountDownTimer(this, millisInFuture, countDownInterval);
        counter.setOnCountDownListener(countDownListener);
        counter.start();
    }
}
