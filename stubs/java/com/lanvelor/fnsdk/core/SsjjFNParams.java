/*
 * Stand-in for the FN framework (outside code): the key/value parameters passed with invoke(...).
 */
package com.lanvelor.fnsdk.core;

import java.util.HashMap;

public class SsjjFNParams {

    private HashMap<String, Object> mValues = new HashMap<String, Object>();

    public void put(String key, Object value) {
        mValues.put(key, value);
    }

    /**
     * The value as an int (a Number, or a String holding an int); def when missing or not a number.
     */
    public int get(String key, int def) {
        Object value = mValues.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    public Object getObj(String key) {
        return mValues.get(key);
    }
}
