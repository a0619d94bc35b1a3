/*
 * Checks the brightness tab against a connected LightController whose stored reply to query 202
 * the test sets first. Showing the tab sends one 202 query and fills the controls from the reply.
 * Zones that differ turn multi control on, and equal ones show the single control. Releasing a
 * slider sends a 203 frame with every level, the changed one included.
 */
package com.rensarix.ailight.ui.brightsetting;

import static com.rensarix.ailight.ui.TabScreens.codesSince;
import static com.rensarix.ailight.ui.TabScreens.last;
import static com.rensarix.ailight.ui.TabScreens.release;
import static com.rensarix.ailight.ui.TabScreens.show;
import static com.rensarix.ailight.ui.TabScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import com.rensarix.ailight.R;
import com.rensarix.ailight.TestHost;
import com.rensarix.ailight.ble.LoopbackShadowGatt;
import com.rensarix.ailight.ble.LoopbackShadowGattServer;
import com.rensarix.ailight.standin.LightController;
import ids.ViewIds;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The brightness tab shows the zone levels and sends the released slider's level. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})
public class BrightSettingFragmentTest {
    private LightController light;

    @Before
    public void connect() {
        light = TestHost.connectedHome();
    }

    // Writes into the controller's stored 202 reply from slot 5 on: five zone levels, then a sixth
    // value when one is given.
    private void levels(int... zonesThenRate) {
        System.arraycopy(zonesThenRate, 0, light.state(202), 5, zonesThenRate.length);
    }

    @Test
    public void brightnessShowsZonesAndSendsReleasedLevels() {
        levels(10, 20, 30, 40, 50, 60);
        int mark = light.frames().size();
        View root = show(R.id.navigation_night_setting);
        // The only frame sent when the tab is shown is the 202 query.
        assertEquals(List.of(202), codesSince(light, mark));
        assertTrue(((Switch) root.findViewById(ViewIds.sw_multi_control)).isChecked());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.ll_single_back).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.cl_single_control).getVisibility());
        SeekBar leftFront = root.findViewById(ViewIds.seekBar_king);
        // seekBar_king and tv_progress_vice_driver show the second zone value, 20, while the sixth
        // value is shown without a percent sign.
        assertEquals(20, leftFront.getProgress());
        assertEquals("20%", text(root, ViewIds.tv_progress_vice_driver));
        assertEquals("60", text(root, ViewIds.tv_progress_global_back));

        release(leftFront, 0.8f);
        int level = leftFront.getProgress();
        assertNotEquals(20, level);
        assertEquals(level + "%", text(root, ViewIds.tv_progress_vice_driver));
        assertEquals(203, last(light)[4]);
        // Only the second slot changes; the other zones and the sixth value are sent again as they
        // were.
        assertArrayEquals(new int[]{10, level, 30, 40, 50, 60}, Arrays.copyOfRange(last(light), 5, 11));

        Switch multi = root.findViewById(ViewIds.sw_multi_control);
        // The switch is set pressed before the click, as a finger tap would leave it.
        multi.setPressed(true);
        multi.performClick();
        TestHost.idle(500);
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.cl_single_control).getVisibility());
        // Turning multi control off sends every zone at the first zone's level, 10.
        assertArrayEquals(new int[]{10, 10, 10, 10, 10}, Arrays.copyOfRange(last(light), 5, 10));
    }

    @Test
    public void equalZonesShowSingleControl() {
        // The sixth value is not set here and stays as the controller had it.
        levels(40, 40, 40, 40, 40);
        View root = show(R.id.navigation_night_setting);
        assertFalse(((Switch) root.findViewById(ViewIds.sw_multi_control)).isChecked());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.cl_single_control).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.ll_single_back).getVisibility());
        assertEquals("40%", text(root, ViewIds.tv_progress_all));
    }
}
