/*
 * Plain data holder for one action bar item with a type, content text, status and share type, each
 * read and written through its own getter and setter.
 */
package com.galmevio.oneday.widget.web.model;

public class ActionItem {

    private String type;
    private String content;
    /**
     * Both int fields default to 0 when they are never set.
     */
    private int status;
    private int shareType;

    public String getContent() {
        return content;
    }

    public int getShareType() {
        return shareType;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
