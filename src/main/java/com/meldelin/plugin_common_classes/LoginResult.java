/*
 * An immutable value the plugin hands back after login: uid, user name and an extension string.
 * All three are fixed in the constructor with no setters, and are stored as passed, nulls
 * included.
 */
package com.meldelin.plugin_common_classes;

/**
 * 插件返回的登录结果
 */
public class LoginResult {
    private String uid;
    private String user_name;
    private String extension;

    public LoginResult(String uid, String user_name, String extension) {
        this.uid = uid;
        this.user_name = user_name;
        this.extension = extension;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getExtension() {
        return extension;
    }
}
