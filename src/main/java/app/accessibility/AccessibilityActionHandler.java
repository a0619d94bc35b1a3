/*
 * A single-method callback that AccessibleClickableSpan calls with an action code and a Bundle of
 * arguments.
 */
package app.accessibility;

import android.os.Bundle;

/**
 * The owner of an AccessibleClickableSpan, handed in by the caller: it performs an accessibility
 * action with its arguments, e.g. a node's or a view's performAction.
 */
public interface AccessibilityActionHandler {

    boolean performAction(int action, Bundle arguments);
}
