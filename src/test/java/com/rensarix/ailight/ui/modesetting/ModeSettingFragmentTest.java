/*
 * Tests the modes tab. The first test seeds the 0xAA type and 0xFA state replies, opens the tab,
 * and checks that it queries 0xAA then 0xFA and shows the switches, names and list selections from
 * the reply bytes. It then checks that user changes send 0xFB frames holding the whole state with
 * the changed byte. The second test checks that read-lamp value 255 maps to the follow entry, at
 * list row 8.
 */
package com.rensarix.ailight.ui.modesetting;

import static com.rensarix.ailight.ui.TabScreens.codesSince;
import static com.rensarix.ailight.ui.TabScreens.last;
import static com.rensarix.ailight.ui.TabScreens.show;
import static com.rensarix.ailight.ui.TabScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import androidx.recyclerview.widget.RecyclerView;
import app.ui.ColorSettingAdapter;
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

/** The modes tab shows the device's switches and modes and sends the user's changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})
public class ModeSettingFragmentTest {
    private LightController light;
    private Context context;

    @Before
    public void connect() {
        light = TestHost.connectedHome();
        // The home activity, used only to resolve the expected strings.
        context = TestHost.home();
    }

    // Clicks the R.id.view child of the row at position. findViewHolderForAdapterPosition gives
    // null for a row not laid out, so the list must already be open and idled. The 500 ms idle
    // runs before the caller reads the last frame.
    private static void pick(View root, int menuId, int position) {
        RecyclerView menu = root.findViewById(menuId);
        menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view).performClick();
        TestHost.idle(500);
    }

    @Test
    public void modesShowTheDeviceStateAndSendTheUsersChanges() {
        int[] type = light.state(0xAA);
        type[5] = 'R';
        type[6] = 'G';
        type[7] = 'B';
        // Only bytes 5, 6, 8 and 9 are set; the rest stay 0. Byte 5 = 1 shows as the atmosphere
        // lamp on, byte 8 = 2 as red and byte 9 = 3 as Cool.
        int[] state = light.state(0xFA);
        state[5] = 1;
        state[6] = 2;
        state[8] = 2;
        state[9] = 3;
        int mark = light.frames().size();
        View root = show(R.id.navigation_mode_setting);
        assertEquals(List.of(0xAA, 0xFA), codesSince(light, mark));

        Switch lamp = root.findViewById(ViewIds.mAtmosphereLampSwitchButton);
        assertTrue(lamp.isChecked());
        assertFalse(((Switch) root.findViewById(ViewIds.mOpenDoorSwitchButton)).isChecked());
        assertEquals(context.getString(R.string.str_red), text(root, ViewIds.tv_read_lamp));
        assertEquals(context.getString(R.string.str_temperament), text(root, ViewIds.tv_lamp_mode));
        assertEquals(context.getString(R.string.str_Cool), text(root, ViewIds.tv_color_mode));
        RecyclerView modes = root.findViewById(ViewIds.rv_lamp_mode);
        RecyclerView colors = root.findViewById(ViewIds.rv_color_mode);
        // RGB devices have no streamer mode and the short temperament list.
        assertEquals(4, modes.getAdapter().getItemCount());
        assertEquals(4, colors.getAdapter().getItemCount());
        assertEquals(context.getString(R.string.str_temperament), ((ColorSettingAdapter) modes.getAdapter()).getSelectedName());
        assertEquals(context.getString(R.string.str_Cool), ((ColorSettingAdapter) colors.getAdapter()).getSelectedName());

        // The click turns the lamp off: the 0xFB frame has 0 in byte 5 while byte 6 keeps its 2,
        // so the whole state is sent, not just the changed byte.
        lamp.setPressed(true);
        lamp.performClick();
        TestHost.idle(500);
        int[] sent = last(light);
        assertEquals(0xFB, sent[4]);
        assertEquals(0, sent[5]);
        assertEquals(2, sent[6]);

        View card = root.findViewById(ViewIds.mColorModeCardView);
        // The card toggles the colour list, showing it at once here and hiding it on the second
        // click.
        card.performClick();
        assertEquals(View.VISIBLE, colors.getVisibility());
        TestHost.idle(500);
        // Row 1 writes 1 into byte 9 and shows as soft, so byte 9 is the row index, as 3 gave
        // Cool.
        pick(root, ViewIds.rv_color_mode, 1);
        assertEquals(0xFB, last(light)[4]);
        assertEquals(1, last(light)[9]);
        assertEquals(context.getString(R.string.str_soft), text(root, ViewIds.tv_color_mode));
        card.performClick();
        assertEquals(View.GONE, colors.getVisibility());
    }

    @Test
    public void followIsTheReadLightEntryWithValue255() {
        // Only byte 8 is set; 255 shows as follow rather than as a row.
        light.state(0xFA)[8] = 255;
        View root = show(R.id.navigation_mode_setting);
        String follow = context.getString(R.string.str_follow);
        assertEquals(follow, text(root, ViewIds.tv_read_lamp));

        root.findViewById(ViewIds.mReadLightCardView).performClick();
        TestHost.idle(500);
        pick(root, ViewIds.rv_read_lamp, 1);
        assertEquals(1, last(light)[8]);
        // Row 1 sent 1 in byte 8, but row 8, the follow entry, sends 255 rather than 8.
        pick(root, ViewIds.rv_read_lamp, 8);
        assertEquals(255, last(light)[8]);
    }
}
