package com.galmevio.oneday.lib.image.stream;

/**
 * 以流的方式获取图片
 */
public interface StreamSource {
}
