/*
 * Stand-in for the UC Gism ad attribution SDK (outside code): the event builders (register,
 * upgrade, role, pay); each setter returns the builder, build() makes a GismEvent.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    private String mName;
    private Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String name) {
        mName = name;
    }

    /**
     * Events built here reach no service, whereas GismSDK.onEvent in the real SDK reports them for
     * attribution.
     */
    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        mValues.put("isRegisterSuccess", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        mValues.put("registerType", type);
        return this;
    }

    public GismEventBuilder level(int level) {
        mValues.put("level", level);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        mValues.put("isPaySuccess", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        mValues.put("payAmount", amount);
        return this;
    }

    public GismEventBuilder contentName(String name) {
        mValues.put("contentName", name);
        return this;
    }

    public GismEvent build() {
        return new GismEvent(mName, mValues);
    }
}
