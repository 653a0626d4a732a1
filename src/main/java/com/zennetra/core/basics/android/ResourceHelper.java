/*
 * Turns a resource name into its id for one resource type, or into the string's text for strings.
 */
package com.zennetra.core.basics.android;

import android.content.Context;

import com.zennetra.core.basics.JoYoCommonProvider;

/**
 * Finds the app's resources by name at run time, in the application context that
 * JoYoCommonProvider keeps from process start.
 */
public class ResourceHelper {

    public static int getViewId(String name) {
        return getIdentifier(name, "id");
    }

    public static String getString(String name) {
        return JoYoCommonProvider.sContext.getString(getIdentifier(name, "string"));
    }

    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getDrawableId(String name) {
        return getIdentifier(name, "drawable");
    }

    private static int getIdentifier(String name, String type) {
        Context context = JoYoCommonProvider.sContext;
        // getIdentifier returns 0 for an unknown name. The id getters pass that 0 on, and
        // getString then throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
