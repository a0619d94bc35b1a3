/*
 * Tests the palette tab. Each test writes five RGB triples into the controller's 186 reply and
 * opens the tab, which uses per-zone mode with pages and a title row when the triples differ, and
 * one shared colour when they are equal. The tests drive the colour wheel, the mode switch, the
 * RGB fields and a simulated keyboard, then read the 187 frames the controller received. settled()
 * waits for those frames to stop before each check. The last test publishes a 186 frame on
 * ColorEventHub while the tab is hidden and checks that nothing changes until the tab is shown
 * again.
 */
package com.rensarix.ailight.ui.palette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.rensarix.ailight.HomeActivity;
import com.rensarix.ailight.R;
import com.rensarix.ailight.TestHost;
import com.rensarix.ailight.ble.LoopbackShadowGatt;
import com.rensarix.ailight.ble.LoopbackShadowGattServer;
import com.rensarix.ailight.component.pickColor.ColorWheelView;
import com.rensarix.ailight.standin.LightController;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.event.ColorEventHub;
import app.input.KeyboardVisibilityWatcher;
import app.message.BrightnessMessage;
import ids.ViewIds;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})
public class PaletteFragmentTest {
    /** The five zone colours the tests' 186 reply carries. */
    private static final HashSet<Integer> ZONES = new HashSet<>(Arrays.asList(Color.RED, Color.GREEN,
            Color.BLUE, Color.rgb(10, 20, 30), Color.rgb(40, 50, 60)));
    // Both are set by openPalette, which every test calls before any helper below.
    private LightController light;
    private HomeActivity home;

    /** Connects, puts the colour triples into the 186 reply (bytes 5..19) and opens the palette. */
    private void openPalette(int... triples) {
        light = TestHost.connectedHome();
        // Copied in before the tab opens, so the tab's 186 query is answered with them. More than
        // 15 ints would run past the 20-int reply and throw.
        System.arraycopy(triples, 0, light.state(186), 5, triples.length);
        TestHost.tab(R.id.navigation_palette);
        TestHost.idle(500);
        home = TestHost.home();
    }

    /** The colours the zone pages show (all five once the third page is shown). */
    private HashSet<Integer> pageColors() {
        ViewPager pager = home.findViewById(ViewIds.mViewPager);
        HashSet<Integer> colors = new HashSet<>();
        // Reads only the pages the ViewPager holds as children now, taking each page card's colour
        // as an int.
        for (int i = 0; i < pager.getChildCount(); i++) {
            CardView card = pager.getChildAt(i).findViewById(R.id.cardPageColor);
            colors.add(card.getCardBackgroundColor().getDefaultColor());
        }
        return colors;
    }

    private String rgb() {
        return text(ViewIds.edtRed) + "," + text(ViewIds.edtGreen) + "," + text(ViewIds.edtBlue);
    }

    private String text(int id) {
        return ((EditText) home.findViewById(id)).getText().toString();
    }

    /** Bytes 4..19 (code and five triples) of the last frame the device received. */
    private int[] lastFrame() {
        List<int[]> frames = light.frames();
        // The end index is exclusive, so 4..20 gives 16 ints: index 0 is the code and 1..15 the
        // five triples.
        return Arrays.copyOfRange(frames.get(frames.size() - 1), 4, 20);
    }

    /** The number of frames received once the app's send queue (one frame per 100 ms) is empty. */
    private int settled() {
        // Idles 400 ms at a time until a whole round adds no frame. It always waits at least 400
        // ms and returns the count from the quiet round.
        int n;
        do {
            n = light.frames().size();
            TestHost.idle(400);
        } while (n != light.frames().size());
        return n;
    }

    private void touch(View view, int action, float x, float y) {
        // Down and event times are both now and meta state is 0; x and y are in the view's own
        // coordinates.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void showsTheReplyAndSendsWheelChanges() throws InterruptedException {
        openPalette(255, 0, 0, 0, 255, 0, 0, 0, 255, 10, 20, 30, 40, 50, 60);
        assertTrue(light.frames().stream().anyMatch(f -> f[4] == 186));
        // unequal slots: per-zone mode with the pages and their tab row, fields and wheel on zone 1
        assertTrue(((Switch) home.findViewById(ViewIds.mColorSwitch)).isChecked());
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.magicIndicator).getVisibility());
        assertEquals(View.GONE, home.findViewById(ViewIds.cardSingleColor).getVisibility());
        assertEquals("255,0,0", rgb());
        assertEquals(Color.RED, ((CardView) home.findViewById(ViewIds.cardColor)).getCardBackgroundColor().getDefaultColor());
        ColorWheelView wheel = home.findViewById(ViewIds.colorWheel);
        List<Integer> heard = new ArrayList<>();
        wheel.subscribe((color, fromUser, force) -> heard.add(color));
        wheel.setColor(Color.RED, false, false); // already there: nobody is told
        assertTrue(heard.isEmpty());

        // the third title shows zone 3; the five pages show the five zones
        MagicIndicator indicator = home.findViewById(ViewIds.magicIndicator);
        ArrayList<View> titles = new ArrayList<>();
        // Finds the title by its str_right_front text; the pager checks below show it is index 2,
        // zone 3.
        indicator.findViewsWithText(titles, home.getString(R.string.str_right_front), View.FIND_VIEWS_WITH_TEXT);
        titles.get(0).performClick();
        TestHost.idle(300);
        ViewPager pager = home.findViewById(ViewIds.mViewPager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("0,0,255", rgb());
        assertEquals(ZONES, pageColors());

        // a touch on the wheel's left edge (cyan) is sent for zone 3; a move to the right edge (red)
        // right after is held back (50 ms); the release there is forced out
        int sent = settled();
        touch(wheel, MotionEvent.ACTION_DOWN, 0, wheel.getHeight() / 2f);
        touch(wheel, MotionEvent.ACTION_MOVE, wheel.getWidth(), wheel.getHeight() / 2f);
        // Exactly one frame for the down and the held-back move. Zone 3, ints 7..9, is 0,255,255
        // (cyan), while the other zones keep the reply's values.
        assertEquals(sent + 1, settled());
        assertArrayEquals(new int[]{187, 255, 0, 0, 0, 255, 0, 0, 255, 255, 10, 20, 30, 40, 50, 60}, lastFrame());
        touch(wheel, MotionEvent.ACTION_UP, wheel.getWidth(), wheel.getHeight() / 2f);
        // The release adds the second frame, with zone 3 now 255,0,0.
        assertEquals(sent + 2, settled());
        assertArrayEquals(new int[]{187, 255, 0, 0, 0, 255, 0, 255, 0, 0, 10, 20, 30, 40, 50, 60}, lastFrame());

        // a tap on the switch: one colour (zone 1's) for all zones, no pages
        Switch colorSwitch = home.findViewById(ViewIds.mColorSwitch);
        colorSwitch.setPressed(true);
        colorSwitch.performClick();
        colorSwitch.setPressed(false);
        settled();
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.cardSingleColor).getVisibility());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.GONE, indicator.getVisibility());
        // Zone 1's 255,0,0 fills all five slots, overwriting the other zones' reply colours.
        assertArrayEquals(new int[]{187, 255, 0, 0, 255, 0, 0, 255, 0, 0, 255, 0, 0, 255, 0, 0}, lastFrame());

        // a drag with a move every 10 ms is sent every 50 ms or so, not only where it starts
        sent = settled();
        // The moves go from x = 0 to half the width (i/60 with i up to 30) over about 300 ms of
        // sleeps, and at least three new frames must follow.
        touch(wheel, MotionEvent.ACTION_DOWN, 0, wheel.getHeight() / 2f);
        for (int i = 1; i <= 30; i++) {
            Thread.sleep(10);
            touch(wheel, MotionEvent.ACTION_MOVE, wheel.getWidth() * i / 60f, wheel.getHeight() / 2f);
        }
        assertTrue(settled() >= sent + 3);
    }

    @Test
    public void rgbFieldsKeep0To255AndAreSentWhenTheKeyboardCloses() {
        // Equal triples, so single-colour mode. Blue keeps the reply's 3 through to the frame
        // below.
        openPalette(1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3, 1, 2, 3);
        assertFalse(((Switch) home.findViewById(ViewIds.mColorSwitch)).isChecked());
        EditText red = home.findViewById(ViewIds.edtRed);
        red.setText("256"); // the digit that leaves 0-255 is dropped
        assertEquals("25", red.getText().toString());
        red.setText("07"); // a leading 0 goes
        assertEquals("7", red.getText().toString());
        red.setText(""); // an empty field is 0
        assertEquals("0", red.getText().toString());
        ((EditText) home.findViewById(ViewIds.edtGreen)).setText("128");

        // the window's visible frame shrinks by 300 px (keyboard up), then grows back (keyboard down)
        List<String> keyboard = new ArrayList<>();
        // Records each callback with its height difference, for comparison with the 300 px change.
        KeyboardVisibilityWatcher.Companion.attach(home, new KeyboardVisibilityWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int heightDiff) {
                keyboard.add("shown " + heightDiff);
            }

            @Override
            public void onKeyboardHidden(int heightDiff) {
                keyboard.add("hidden " + heightDiff);
            }
        });
        // A layout pass at full height first, so the first change the watcher sees is the 300 px
        // drop.
        home.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        Display display = ShadowDisplay.getDefaultDisplay();
        int full = display.getHeight();
        int sent = settled();
        // Shrinking the display reads as the keyboard opening, and no frame is sent for it.
        shadowOf(display).setHeight(full - 300);
        home.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(sent, settled());
        shadowOf(display).setHeight(full);
        home.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        settled();
        // Back at full height, the tab sends a 187 frame with 0,128,3 in every slot: red 0 from
        // the emptied field, green 128, blue 3 from the reply.
        assertArrayEquals(new int[]{187, 0, 128, 3, 0, 128, 3, 0, 128, 3, 0, 128, 3, 0, 128, 3}, lastFrame());
        assertEquals(List.of("shown 300", "hidden 300"), keyboard);
    }

    @Test
    public void framesAreIgnoredWhileTheTabIsHidden() {
        openPalette(255, 0, 0, 0, 255, 0, 0, 0, 255, 10, 20, 30, 40, 50, 60);
        ((ViewPager) home.findViewById(ViewIds.mViewPager)).setCurrentItem(2);
        TestHost.tab(R.id.navigation_mode_setting);
        TestHost.idle(300);
        // Header 72, 89, 88 ('H','Y','X'), byte 3 left 0, code 186 and 9,8,7 in all five slots.
        int[] frame = {72, 89, 88, 0, 186, 9, 8, 7, 9, 8, 7, 9, 8, 7, 9, 8, 7, 9, 8, 7};
        ColorEventHub.INSTANCE.publish(new BrightnessMessage(frame, new byte[20]));
        // The same triples go into the controller's reply, so the query sent on reshowing returns
        // 9,8,7.
        System.arraycopy(frame, 5, light.state(186), 5, 15);
        TestHost.idle(300);
        // The published frame changed nothing: the fields still show zone 3 and the pages still
        // show the five reply zones.
        assertEquals("0,0,255", rgb());
        assertEquals(ZONES, pageColors());
        TestHost.tab(R.id.navigation_palette); // shown again: queried again, the reply is applied
        settled();
        // All five slots are now equal, and the fields show 9,8,7.
        assertEquals("9,8,7", rgb());
    }
}
