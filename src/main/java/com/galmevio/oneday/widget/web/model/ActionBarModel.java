/*
 * Holds item lists for the left, center and right parts of a custom action bar. The accessors are
 * named left, center and right rather than after the fields.
 */
package com.galmevio.oneday.widget.web.model;

import java.util.List;

/**
 * 顶部自定义actionbar对象
 */
public class ActionBarModel {

    /**
     * Each list is null until its setter is called.
     */
    private List<ActionItem> leftItems;
    private List<ActionItem> centerItems;
    private List<ActionItem> rightItems;

    public List<ActionItem> getCenter() {
        return centerItems;
    }

    public List<ActionItem> getLeft() {
        return leftItems;
    }

    public List<ActionItem> getRight() {
        return rightItems;
    }

    public void setCenter(List<ActionItem> centerItems) {
        this.centerItems = centerItems;
    }

    public void setLeft(List<ActionItem> leftItems) {
        this.leftItems = leftItems;
    }

    public void setRight(List<ActionItem> rightItems) {
        this.rightItems = rightItems;
    }
}
