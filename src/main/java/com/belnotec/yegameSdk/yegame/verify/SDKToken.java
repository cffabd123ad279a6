/*
 * Carries one login outcome. The message constructor marks failure and sets only msg, while the
 * six-argument constructor marks success and fills the ids, names, session token and extension.
 * Callers check isSuc first, because a failed token leaves every id null.
 */
package com.belnotec.yegameSdk.yegame.verify;

/**
 * A login result. token_bg is the session id (sid).
 */
public class SDKToken {

    /**
     * False for a token made with the no-argument or message constructor, until setSuc changes it.
     */
    private boolean suc;
    private String msg;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    /**
     * Filled from the constructor's token argument, and replaceable through setbgToken.
     */
    private String token_bg;
    private String extension;

    /**
     * Leaves suc false and all strings null, for callers that fill the token through setters.
     */
    public SDKToken() {
    }

    /**
     * A failed login with the reason.
     */
    public SDKToken(String msg) {
        this.suc = false;
        this.msg = msg;
    }

    public SDKToken(String userID, String sdkUserID, String username, String sdkUsername, String token,
                    String extension) {
        this.suc = true;
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token_bg = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public String getToken_bg() {
        return token_bg;
    }

    public void setbgToken(String token) {
        this.token_bg = token;
    }
}
