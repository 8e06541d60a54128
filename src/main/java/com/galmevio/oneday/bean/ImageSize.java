/*
 * Holds a width and height in pixels, public and unchecked.
 */
package com.galmevio.oneday.bean;

public class ImageSize {

    //宽-像素点值
    public int width;
    //高-像素点值
    public int height;
}
