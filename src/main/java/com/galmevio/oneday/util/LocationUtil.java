/*
 * Reports a view's on-screen position and size in a WidgetLocationModel, shifting the vertical
 * coordinate up by a dp offset.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.view.View;

import com.galmevio.oneday.bean.WidgetLocationModel;

/**
 * 控件在屏幕上的位置和大小（新手引导层用）
 */
public class LocationUtil {

    /**
     * @param offsetDp 纵坐标上移的距离（dp），如状态栏高度
     */
    public static WidgetLocationModel getLocationModle(View view, int offsetDp, Context context) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        WidgetLocationModel model = new WidgetLocationModel();
        model.setLocationX(location[0]);
        // For example, y 300px with a 24dp offset at density 2 becomes 252.
        model.setLocationY(location[1] - DensityUtils.dp2px(context, offsetDp));
        model.setSizeW(view.getWidth());
        model.setSizeH(view.getHeight());
        return model;
    }
}
