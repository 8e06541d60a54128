/*
 * Extends CommonText with dialog settings: whether the dialog can be closed, whether it offers a
 * never-notify option with its own text, a jump destination and type, a notification id, a status
 * and a subtitle. It inherits title, content and sort fields, and stores values without acting on
 * them.
 */
package com.galmevio.oneday.bean;

/**
 * 文本教学：普通弹框信息
 */
public class DialogCommonText extends CommonText {

    /**
     * isCloseAble and isNeverNotify are int flags that default to 0.
     */
    private int isCloseAble;

    private int isNeverNotify;

    /**
     * jumpTarget and jumpType form the same destination pair that AdvertisementModel carries.
     */
    private String jumpTarget;

    private int jumpType;

    private int msgNotifyId;

    /**
     * The field name nerverText is part of the accessor names, so renaming it changes
     * getNerverText and setNerverText as well.
     */
    private String nerverText;

    private int status;

    private String subTitle;

    public int getIsCloseAble() {
        return isCloseAble;
    }

    public int getIsNeverNotify() {
        return isNeverNotify;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getMsgNotifyId() {
        return msgNotifyId;
    }

    public String getNerverText() {
        return nerverText;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setIsCloseAble(int isCloseAble) {
        this.isCloseAble = isCloseAble;
    }

    public void setIsNeverNotify(int isNeverNotify) {
        this.isNeverNotify = isNeverNotify;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setMsgNotifyId(int msgNotifyId) {
        this.msgNotifyId = msgNotifyId;
    }

    public void setNerverText(String nerverText) {
        this.nerverText = nerverText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
