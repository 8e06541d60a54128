/*
 * Holds one item shown on the home screen: the text, image URL, jump target and type, and flags
 * for login and a red dot. Callers fill it through the setters and read it back through the
 * getters, and no field is checked or derived.
 */
package com.galmevio.oneday.bean;

/**
 * description: 首页所有的展示的ViewModel
 */

public class HomeViewModel {

    private String description;
    private HomeExtensionModel extensions;
    private String imgUrl;
    //是否需要登录,1是，0否
    private int isNeedLogin;
    private String jumpTarget;
    /**
     * Stored as a plain int with no codes shown here, so it is read together with jumpTarget by
     * code outside this class.
     */
    private int jumpType;
    //有没有小红点
    private int redDot;
    //标题
    private String title;

    public String getDescription() {
        return description;
    }

    public HomeExtensionModel getExtensions() {
        return extensions;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsNeedLogin() {
        return isNeedLogin;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public int getJumpType() {
        return jumpType;
    }

    public int getRedDot() {
        return redDot;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtensions(HomeExtensionModel extensions) {
        this.extensions = extensions;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsNeedLogin(int isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setRedDot(int redDot) {
        this.redDot = redDot;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
