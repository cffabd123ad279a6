/*
 * Stand-in for the FN framework (outside code): the error the framework reports to its listeners.
 */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {

    public SsjjFNException(String message) {
        super(message);
    }
}
