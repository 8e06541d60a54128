/*
 * Groups insurance item kinds into three lists: main, sub and non-deduction. Each list is
 * independent and null until set; it inherits Serializable from BeanModel.
 */
package com.galmevio.oneday.bean;

import java.util.List;

public class CustomInsItemKindModel extends BeanModel {

    private List<InsItemKind> mainInsItemKinds;

    private List<InsItemKind> nonDeduction;

    private List<InsItemKind> subInsItemKinds;


    public List<InsItemKind> getMainInsItemKinds() {
        return mainInsItemKinds;
    }

    public List<InsItemKind> getNonDeduction() {
        return nonDeduction;
    }

    public List<InsItemKind> getSubInsItemKinds() {
        return subInsItemKinds;
    }


    public void setMainInsItemKinds(List<InsItemKind> mainInsItemKinds) {
        this.mainInsItemKinds = mainInsItemKinds;
    }

    public void setNonDeduction(List<InsItemKind> nonDeduction) {
        this.nonDeduction = nonDeduction;
    }

    public void setSubInsItemKinds(List<InsItemKind> subInsItemKinds) {
        this.subInsItemKinds = subInsItemKinds;
    }
}
