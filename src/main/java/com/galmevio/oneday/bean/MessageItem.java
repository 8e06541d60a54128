/*
 * Wraps a list position, its SlideView, a SlideListener and a payload into one object, so they can
 * travel together as a single obj.
 */
package com.galmevio.oneday.bean;

import com.galmevio.oneday.widget.side.SlideListener;
import com.galmevio.oneday.widget.side.SlideView;

/**
 * description: 用于包装成一个对象便于obj传递出去
 */

public class MessageItem {

    public int position;
    public SlideView slideView;
    public SlideListener listener;
    public Object obj;
}
