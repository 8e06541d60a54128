/*
 * Pairs a menu title with an integer type code, both set at construction.
 */
package com.galmevio.oneday.ui.more.model;

public class MenuItem2 {

    public String title;
    public int type;

    public MenuItem2(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
