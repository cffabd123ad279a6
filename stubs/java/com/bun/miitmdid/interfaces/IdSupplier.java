/*
 * Stand-in for the MSA OAID SDK 1.0.25 (outside code: device id): the ids it reports.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
