/*
 * Classifies an image address by its scheme prefix, and adds or strips that prefix.
 */
package com.galmevio.oneday.lib.image.stream;

import java.util.Locale;

/**
 * 图片地址的协议
 */
public enum UriScheme {
    /**
     * UNKNOWN's prefix is only "://", and ofUri skips it when matching.
     */
    HTTP("http"), HTTPS("https"), FILE("file"), UNKNOWN("");

    private final String scheme;
    private final String uriPrefix;

    UriScheme(String scheme) {
        this.scheme = scheme;
        this.uriPrefix = scheme + "://";
    }

    public static UriScheme ofUri(String uri) {
        if (uri != null) {
            for (UriScheme s : values()) {
                if (s != UNKNOWN && s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }

    /**
     * 加上协议前缀
     */
    public String wrap(String path) {
        return uriPrefix + path;
    }

    /**
     * 去掉协议前缀；不带本协议前缀时原样返回
     */
    public String crop(String uri) {
        if (uri == null || !belongsTo(uri)) {
            return uri;
        }
        return uri.substring(uriPrefix.length());
    }
}
