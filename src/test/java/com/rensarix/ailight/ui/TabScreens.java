/*
 * Helpers for the tab tests, built on TestHost's connected Home. They switch to a tab and return
 * its fragment's view, read the frames the LightController recorded, read a TextView, and tap a
 * SeekBar at a point of its track.
 */
package com.rensarix.ailight.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import com.rensarix.ailight.TestHost;
import com.rensarix.ailight.standin.LightController;
import java.util.ArrayList;
import java.util.List;

/** What the tab tests share: a tab's view, the frames the light received, a slider release. */
public final class TabScreens {
    private TabScreens() {
    }

    /** Shows the tab and lets its queries and the replies go through. */
    public static View show(int menuItemId) {
        TestHost.tab(menuItemId);
        TestHost.idle(1000);
        return TestHost.home().getSupportFragmentManager().findFragmentByTag(String.valueOf(menuItemId)).requireView();
    }

    public static List<Integer> codesSince(LightController light, int mark) {
        List<Integer> codes = new ArrayList<>();
        for (int[] frame : light.frames().subList(mark, light.frames().size())) {
            // Slot 4 of each frame holds its command code; frames recorded before mark, such as
            // those from connecting, are left out.
            codes.add(frame[4]);
        }
        return codes;
    }

    public static int[] last(LightController light) {
        return light.frames().get(light.frames().size() - 1);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap released at the given fraction of the slider's track. */
    public static void release(SeekBar bar, float fraction) {
        // x is measured inside the padding: left padding 10, width 220, right padding 10 and
        // fraction 0.8 give 10 + 0.8 * 200 = 170.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // Half a second lets the new level's frame go out before the caller checks it.
        TestHost.idle(500);
    }
}
