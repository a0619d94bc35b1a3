/*
 * Detects the soft keyboard opening and closing by watching the height of an activity window's
 * visible frame on each global layout pass. The constructor registers a layout listener that calls
 * the static checkKeyboardState with this instance. Companion.attach builds a watcher and sets its
 * listener. previousHeight carries state between passes: the first pass only records it, and later
 * changes larger than 200 pixels are reported as shown or hidden.
 */
package app.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class KeyboardVisibilityWatcher {
    public static final Companion Companion = new Companion(null);
    public final View decorView;
    /**
     * Zero means no height has been recorded yet, so the next layout pass stores the height
     * without notifying.
     */
    public int previousHeight;
    /**
     * May be null; heights are still tracked then, but nothing is notified.
     */
    public KeyboardListener listener;

    public KeyboardVisibilityWatcher(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        this.decorView = decorView;
        // The lambda keeps this watcher reachable from the decor view's tree observer, and nothing
        // here removes it.
        this.decorView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> KeyboardVisibilityWatcher.checkKeyboardState(this));
    }

    public static final void checkKeyboardState(final KeyboardVisibilityWatcher watcher) {
        Intrinsics.checkNotNullParameter(watcher, "watcher");
        final Rect localRect = new Rect();
        watcher.decorView.getWindowVisibleDisplayFrame(localRect);
        final int height = localRect.height();
        System.out.println(Intrinsics.stringPlus("", Integer.valueOf(height)));
        if (watcher.previousHeight == 0) {
            watcher.previousHeight = height;
        } else if (watcher.previousHeight != height) {
            // A drop of more than 200 counts as the keyboard opening: 1800 to 1000 reports 800 as
            // shown. A change of 200 or less leaves previousHeight as it was, so small shifts are
            // measured against the old baseline until their total passes 200.
            if (watcher.previousHeight - height > 200) {
                if(watcher.listener != null) {
                    watcher.listener.onKeyboardShown(watcher.previousHeight - height);
                }
                watcher.previousHeight = height;
            } else if (height - watcher.previousHeight > 200) {
                if(watcher.listener != null) {
                    watcher.listener.onKeyboardHidden(height - watcher.previousHeight);
                }
                watcher.previousHeight = height;
            }
        }
    }

    public interface KeyboardListener {
        void onKeyboardShown(final int heightDiff);
        void onKeyboardHidden(final int heightDiff);
    }

    public static final void attachListener(final KeyboardVisibilityWatcher keyboardVisibilityWatcher, final KeyboardListener listener) {
        keyboardVisibilityWatcher.setListener(listener);
    }

    public final void setListener(final KeyboardListener listener) {
        this.listener = listener;
    }

    public static final class Companion {

        public Companion() {
            // no-ops
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The new watcher is not returned; it stays alive through the layout listener its
         * constructor registered.
         */
        public final void attach(final Activity activity, final KeyboardListener onSoftKeyBoardChangeListener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(onSoftKeyBoardChangeListener, "onSoftKeyBoardChangeListener");
            final KeyboardVisibilityWatcher keyboardVisibilityWatcher = new KeyboardVisibilityWatcher(activity);
            KeyboardVisibilityWatcher.attachListener(keyboardVisibilityWatcher, onSoftKeyBoardChangeListener);
        }
    }
}
