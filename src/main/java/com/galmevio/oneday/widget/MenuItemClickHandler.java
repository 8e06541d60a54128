/*
 * Click listener that passes the clicked view and MenuView's current menuStatus to its item
 * listener, if one is set.
 */
package com.galmevio.oneday.widget;

import android.view.View;

class MenuItemClickHandler implements View.OnClickListener {

    final MenuView menuView;

    MenuItemClickHandler(MenuView menuview)
    {
        menuView = menuview;
    }

    @Override
    public void onClick(View v) {
        if (menuView.onMenuItemClickListener != null) {
            menuView.onMenuItemClickListener.onMenuItemView(v, menuView.menuStatus);
        }
    }
}
