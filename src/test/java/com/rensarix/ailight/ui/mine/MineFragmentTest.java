/*
 * Tests the my-device tab against the in-process light controller. Each test seeds the
 * controller's replies through light.state, opens the tab, and checks the queries sent, the text
 * and levels shown, and the 0xEB frame written. The tests also cover the hidden panel, which opens
 * on the fifth quick tap of cardView1 and restarts its count after a 600 ms pause. A final test
 * checks that an RGB type blocks both cards, and that a reply arriving while the tab is hidden
 * changes nothing until the tab is shown again.
 */
package com.rensarix.ailight.ui.mine;

import static com.rensarix.ailight.ui.TabScreens.codesSince;
import static com.rensarix.ailight.ui.TabScreens.last;
import static com.rensarix.ailight.ui.TabScreens.release;
import static com.rensarix.ailight.ui.TabScreens.show;
import static com.rensarix.ailight.ui.TabScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import app.dialog.AgreementDialog;
import com.rensarix.ailight.R;
import com.rensarix.ailight.TestHost;
import com.rensarix.ailight.ble.LoopbackShadowGatt;
import com.rensarix.ailight.ble.LoopbackShadowGattServer;
import com.rensarix.ailight.standin.LightController;
import ids.ViewIds;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The my-device tab shows the device's text and lamp levels and its hidden panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})
public class MineFragmentTest {
    // state() returns the controller's live reply arrays, so a write here changes its answer to
    // the next query with that code.
    private LightController light;

    @Before
    public void connect() {
        light = TestHost.connectedHome();
    }

    // Writes the first three chars of type into bytes 5..7 of the 0xAA reply. A type shorter than
    // three chars throws in charAt.
    private void deviceType(String type) {
        for (int i = 0; i < 3; i++) {
            light.state(0xAA)[5 + i] = type.charAt(i);
        }
    }

    /** Taps the version card quickly the given times. */
    private static boolean tapsShowPanel(View root, int taps) {
        // Nothing resets the count here, so calls add up: four taps leave the panel shut, and a
        // later call with one tap opens it on the fifth.
        for (int i = 0; i < taps; i++) {
            root.findViewById(ViewIds.cardView1).performClick();
        }
        return root.findViewById(ViewIds.hiddenUi).getVisibility() == View.VISIBLE;
    }

    @Test
    public void myDeviceShowsRepliesSendsLampLevelsAndOpensPanels() {
        // The 11-byte name fills bytes 5..15 of the 0xDA reply and covers all of the controller's
        // default 9-byte name. A name over 15 bytes would run past the 20-int array.
        byte[] name = "AL-200 V1.3".getBytes();
        for (int i = 0; i < name.length; i++) {
            light.state(0xDA)[5 + i] = name[i];
        }
        // Bytes 5 and 6 of the 0xEA reply come back as the middle-lamp and car-door levels, as the
        // seek bar checks below show.
        light.state(0xEA)[5] = 30;
        light.state(0xEA)[6] = 70;
        // Frames counted before opening, so codesSince sees only this tab's queries, in the order
        // 0xDA, 0xAA, 0xEA.
        int mark = light.frames().size();
        View root = show(R.id.navigation_mine);
        assertEquals(List.of(0xDA, 0xAA, 0xEA), codesSince(light, mark));
        assertEquals("AL-200 V1.3", text(root, ViewIds.tvDeviceInfo));

        assertFalse(tapsShowPanel(root, 4));
        assertTrue(tapsShowPanel(root, 1));
        TestHost.idle(100);
        SeekBar door = root.findViewById(ViewIds.seekBarCarDoor);
        assertEquals(30, ((SeekBar) root.findViewById(ViewIds.seekBarMiddleLamps)).getProgress());
        assertEquals("30", text(root, ViewIds.tvMiddleLampsValue));
        assertEquals(70, door.getProgress());
        // After the drag, the label follows the door bar. The last frame is an 0xEB setting
        // carrying both levels: byte 5 keeps the middle lamps at 30 and byte 6 takes the new door
        // level.
        release(door, 0.2f);
        assertEquals(String.valueOf(door.getProgress()), text(root, ViewIds.tvCarDoorValue));
        int[] sent = last(light);
        assertEquals(0xEB, sent[4]);
        assertEquals(30, sent[5]);
        assertEquals(door.getProgress(), sent[6]);
        root.findViewById(ViewIds.closeButton).performClick();
        assertEquals(View.GONE, root.findViewById(ViewIds.hiddenUi).getVisibility());

        root.findViewById(ViewIds.cardView2).performClick();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.agreeView.performClick();
        assertFalse(TestHost.home().isFinishing());
        assertNull(shadowOf(TestHost.home()).getNextStartedActivity());
    }

    @Test
    public void aTapMoreThan500msAfterTheLastStartsTheCountAgain() throws InterruptedException {
        View root = show(R.id.navigation_mine);
        assertFalse(tapsShowPanel(root, 4));
        // The tap clock is the wall clock.
        Thread.sleep(600);
        // The late tap only resets the count; four more make four.
        assertFalse(tapsShowPanel(root, 5));
        assertTrue(tapsShowPanel(root, 1));
    }

    @Test
    public void rgbDeviceBlocksTheCardsAndAHiddenTabIgnoresReplies() {
        // With type RGB, five quick taps leave the panel shut and the second card opens no
        // agreement dialog.
        deviceType("RGB");
        View root = show(R.id.navigation_mine);
        assertFalse(tapsShowPanel(root, 5));
        root.findViewById(ViewIds.cardView2).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AgreementDialog);

        // The modes tab's type query is answered while this tab is hidden.
        deviceType("HHC");
        int mark = light.frames().size();
        show(R.id.navigation_mode_setting);
        assertTrue(codesSince(light, mark).contains(0xAA));
        // root is still this tab's view; the HHC reply came while it was hidden, so the panel
        // stays blocked.
        assertFalse(tapsShowPanel(root, 5));

        // When opened, the tab queries 0xAA, as the first test shows, so it now gets HHC and the
        // panel opens.
        show(R.id.navigation_mine);
        assertTrue(tapsShowPanel(root, 5));
    }
}
