/*
 * Stand-in for the MSA OAID SDK 1.0.13 (outside code: device id): the ids it reports.
 */
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
