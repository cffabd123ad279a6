/*
 * Resolves resource ids by name in the context's own package through getIdentifier, and each typed
 * method only fixes the resource type.
 */
package com.meldelin.plugin_core.utils;

import android.content.Context;

/**
 * 按名字查找应用包中的资源 id
 */
public class ResourceUtil {

    public static int getStyleResIDByName(Context context, String name) {
        return getResId(context, name, "style");
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResId(context, name, "id");
    }

    private static int getResId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource matches, and callers receive that 0 unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
