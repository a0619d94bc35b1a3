/*
 * Checks that clicking an AccessibleClickableSpan calls its handler with the span's action and an
 * arguments Bundle holding the span id.
 */
package app.accessibility;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessibleClickableSpanTest {

    @Test
    public void clickPerformsOwnersActionWithSpanId() {
        // One-element arrays let the lambda record values, because captured locals must be
        // effectively final.
        int[] action = {0};
        Bundle[] arguments = {null};
        AccessibleClickableSpan span = new AccessibleClickableSpan(7, (code, args) -> {
            action[0] = code;
            arguments[0] = args;
            return true;
        }, AccessibilityNodeInfo.ACTION_CLICK);
        span.onClick(new TextView(RuntimeEnvironment.getApplication()));
        assertEquals(AccessibilityNodeInfo.ACTION_CLICK, action[0]);
        // The -1 default makes a missing key fail the assertion instead of reading as 0.
        assertEquals(7, arguments[0].getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", -1));
    }
}
