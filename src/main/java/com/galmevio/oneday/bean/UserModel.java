/*
 * Holds the signed-in user's identity, tokens, profile and account flags in one serializable bean;
 * every field is set and read only through its plain accessor, with no checks. The flags are ints
 * whose meanings are given at each field, so an unset flag reads as 0, which matches none of the
 * marked values such as 1, 2 or -1. Since the tokens live in the same object as the profile,
 * storing the whole object stores both tokens with it.
 */
package com.galmevio.oneday.bean;

import java.io.Serializable;

/**
 * The signed-in user, as the server returns it and as it is kept in the preferences.
 */
public class UserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;

    /**
     * accessToken and refreshToken are separate fields, so a caller that receives a new pair must
     * set both to keep them matched.
     */
    private String accessToken;

    private String refreshToken;

    private String mobile;

    private String name;

    private String username;

    // 1 = the user name is fixed
    private int usernameStatus;

    private String idCard;

    private String email;

    private String avatarUrl;

    // 1 = real name verified
    private int realNameAuth;

    // 2 = password not set; -1 = abnormal account
    private int status;

    // 1 = the account was just created
    private int isRegisterSuccess;

    /**
     * ExtraData has no import, so it is a class of this same package; it stays null until set.
     */
    private ExtraData extraData;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public int getUsernameStatus() {
        return usernameStatus;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getEmail() {
        return email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getRealNameAuth() {
        return realNameAuth;
    }

    public int getStatus() {
        return status;
    }

    public int getIsRegisterSuccess() {
        return isRegisterSuccess;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsernameStatus(int usernameStatus) {
        this.usernameStatus = usernameStatus;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setRealNameAuth(int realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsRegisterSuccess(int isRegisterSuccess) {
        this.isRegisterSuccess = isRegisterSuccess;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
