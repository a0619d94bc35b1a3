/*
 * Keeps an integer text field inside an inclusive range after every edit. It rewrites the text
 * when it is empty, out of range or has a leading zero, then moves the cursor to the end. Input
 * that does not parse as an integer is left as typed.
 */
package app.input;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class ColorInputWatcher implements TextWatcher {
    public final AppCompatEditText editText;
    public final int minValue;
    public final int maxValue;

    public ColorInputWatcher(final AppCompatEditText editText, final int minValue, final int maxValue) {
        this.editText = editText;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
        // no-ops
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // no-ops
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        String input = String.valueOf(editable);
        if (TextUtils.isEmpty(input)) {
            // setText runs this watcher again with the new text; when minValue <= maxValue that
            // text is in range, so the extra pass changes nothing.
            editText.setText(String.valueOf(minValue));
        } else {
            Integer value = StringsKt.toIntOrNull(input);
            if (value != null) {
                Integer newValue;
                if (!new IntRange(minValue, maxValue).contains(value)) {
                    // Drops the last typed character first, so with range 0..255 "256" becomes
                    // "25". If the shortened text is still out of range or does not parse, the
                    // field falls back to minValue: with range 10..20, "9" shortens to "", which
                    // does not parse, so the field becomes "10".
                    newValue = StringsKt.toIntOrNull(input.substring(0, input.length() - 1));
                    if (newValue == null || !new IntRange(minValue, maxValue).contains(newValue)) {
                        newValue = minValue;
                    }
                    editText.setText(String.valueOf(newValue));
                } else if (StringsKt.startsWith(input, "0", false) && input.length() > 1) {
                    String result = input.substring(1);
                    Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String).substring(startIndex)");
                    editText.setText(result);
                }
            }
        }
        // Runs on every pass, including passes that changed nothing, so the cursor always ends up
        // after the last character.
        Editable text = this.editText.getText();
        if(text != null) {
            int length = text.length();
            this.editText.setSelection(length);
        }
    }
}
