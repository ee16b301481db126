/*
 * Resolves resource ids at run time from a name and a resource type, searched in the running app's
 * package. Each public getter fixes the type string and hands the rest to getId.
 */
package com.bridetra.platform.single.util;

import android.content.Context;

/**
 * Looks up the app's resource ids by type and name.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    /**
     * getIdentifier returns 0 when no resource has this name and type, so a misspelled name gives
     * 0, not an exception.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
