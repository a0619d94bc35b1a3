/*
 * Recolours given substrings: it copies the current text together with its spans, adds a blue
 * ForegroundColorSpan over each match, and sets the result back.
 */
package com.rensarix.ailight.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.rensarix.ailight.R;

/**
 * A TextView that can paint parts of its text in the app's blue.
 */
public class SupperTextView extends AppCompatTextView {

    public SupperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paints every occurrence of each given part; spans already on the text, such as links, stay.
     */
    public void setBuleColorFont(String[] parts) {
        SpannableString text = new SpannableString(getText());
        String plain = text.toString();
        int blue = ContextCompat.getColor(getContext(), R.color.color1AA3FE);
        for (String part : parts) {
            // Matches never overlap, because the next search starts after the last match. The
            // isEmpty check ends the loop, since an empty part matches at the same index forever.
            for (int i = plain.indexOf(part); i >= 0 && !part.isEmpty(); i = plain.indexOf(part, i + part.length())) {
                // Each match gets a new span, because one span object covers only one range.
                text.setSpan(new ForegroundColorSpan(blue), i, i + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}
