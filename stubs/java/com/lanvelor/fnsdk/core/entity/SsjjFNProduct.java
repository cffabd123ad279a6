/*
 * Stand-in for the FN framework (outside code): the product the game asks to pay for.
 */
package com.lanvelor.fnsdk.core.entity;

public class SsjjFNProduct {
    public String callbackInfo;
    public String serverId;
    public String uid;
    /** whole yuan as text, e.g. "6" */
    public String price;
    public int rate;
    public String productId;
    public String productName;
    public String productDesc;
    public String roleId;
    public String roleName;
    public String level;
}
