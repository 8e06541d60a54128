package com.galmevio.oneday.widget;

/**
 * Callback with the tapped DotView and its index.
 */
public interface OnDotViewClickListener {
    /**
     * DotView 点击回调
     * @param dotView
     * @param index
     */
    void OnDotViewClick(DotView dotView, int index);
}
