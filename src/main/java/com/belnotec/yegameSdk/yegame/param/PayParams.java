/*
 * A mutable bean the game fills for one pay request, with setters that do no checks. coinNum,
 * ratio, productDesc and vip can only be set, so outside code sees them only in toString. Unset
 * ints stay 0 and unset strings stay null.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * A pay request from the game to the channel. price is the unit price in whole yuan.
 */
public class PayParams {

    private int coinNum;
    private int ratio;
    private String productID;
    private String productName;
    private String productDesc;
    /**
     * Whole yuan as an int, so a fractional price cannot be held; 6 yuan is stored as 6, where
     * OrderParams.total would hold 600 fen.
     */
    private int price;
    /**
     * An int count, kept apart from price, which is the unit price.
     */
    private int buyNum;
    private String roleID;
    private String roleName;
    /**
     * An int here, while UserExtraData keeps the role level as a String, so level 1 is 1 here and
     * "1" there.
     */
    private int roleLevel;
    private String serverID;
    private String serverName;
    private String vip;
    private String payNotifyUrl;
    private String orderID;
    private String extension;

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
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

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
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

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // A readable dump of all sixteen fields, not JSON as in OrderParams; string concatenation
        // prints an unset string field as null.
        return "PayParams{coinNum=" + coinNum + ", ratio=" + ratio + ", productID=" + productID
                + ", productName=" + productName + ", productDesc=" + productDesc + ", price=" + price
                + ", buyNum=" + buyNum + ", roleID=" + roleID + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverID=" + serverID + ", serverName=" + serverName
                + ", vip=" + vip + ", payNotifyUrl=" + payNotifyUrl + ", orderID=" + orderID
                + ", extension=" + extension + "}";
    }
}
