/*
 * Status panel that shows one of two child sets: a loading set (spinner and text), built by both
 * constructors, and an empty-data set (image, text, button) whose text callers fill through the
 * getters. changeProgressState removes every child and rebuilds the requested set, so views
 * returned by earlier getter calls may already be detached. Visibility is handled separately: show
 * and hide toggle it, and hideDelayed queues one hide through a shared Runnable guarded by the
 * hiding flag.
 */
package com.galmevio.oneday.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.DensityUtils;

/**
 * 进度加载UI
 */
public class ProgressView extends LinearLayout {

    //加载进度提示View
    private ProgressBar progressBar;

    //加载内容提示View
    private TextView loadingText;

    //空数据提示ImageView
    private ImageView hintImage;

    //空数据内容提示View
    private TextView contentText;

    //空数据缺省按钮提示View
    private Button clickButton;

    //上下文对象
    private Context context;

    /**
     * True while a delayed hide is queued; within this class only show() clears it.
     */
    private boolean hiding;
    private final Runnable hideRunnable = new HideProgressRunnable(this);

    public ProgressView(Context context) {
        super(context);
        buildLoadingLayout();
        bindClickListener();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLoadingLayout();
        bindClickListener();
    }

    private void bindClickListener() {
        // The listener covers the whole panel, not only the button.
        this.setOnClickListener(new ProgressClickListener(this));
    }

    /**
     * 创建正在加载布局
     */
    private void buildLoadingLayout() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.background));
        setGravity(Gravity.CENTER);
        //新建加载进度View
        progressBar = new ProgressBar(getContext());
        //从资源文件中获取progressBar样式
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable
                .progress_cycle));
        // A 40 dp spinner, converted to pixels so it keeps the same physical size across
        // densities.
        int length = DensityUtils.dp2px(getContext(), 40);
        //通过LayoutParams设置ProgressBar大小,View添加统一用LayoutParams
        LayoutParams progressParams = new LayoutParams(length, length);
        progressParams.gravity = Gravity.CENTER;
        addView(progressBar, progressParams);
        //提示加载内容View
        loadingText = new TextView(getContext());
        loadingText.setText(getContext().getString(R.string.normal_progress_content));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        addView(loadingText, textParams);
    }

    /**
     * 创建无数据布局
     */
    private void buildEmptyLayout() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.background));
        // Unlike the loading set, this set stacks from the top with fixed margins instead of
        // centring vertically.
        setGravity(Gravity.CENTER_HORIZONTAL);
        hintImage = new ImageView(getContext());
        LayoutParams imgParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen
                .empty_img_width), getResources().getDimensionPixelSize(R.dimen.empty_img_height));
        imgParams.topMargin = DensityUtils.dp2px(getContext(), 50);
        hintImage.setImageResource(R.drawable.empty_img);
        addView(hintImage, imgParams);
        //空数据内容提示View
        contentText = new TextView(getContext());
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        contentParams.topMargin = DensityUtils.dp2px(getContext(), 20);
        contentText.setTextColor(getResources().getColor(R.color.color_C6C6C6));
        contentText.setGravity(Gravity.CENTER);
        // No text is set here; callers supply it through getContentTv.
        addView(contentText, contentParams);
        //空数据缺省按钮
        clickButton = new Button(getContext());
        LayoutParams clickParams = new LayoutParams(LayoutParams.MATCH_PARENT, getContext()
                .getResources().getDimensionPixelSize(R.dimen.click_btn_height));
        clickParams.topMargin = DensityUtils.dp2px(getContext(), 40);
        //左右边距单独设置
        clickParams.leftMargin = DensityUtils.dp2px(getContext(), 8);
        clickParams.rightMargin = DensityUtils.dp2px(getContext(), 8);
        clickButton.setBackgroundResource(R.drawable.shape_bg_green);
        clickButton.setTextSize(15);
        clickButton.setTextColor(getResources().getColor(R.color.color_white));
        // The button text is also left for the caller, through getClickBtn.
        addView(clickButton, clickParams);
    }

    /**
     * 更改进度显示状态
     *
     * @param isLoading true显示加载布局,false显示无数据布局
     */
    public void changeProgressState(boolean isLoading) {
        // Both branches remove every child, the spinner included, so a drawable set through
        // setProgressStyle is lost and progress_cycle returns. Fields of the set that is not
        // rebuilt still point at removed views.
        if (isLoading) {
            removeAllViews();
            buildLoadingLayout();
        } else {
            removeAllViews();
            buildEmptyLayout();
        }
    }

    /**
     * 获取缺省按钮View
     */
    public Button getClickBtn() {
        // Returns null until changeProgressState(false) has run at least once.
        return clickButton;
    }

    /**
     * 获取空数据内容提示View
     */
    public TextView getContentTv() {
        return contentText;
    }

    /**
     * 获取空数据提示ImageView
     */
    public ImageView getHintIv() {
        return hintImage;
    }

    /**
     * 获取加载内容提示
     */
    public TextView getLoadingTv() {
        return loadingText;
    }

    /**
     * 获取加载进度Icon
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    public void hideDelayed(long delayMites) {
        // A second call while a hide is queued is ignored, so the delay is neither restarted nor
        // shortened: after hideDelayed(500) and then hideDelayed(100), the 500 ms delay stays in
        // effect.
        if (!hiding) {
            hiding = true;
            postDelayed(hideRunnable, delayMites);
        }

    }

    public boolean isShowing() {
        // An INVISIBLE panel counts as not showing.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * 设置进度样式
     */
    public void setProgressStyle(Context context, int drawableIds) {
        // The context is kept and used only for this drawable lookup; the change affects the
        // current spinner only, which the next rebuild of the loading set replaces.
        this.context = context;
        Drawable drawable = this.context.getResources().getDrawable(drawableIds);
        progressBar.setIndeterminateDrawable(drawable);
    }

    public void show() {
        // Clearing hiding lets a later hideDelayed queue again; a hide still queued is dropped.
        hiding = false;
        removeCallbacks(hideRunnable);
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

}
