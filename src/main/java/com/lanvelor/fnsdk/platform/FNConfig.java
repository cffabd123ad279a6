/*
 * Process-wide static ids that stay null until assigned, and every reader sees the last value
 * written.
 */
package com.lanvelor.fnsdk.platform;

/**
 * The FN ids of the running channel; the adapter's constructor fills them from FNConfigBelnoRex.
 */
public class FNConfig {

    public static String fn_gameId;

    public static String fn_platformId;

    public static String fn_platformTag;
}
