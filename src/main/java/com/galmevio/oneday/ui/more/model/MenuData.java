/*
 * Builds the menu list for the more screen from string resources, each item paired with a fixed
 * type code from 0 to 6. getData rebuilds the list on each call, so the result follows the login
 * flag passed in. The password item (type 5) is only added when logged in, leaving six items
 * instead of seven otherwise.
 */
package com.galmevio.oneday.ui.more.model;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuData {

    /**
     * Replaced by a new list on each getData call, so a list returned earlier keeps its old
     * contents.
     */
    private static List<MenuItem2> items;

    private static MenuItem2 createItem(int title, int type) {
        return new MenuItem2(StringUtils.getString(title), type);
    }

    private static void loadItems(boolean isLogin) {
        items = new ArrayList<MenuItem2>();
        items.add(createItem(R.string.help, 0));
        items.add(createItem(R.string.frequently_asked_questions, 1));
        items.add(createItem(R.string.version_update, 2));
        items.add(createItem(R.string.evaluate_app, 3));
        items.add(createItem(R.string.share_app, 4));

        if (isLogin) {
            items.add(createItem(R.string.modify_password, 5));
        }

        items.add(createItem(R.string.about, 6));
    }

    public static List<MenuItem2> getData(boolean isLogin) {
        loadItems(isLogin);
        return items;
    }
}
