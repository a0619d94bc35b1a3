/*
 * Demonstrates a span whose click goes to an AccessibilityActionHandler lambda rather than to a
 * view. The span covers part of a text, and onClick hands the handler ACTION_CLICK with the span's
 * id in the arguments.
 */
package com.rensarix.ailight.examples;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.accessibility.AccessibleClickableSpan;

/** A link in a text whose click is handed to its owner as an accessibility action. */
@RunWith(RobolectricTestRunner.class)
public class AccessibleClickableSpanExample {

    @Test
    public void run() {
        TextView text = new TextView(RuntimeEnvironment.getApplication());
        SpannableString agreement = new SpannableString("Read the user agreement");
        AccessibleClickableSpan span = new AccessibleClickableSpan(3, (action, arguments) -> {
            System.out.println("[example] performAction(" + action + ", span id "
                    + arguments.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID") + ")");
            return true;
        }, AccessibilityNodeInfo.ACTION_CLICK);
        // Indices 9 to 23 cover "user agreement", because "Read the " is 9 characters long and the
        // whole text is 23.
        agreement.setSpan(span, 9, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(agreement);
        System.out.println("[example] clicking \"" + agreement.subSequence(9, 23) + "\"");
        // Calling onClick directly makes the handler print the click action and span id 3.
        span.onClick(text);
    }
}
