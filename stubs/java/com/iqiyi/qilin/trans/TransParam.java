/*
 * Stand-in for the iQiyi QiLin ad attribution SDK (outside code): its parameter types.
 */
package com.iqiyi.qilin.trans;

public class TransParam {

    public enum LogLevel {
        LOG_DEBUG
    }
}
