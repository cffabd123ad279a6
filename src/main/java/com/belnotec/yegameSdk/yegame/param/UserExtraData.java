/*
 * A mutable bean for one role report; its setters do no checks, and toString turns all twelve
 * fields into one JSON object keyed by field name. Number fields stay numbers in the JSON and the
 * rest stay strings, so the JSON types follow the Java field types.
 */
package com.belnotec.yegameSdk.yegame.param;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A role report. dataType: 1 select server, 2 create role, 3 enter game, 4 level up.
 */
public class UserExtraData {

    /**
     * setDataType accepts any int, not only the four listed values.
     */
    private int dataType;
    private String userID;
    private String userName;
    private String roleID;
    private String roleName;
    /**
     * A String here, while PayParams keeps roleLevel as an int.
     */
    private String roleLevel;
    private long roleCTime;
    private int roleZsLevel;
    private String payLevel;
    /**
     * An int here, while PayParams and OrderParams keep serverID as a String, so a server id such
     * as "1" has to become 1 before it is stored here.
     */
    private int serverID;
    private String serverName;
    private String extension;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * JSON object text of the fields; SDKVerify parses it.
     */
    @Override
    public String toString() {
        // A LinkedHashMap keeps insertion order, so the keys come out as listed here, dataType
        // first and extension last; dataType 3 and serverID 1, for example, are written as the
        // numbers 3 and 1.
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        fields.put("dataType", dataType);
        fields.put("userID", userID);
        fields.put("userName", userName);
        fields.put("roleID", roleID);
        fields.put("roleName", roleName);
        fields.put("roleLevel", roleLevel);
        fields.put("roleCTime", roleCTime);
        fields.put("roleZsLevel", roleZsLevel);
        fields.put("payLevel", payLevel);
        fields.put("serverID", serverID);
        fields.put("serverName", serverName);
        fields.put("extension", extension);
        return new JSONObject(fields).toString();
    }
}
