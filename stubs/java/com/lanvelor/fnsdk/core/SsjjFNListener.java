/*
 * Stand-in for the FN framework (outside code): the game's callback for invoke(...) calls.
 */
package com.lanvelor.fnsdk.core;

public interface SsjjFNListener {

    void onCallback(int code, String msg, SsjjFNParams params);
}
