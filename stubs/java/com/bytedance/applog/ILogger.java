/*
 * Stand-in for the ByteDance (Ocean Engine) AppLog SDK (outside code): its log sink.
 */
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable throwable);
}
