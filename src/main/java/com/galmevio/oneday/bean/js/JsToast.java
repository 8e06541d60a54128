/*
 * Holds a toast a web page asks the app to show: its screen position, kind and text.
 */
package com.galmevio.oneday.bean.js;

import com.galmevio.oneday.bean.BeanModel;

/**
 * A toast a web page asks for.
 */
public class JsToast extends BeanModel {

    private static final long serialVersionUID = 1L;

    // where on the screen
    private String position;

    // 1 warning, 2 success
    private int type;

    private String content;

    public String getPosition() {
        return position;
    }

    /**
     * An unset type reads as 0, and values other than 1 and 2 pass through unchanged.
     */
    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
