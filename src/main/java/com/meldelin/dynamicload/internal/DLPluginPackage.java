/*
 * Wraps the class loader made by DLPluginManager.loadApk, and plugin classes are loaded through
 * this field.
 */
package com.meldelin.dynamicload.internal;

import dalvik.system.DexClassLoader;

/**
 * 已加载的插件包
 */
public class DLPluginPackage {
    public DexClassLoader classLoader;

    public DLPluginPackage(DexClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
