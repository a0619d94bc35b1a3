/*
 * Turns a tap on this span into an action call on its owner, passing the span's id so the owner
 * can tell which span was tapped.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibleClickableSpan extends ClickableSpan {

    public final int spanId;
    public final AccessibilityActionHandler owner;
    public final int actionCode;

    public AccessibleClickableSpan(final int spanId, final AccessibilityActionHandler owner, final int actionCode) {
        this.spanId = spanId;
        this.owner = owner;
        this.actionCode = actionCode;
    }

    @Override
    public void onClick(View widget) {
        // Each click builds a new Bundle that holds only spanId, then forwards actionCode and that
        // Bundle to owner.
        Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        owner.performAction(actionCode, arguments);
    }

}
