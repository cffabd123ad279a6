/*
 * Stand-in for the FN framework (outside code): the callback of SsjjFNLogManager.getOrderId.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {

    void onCompleted(Bundle values);

    void onException(SsjjFNException e);
}
