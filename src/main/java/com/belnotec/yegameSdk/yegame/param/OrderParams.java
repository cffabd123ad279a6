/*
 * A mutable bean: each field has a plain getter and setter with no checks, and toString turns all
 * eleven fields into one JSON object keyed by field name.
 */
package com.belnotec.yegameSdk.yegame.param;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An order request. total is the amount in fen.
 */
public class OrderParams {

    /**
     * A string, not a boolean, and written into the JSON as given.
     */
    private String isH5game;
    private String gameOrder;
    private String serverID;
    private String serverName;
    private String productID;
    private String productName;
    private String roleID;
    private String roleName;
    /**
     * An int in fen: 6 yuan is 600, and the int range caps the amount at 21,474,836.47 yuan.
     */
    private int total;
    private String extension;
    private String notifyUrl;

    public String getIsH5game() {
        return isH5game;
    }

    public void setIsH5game(String isH5game) {
        this.isH5game = isH5game;
    }

    public String getGameOrder() {
        return gameOrder;
    }

    public void setGameOrder(String gameOrder) {
        this.gameOrder = gameOrder;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * JSON object text of the fields; SDKVerify parses it.
     */
    @Override
    public String toString() {
        // A LinkedHashMap keeps insertion order, so the keys always come out as listed here,
        // isH5game first and notifyUrl last.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("isH5game", isH5game);
        fields.put("gameOrder", gameOrder);
        fields.put("serverID", serverID);
        fields.put("serverName", serverName);
        fields.put("productID", productID);
        fields.put("productName", productName);
        fields.put("roleID", roleID);
        fields.put("roleName", roleName);
        // total goes into the JSON as a number, so 600 is written as 600, not "600"; every other
        // value is a String.
        fields.put("total", total);
        fields.put("extension", extension);
        fields.put("notifyUrl", notifyUrl);
        return new JSONObject(fields).toString();
    }
}
