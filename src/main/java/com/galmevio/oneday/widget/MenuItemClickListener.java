/*
 * Click listener that passes the clicked view and MenuView's menuStatus to MenuView's item
 * listener; a null listener means nothing happens.
 */
package com.galmevio.oneday.widget;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final MenuView menuView;

    MenuItemClickListener(MenuView menuview)
    {
        menuView = menuview;
    }

    @Override
    public void onClick(View view) {
        if (menuView.onMenuItemClickListener != null) {
            menuView.onMenuItemClickListener.onMenuItemView(view, menuView.menuStatus);
        }
    }
}
