/*
 * Text entry with title, content, sort number and two int category codes, made Serializable
 * through BeanModel. Its fields are protected, so subclasses such as DialogCommonText can read
 * them directly.
 */
package com.galmevio.oneday.bean;

/**
 * 文本教学：问答列表
 */
public class CommonText extends BeanModel {

    protected int businessModule;

    protected int businessType;

    protected String content;

    /**
     * Only stored here; any ordering by sortNum happens wherever a list of entries is built.
     */
    protected int sortNum;

    protected String title;

    public int getBusinessModule() {
        return businessModule;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getContent() {
        return content;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getTitle() {
        return title;
    }


    public void setBusinessModule(int businessModule) {
        this.businessModule = businessModule;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
