/*
 * Pixel helpers, reached through the single COMPANION instance.
 */
package app.util;

import android.content.Context;

public final class DisplayUtils {
    public static final Companion COMPANION = new Companion();

    public static final class Companion {

        public int dp2px(Context context, float dp) {
            // Adding 0.5 rounds positive results to the nearest pixel: 10dp at density 2.75 gives
            // 27.5, then 28.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }

        public int getScreenWidth(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }
}
