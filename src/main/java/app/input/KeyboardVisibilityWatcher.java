package app.input;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This watches the decor view's visible frame height and reports jumps of more than 200 px to the
 * listener.
 */
public final class KeyboardVisibilityWatcher {
    public static final Companion Companion = new Companion(null);
    public final View decorView;
    public int previousHeight;
    public KeyboardListener listener;

    public KeyboardVisibilityWatcher(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        final KeyboardVisibilityWatcher keyboardVisibilityWatcher = this;
        final View decorView = activity.getWindow().getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "activity.window.decorView");
        this.decorView = decorView;
        // The layout listener is added once and never removed here.
        this.decorView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> KeyboardVisibilityWatcher.checkKeyboardState(keyboardVisibilityWatcher));
    }

    /**
     * The first non-zero height only sets the baseline. Changes of 200 px or less are ignored and
     * leave the baseline unchanged, so small steps never move it.
     */
    public static final void checkKeyboardState(final KeyboardVisibilityWatcher this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        final Rect localRect = new Rect();
        this$0.decorView.getWindowVisibleDisplayFrame(localRect);
        final int result = localRect.height();
        System.out.println(Intrinsics.stringPlus("", Integer.valueOf(result)));
        if (this$0.previousHeight == 0) {
            this$0.previousHeight = result;
        } else if (this$0.previousHeight != result) {
            // Both callbacks receive a positive difference. For example, 1800 to 1000 passes 800.
            // The baseline moves even when no listener is set.
            if (this$0.previousHeight - result > 200) {
                if(this$0.listener != null) {
                    this$0.listener.onKeyboardShown(this$0.previousHeight - result);
                }
                this$0.previousHeight = result;
            } else if (result - this$0.previousHeight > 200) {
                if(this$0.listener != null) {
                    this$0.listener.onKeyboardHidden(result - this$0.previousHeight);
                }
                this$0.previousHeight = result;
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

        public Companion(final DefaultConstructorMarker PrevKey) {
            this();
        }

        /**
         * The new watcher is not returned, so its listener cannot be swapped later.
         */
        public final void attach(final Activity activity, final KeyboardListener onSoftKeyBoardChangeListener) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(onSoftKeyBoardChangeListener, "onSoftKeyBoardChangeListener");
            final KeyboardVisibilityWatcher keyboardVisibilityWatcher = new KeyboardVisibilityWatcher(activity);
            KeyboardVisibilityWatcher.attachListener(keyboardVisibilityWatcher, onSoftKeyBoardChangeListener);
        }
    }
}
