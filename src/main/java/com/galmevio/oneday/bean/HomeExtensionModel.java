/*
 * Holds six home page label strings: general, name, number, plate number, price and qtingLabel. It
 * is not Serializable, and each field is null until set.
 */
package com.galmevio.oneday.bean;

/**
 * 首页扩展字符串内容
 */
public class HomeExtensionModel {

    private String label;

    private String nameLabel;

    private String numberLabel;

    private String plateNoLabel;

    private String priceLabel;

    /**
     * The field name stands as written and is part of the accessor names.
     */
    private String qtingLabel;

    public String getLabel() {
        return label;
    }

    public String getNameLabel() {
        return nameLabel;
    }

    public String getNumberLabel() {
        return numberLabel;
    }

    public String getPlateNoLabel() {
        return plateNoLabel;
    }

    public String getPriceLabel() {
        return priceLabel;
    }

    public String getQtingLabel() {
        return qtingLabel;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setNameLabel(String nameLabel) {
        this.nameLabel = nameLabel;
    }

    public void setNumberLabel(String numberLabel) {
        this.numberLabel = numberLabel;
    }

    public void setPlateNoLabel(String plateNoLabel) {
        this.plateNoLabel = plateNoLabel;
    }

    public void setPriceLabel(String priceLabel) {
        this.priceLabel = priceLabel;
    }

    public void setQtingLabel(String qtingLabel) {
        this.qtingLabel = qtingLabel;
    }
}
