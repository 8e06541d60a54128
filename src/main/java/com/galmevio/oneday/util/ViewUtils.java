/*
 * Static helpers for views: visibility changes that skip no-op calls, rotating an arrow icon,
 * starting or stopping frame animations, toggling password display, matching two labels' widths,
 * and setting refresh colors.
 */
package com.galmevio.oneday.util;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmevio.oneday.R;

public class ViewUtils {

    /**
     * 清除ImageView的动画效果
     *
     * @param imageView ImageView实例
     */
    public static void clearAnim(final ImageView imageView) {
        if (imageView.getAnimation() != null) {
            imageView.clearAnimation();
        }
    }

    /**
     * 设置parent控件的显示状态
     *
     * @param view                   显示的控件
     * @param parentViewVisibleValue 可见性所需值
     */
    public static void parentViewVisible(final View view,
                                         int parentViewVisibleValue) {
        // A null view is ignored; the cast assumes the parent is itself a View.
        if (view != null) {
            View parent = (View) view.getParent();

            if (parent.getVisibility() != parentViewVisibleValue) {
                parent.setVisibility(parentViewVisibleValue);
            }
        }
    }

    /**
     * 设置SwipeRefreshLayout的四种刷新颜色
     *
     * @param refreshLayout
     */
    public static void setColorSchemeResources(SwipeRefreshLayout refreshLayout) {
        // Sets the four colors the refresh spinner cycles through.
        refreshLayout.setColorSchemeResources(R.color.color_37A473,
                R.color.color_298B62, R.color.color_green_light,
                R.color.color_green);
    }

    /**
     * 显示箭头旋转的动画效果
     *
     * @param imageView  旋转的控件
     * @param toRotation 从0度旋转到的角度
     */
    public static void showArrowAnim(ImageView imageView, float toRotation) {
        // Pivots at the view's centre (0.5 of its own width and height), so the image turns in
        // place.
        RotateAnimation animation = new RotateAnimation(0, toRotation,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200);
        // Keeps the end angle after the 200 ms run; every call starts again from 0, so 180 leaves
        // the arrow flipped, and a later 0 snaps it straight back.
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    /**
     * 同步两个View的宽度
     *
     * @param view1 一个View
     * @param view2 另一个View
     */
    public static void syncWidth(TextView view1, TextView view2) {
        // Widths are measured from the trimmed text with each view's own paint, so padding is not
        // counted.
        String view1Text = view1.getText().toString().trim();
        String view2Text = view2.getText().toString().trim();
        float view1Width = view1.getPaint().measureText(view1Text);
        float view2Width = view2.getPaint().measureText(view2Text);

        LogUtils.i("view1Width=" + view1Width + "; view2Width=" + view2Width);

        // The narrower view is widened to the wider text width, rounded to the nearest pixel:
        // widths of 52.4 and 60.6 set the first view to 61; equal widths change nothing.
        if (view1Width > view2Width) {
            ViewGroup.LayoutParams params = view2.getLayoutParams();
            params.width = (int) (view1Width + 0.5);
            view2.setLayoutParams(params);
        } else if (view1Width < view2Width) {
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            params.width = (int) (view2Width + 0.5);
            view1.setLayoutParams(params);
        }
    }

    /**
     * 设置是否显示密码
     *
     * @param passwordEditText
     * @param checkBox
     * @param checked
     */
    public static void transformation(EditText passwordEditText, CheckBox checkBox, boolean checked) {

        // When checked is true the characters are shown in plain text; when false they are masked.
        if (checked) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The checkbox is updated here too, keeping its state in step with the field.
        checkBox.setChecked(checked);
        passwordEditText.postInvalidate();
        //切换后将EditText光标置于最后
        passwordEditText.setSelection(passwordEditText.getText().length());
    }

    /**
     * The image's background must be an AnimationDrawable or the cast throws; posting defers the
     * start or stop to the view's message queue on the UI thread.
     */
    public static void viewAnim(final ImageView imageView, final boolean shouldRun) {
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        imageView.post(new AnimationRunnable(shouldRun, animationDrawable));
    }

    /**
     * 设置控件显示状态
     *
     * @param view    控件
     * @param visible 可见性所需值
     */
    public static void viewVisible(View view, int visible) {
        // Null views are ignored, and visibility is set only when it differs from the requested
        // value.
        if (view != null && view.getVisibility() != visible) {
            view.setVisibility(visible);
        }
    }
}
