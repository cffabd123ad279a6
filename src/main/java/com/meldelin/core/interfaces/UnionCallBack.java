/*
 * A two-path result: onSuccess gets the typed data and onFailure gets a message.
 */
package com.meldelin.core.interfaces;

/**
 * 异步结果回调，宿主与插件共用（插件通过父类加载器看到同一个类）
 */
public interface UnionCallBack<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}
