/*
 * A linear scan using equals: an empty array gives false, a null value matches nothing, and a null
 * item throws NullPointerException.
 */
package com.belnotec.yegameSdk.yegame.utils;

/**
 * Array helpers.
 */
public class Arrays {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
