/*
 * Message extras record holding a local flag, message id, payload string, timestamp and type code,
 * made Serializable through BeanModel.
 */
package com.galmevio.oneday.bean;

public class ExtrasModel extends BeanModel {

    private boolean isLocal;

    private String messageId;

    /**
     * The payload is a plain String; any structure inside it is decoded elsewhere.
     */
    private String obj;

    /**
     * Primitive long and int, so an unset time and type both read as 0.
     */
    private long time;

    private int type;

    public boolean getIsLocal() {
        return isLocal;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getObj() {
        return obj;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
