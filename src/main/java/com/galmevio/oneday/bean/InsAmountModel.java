package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * One amount choice of an insurance kind: label is shown, value is sent.
 */
public class InsAmountModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String label;

    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
