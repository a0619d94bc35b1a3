/*
 * Attaches a range-limiting text watcher to a numeric edit field through a static companion
 * instance. Callers use ColorInputBinder.Companion.bindColorInput, which throws on any null object
 * argument before it registers a ColorInputWatcher with the given bounds.
 */
package app.input;

import android.widget.Switch;

import androidx.appcompat.widget.AppCompatEditText;

import app.palette.PaletteViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ColorInputBinder {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public Companion() {
            // no-ops
        }

        /**
         * Delegates to the no-argument constructor; the static Companion field above is built
         * through it.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public final void bindColorInput(final AppCompatEditText editText, final int minValue, final int maxValue, final PaletteViewModel paletteViewModel, final Switch mColorSwitch) {
            Intrinsics.checkNotNullParameter(editText, "editText");
            Intrinsics.checkNotNullParameter(paletteViewModel, "paletteViewModel");
            Intrinsics.checkNotNullParameter(mColorSwitch, "mColorSwitch");
            // Each call adds another watcher, so binding the same field twice makes both run on
            // every edit.
            editText.addTextChangedListener(new ColorInputWatcher(editText, minValue, maxValue));
        }
    }
}
