/*
 * Loads color state lists and drawables through AppCompat helpers. From API 23 on, color state
 * lists come straight from the platform. Below that, getColorStateList first checks a per-context
 * cache, then parses the resource as color-state-list XML with the context theme and caches the
 * result with the configuration it was built under. It falls back to ContextCompat when the
 * resource is a plain color or parsing fails. All cache reads and writes hold
 * sColorStateCacheLock.
 */
package res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint("RestrictedAPI")
public final class AppCompatResources {
    /**
     * Gives each thread one TypedValue reused by isColorResource, which avoids an allocation per
     * lookup. The next lookup on the same thread overwrites it.
     */
    public static final ThreadLocal<TypedValue> tlsTypedValue = new ThreadLocal<>();
    /**
     * The weak keys let a context be garbage collected along with its cache. The inner array is
     * keyed by resource id.
     */
    public static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches =
            new WeakHashMap<>(0);
    public static final Object sColorStateCacheLock = new Object();

    /**
     * Pairs a parsed list with the configuration in force when it was parsed, so a later read can
     * detect that the list is stale.
     */
    public static class ColorStateListCacheEntry {
        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }
    }

    public static void addColorStateListToCache(Context context, int resId, ColorStateList colorStateList) {
        synchronized (sColorStateCacheLock) {
            WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> weakHashMap = sColorStateCaches;
            SparseArray<ColorStateListCacheEntry> sparseArray = weakHashMap.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                weakHashMap.put(context, sparseArray);
            }
            // The current configuration is captured here and compared on every later read.
            sparseArray.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            if (sparseArray != null && sparseArray.size() > 0) {
                ColorStateListCacheEntry colorStateListCacheEntry = sparseArray.get(resId);
                if (colorStateListCacheEntry != null) {
                    // For example, after a rotation the configuration no longer matches, so the
                    // entry is removed and null is returned. The caller then parses the resource
                    // again and caches the new result.
                    if (colorStateListCacheEntry.configuration.equals(context.getResources().getConfiguration())) {
                        return colorStateListCacheEntry.colorStateList;
                    }
                    sparseArray.remove(resId);
                }
            }
            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        // Below this level the platform call lacks theme support, which is why the path below
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList cachedColorStateList = getCachedColorStateList(context, resId);
        if (cachedColorStateList != null) {
            return cachedColorStateList;
        }
        ColorStateList inflateColorStateList = inflateColorStateList(context, resId);
        // A null means a plain color or failed XML, and neither result is cached.
        if (inflateColorStateList == null) {
            return ContextCompat.getColorStateList(context, resId);
        }
        addColorStateListToCache(context, resId, inflateColorStateList);
        return inflateColorStateList;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    public static TypedValue getTypedValue() {
        TypedValue typedValue = tlsTypedValue.get();
        if (typedValue != null) {
            return typedValue;
        }
        TypedValue typedValue2 = new TypedValue();
        tlsTypedValue.set(typedValue2);
        return typedValue2;
    }

    public static ColorStateList inflateColorStateList(Context context, int resId) {
        // A plain color value has no XML to parse, so null sends the caller to ContextCompat.
        if (isColorResource(context, resId)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(resId);
        try {
            // The theme is passed so that theme attributes inside the XML can be resolved.
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    // 资源类型处于 28..31（颜色值类型）时视为颜色资源
    public static boolean isColorResource(Context context, int resId) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        // Passing true follows references, so a color that points to another color is checked by
        // its final type.
        resources.getValue(resId, typedValue, true);
        int type = typedValue.type;
        return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
