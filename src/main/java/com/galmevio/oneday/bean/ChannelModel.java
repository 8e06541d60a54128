package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * Reply of the quote channel check; non-empty tips block quoting.
 */
public class ChannelModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
