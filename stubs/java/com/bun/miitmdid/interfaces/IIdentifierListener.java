/*
 * Stand-in for the MSA OAID SDK 1.0.25 (outside code: device id): the id callback.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
