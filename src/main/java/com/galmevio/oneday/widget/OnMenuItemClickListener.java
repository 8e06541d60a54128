package com.galmevio.oneday.widget;

import android.view.View;

/**
 * 菜单项点击监听
 */
public interface OnMenuItemClickListener {
    /**
     * @param view
     * @param menuStatus 菜单项状态
     */
    void onMenuItemView(View view, int menuStatus);
}
