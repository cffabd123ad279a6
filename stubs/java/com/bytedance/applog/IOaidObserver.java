/*
 * Stand-in for the ByteDance (Ocean Engine) AppLog SDK (outside code): the OAID callback.
 */
package com.bytedance.applog;

public interface IOaidObserver {

    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
