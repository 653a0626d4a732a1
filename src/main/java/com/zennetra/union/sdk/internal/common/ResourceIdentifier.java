/*
 * Resolves Android resources by their name and type rather than by generated R constants, using
 * the Resources and package name captured in init. Every name lookup goes through getIdByType,
 * which caches successful identifiers in a process-wide map keyed by type and name. The
 * obtainStyled helpers read a single attribute from an AttributeSet through a TypedArray, fall
 * back to a fixed zero, null or false value when reading throws, and always recycle the array.
 */
package com.zennetra.union.sdk.internal.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.util.HashMap;
import java.util.Map;

public class ResourceIdentifier {
    public static final String TAG = "UnionResHelper";
    /**
     * Caches resolved ids under keys like "color_name"; only non-zero ids are stored, so a missing
     * resource is looked up again on every call.
     */
    private static final Map<String, Integer> ID_MAP = new HashMap<>();
    private static Resources sResources;
    private static String sPackageName;
    private static Context sContext;

    /**
     * Must be called before any other method; the same context later serves color and drawable
     * loading.
     */
    public static void init(Context context) {
        sContext = context;
        sResources = sContext.getResources();
        sPackageName = sContext.getPackageName();
    }

    public static int getViewId(String name) {
        return getIdByType(Type.ID, name);
    }

    public static int getColor(String name) {
        final int id = getIdByType(Type.COLOR, name);
        // Context.getColor exists from API 23; older devices use the Resources call, which ignores
        // the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return sContext.getColor(id);
        } else {
            return sContext.getResources().getColor(id);
        }
    }

    public static int getColorId(String name) {
        return getIdByType(Type.COLOR, name);
    }

    public static String getString(String name) {
        final int id = getStringId(name);
        // A name with no matching string resolves to 0, and getString(0) throws
        // Resources.NotFoundException.
        return sResources.getString(id);
    }

    public static int getStringId(String name) {
        return getIdByType(Type.STRING, name);
    }

    public static Drawable getDrawable(String name) {
        final int id = getDrawableId(name);
        // An id of 0 from a failed lookup makes this throw Resources.NotFoundException.
        return sContext.getDrawable(id);
    }

    public static Drawable getDrawable(int id) {
        return sContext.getDrawable(id);
    }

    public static int getDrawableId(String name) {
        return getIdByType(Type.DRAWABLE, name);
    }

    public static int getLayoutId(String name) {
        return getIdByType(Type.LAYOUT, name);
    }

    public static int getAttrId(String name) {
        return getIdByType(Type.ATTR, name);
    }

    public static int getStyleId(String name) {
        return getIdByType(Type.STYLE, name);
    }

    /**
     * Looks up a resource of type styleable; the obtainStyled helpers use the returned int as the
     * index into their TypedArray.
     */
    public static int getStyleable(String name) {
        return getIdByType(Type.STYLEABLE, name);
    }

    // The TypedArray is recycled in each finally block (TypedArray.close() needs API 31).
    public static Drawable obtainStyledDrawable(final Context context, AttributeSet attrs, String prefix, String attrName) {
        int attrId = getAttrId(attrName);
        Drawable p = null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            // The index is resolved by the name prefix_attrName, so prefix "MyView" and attrName
            // "icon" look up "MyView_icon"; any exception, including a bad index, is logged and
            // null returned.
            p = typedArray.getDrawable(getStyleable(prefix + "_" + attrName));
        } catch (Exception e) {
            p = null;
            JSdkLogger.error(e, TAG + " called obtainStyledDrawable() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    public static float obtainStyledDimension(final Context context, AttributeSet attrs, String prefix, String attrName, float defDimension) {
        int attrId = getAttrId(attrName);
        float p = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            // TypedArray returns defDimension when the attribute is absent, but a thrown exception
            // yields 0 instead of defDimension.
            p = typedArray.getDimension(getStyleable(prefix + "_" + attrName), defDimension);
        } catch (Exception e) {
            p = 0;
            JSdkLogger.error(e, TAG + " called obtainStyledDimension() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    public static int obtainStyledDimensionPixelSize(final Context context, AttributeSet attrs, String prefix, String attrName, int defdimension) {
        int attrId = getAttrId(attrName);
        int p = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            // getDimensionPixelSize rounds the dimension to whole pixels, keeping non-zero values
            // at least one pixel; on exception the result is 0, not defdimension.
            p = typedArray.getDimensionPixelSize(getStyleable(prefix + "_" + attrName), defdimension);
        } catch (Exception e) {
            p = 0;
            JSdkLogger.error(e, TAG + " called obtainStyledDimensionPixelSize() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    public static String obtainStyledString(final Context context, AttributeSet attrs, String prefix, String attrName) {
        int attrId = getAttrId(attrName);
        String p = null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            p = typedArray.getString(getStyleable(prefix + "_" + attrName));
        } catch (Exception e) {
            p = null;
            JSdkLogger.error(e, TAG + " called obtainStyledString() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    public static int obtainStyledColor(final Context context, AttributeSet attrs, String prefix, String attrName, int defColor) {
        int attrId = getAttrId(attrName);
        int p = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            p = typedArray.getColor(getStyleable(prefix + "_" + attrName), defColor);
        } catch (Exception e) {
            p = 0;
            JSdkLogger.error(e, TAG + " called obtainStyledString() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    public static int obtainStyledInt(final Context context, AttributeSet attrs, String prefix, String attrName, int defInt) {
        int attrId = getAttrId(attrName);
        int p = 0;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            p = typedArray.getInt(getStyleable(prefix + "_" + attrName), defInt);
        } catch (Exception e) {
            p = 0;
            JSdkLogger.error(e, TAG + " called obtainStyledString() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    public static boolean obtainStyledBoolean(final Context context, AttributeSet attrs, String prefix, String attrName, boolean defBoolean) {
        int attrId = getAttrId(attrName);
        boolean p = false;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            // On exception the result is false even if defBoolean is true.
            p = typedArray.getBoolean(getStyleable(prefix + "_" + attrName), defBoolean);
        } catch (Exception e) {
            p = false;
            JSdkLogger.error(e, TAG + " called obtainStyledString() error");
        } finally {
            typedArray.recycle();
        }

        return p;
    }

    /**
     * Returns 0 when the name does not exist in the package, when getIdentifier throws, or when
     * init has not run and sResources is null, since the resulting NullPointerException is caught
     * and logged.
     */
    private static int getIdByType(String type, String key) {
        // The type prefixes the key so a color and a string with the same name, e.g. "color_title"
        // and "string_title", get separate cache entries.
        String cacheKey = type + "_" + key;
        int resId = 0;
        Integer id = ID_MAP.get(cacheKey);
        if (id != null) {
            resId = id;
        } else {
            try {
                resId = sResources.getIdentifier(key, type, sPackageName);
                if (resId != 0) {
                    ID_MAP.put(cacheKey, resId);
                }
            } catch (Exception e) {
                JSdkLogger.error(e, TAG + " called obtainStyledString() error");
            }
        }

        return resId;
    }

    interface Type {
        String ID = "id";
        String COLOR = "color";
        String STRING = "string";
        String DRAWABLE = "drawable";
        String LAYOUT = "layout";
        String ATTR = "attr";
        String STYLE = "style";
        String STYLEABLE = "styleable";
    }

}
