package com.rensarix.ailight.ui.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.bluetooth2.BluetoothHelper;
import app.event.ColorEventHub;
import app.message.BrightnessMessage;
import com.rensarix.ailight.HomeActivity;
import com.rensarix.ailight.R;
import com.rensarix.ailight.TestHost;
import com.rensarix.ailight.ble.LoopbackShadowGatt;
import com.rensarix.ailight.ble.LoopbackShadowGattServer;
import com.rensarix.ailight.standin.Host;
import com.rensarix.ailight.standin.LightController;
import ids.ViewIds;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The devices tab scans for, connects to and talks with the stand-in light controller. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})
public class BluetoothFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int[] frame(int... codeAndData) {
        // 'H', 'Y', 'X' lead each frame and slot 3 is left at 0; the code goes to slot 4 and its
        // data from slot 5 on.
        int[] f = {'H', 'Y', 'X', 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(codeAndData, 0, f, 4, codeAndData.length);
        return f;
    }

    private static int iconOf(int position) {
        View row = TestHost.row(position);
        // The resource id that the row's status icon was created from, which tells connected from
        // disconnected.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_img2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void scanAndPullDownListEachNamedDeviceOnce() {
        Host.prepare(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        LightController.advertise(adapter, adapter.getRemoteDevice(LightController.ADDRESS), LightController.NAME);
        // A second device with a different name also advertises, and it must not be listed.
        LightController.advertise(adapter, adapter.getRemoteDevice("C0:FF:EE:00:00:09"), "OTHER-LAMP");
        HomeActivity home = TestHost.open();
        // 4.5 s of virtual time covers the first scan.
        TestHost.idle(4500);
        RecyclerView list = home.findViewById(ViewIds.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(LightController.NAME, ((TextView) TestHost.row(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(LightController.ADDRESS, ((TextView) TestHost.row(0).findViewById(R.id.tv_address)).getText().toString());

        View layout = home.findViewById(ViewIds.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A downward drag on the refresh layout from y=20 to y=300 at x=100, all stamped with the
        // same time, starts a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 300}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The refresh empties the list at once; a new 4.5 s scan fills it again with just the
        // controller.
        assertEquals(0, list.getAdapter().getItemCount());
        TestHost.idle(4500);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tapConnectsAndTapAgainDisconnectsAfterWhichNothingIsSent() {
        LightController light = TestHost.connectedHome();
        assertEquals(LightController.ADDRESS, BluetoothHelper.INSTANCE.getConnectedDevice().getAddress());
        assertEquals(app.getString(R.string.str_connect_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_connected, iconOf(0));

        TestHost.row(0).performClick();
        TestHost.idle(300);
        assertEquals(R.drawable.icon_disconnect, iconOf(0));
        // After the disconnect, a command leaves the count of received frames unchanged.
        int sent = light.frames().size();
        BluetoothHelper.INSTANCE.sendCommand(frame(202));
        TestHost.idle(500);
        assertEquals(sent, light.frames().size());
    }

    @Test
    public void framesGoOutInOrderWithTheirChecksumAndRepliesArePublished() {
        LightController light = TestHost.connectedHome();
        int mark = light.frames().size();
        List<int[]> published = new ArrayList<>();
        // Collects the data of every BrightnessMessage published while the two commands go out.
        Disposable sub = ColorEventHub.INSTANCE.toObservable(BrightnessMessage.class).subscribe(m -> published.add(m.getData()));

        BluetoothHelper.INSTANCE.sendCommand(frame(203, 1, 2, 4));
        BluetoothHelper.INSTANCE.sendCommand(frame(202));
        TestHost.idle(1000);
        sub.dispose();

        // Slot 3 is the XOR of the code and data slots: 203 ^ 1 ^ 2 ^ 4 = 204.
        int[] setting = {'H', 'Y', 'X', 203 ^ 1 ^ 2 ^ 4, 203, 1, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // The controller answers the 202 query with the data the 203 setting stored, under code
        // 202 and checksum 202 ^ 1 ^ 2 ^ 4 = 205.
        int[] reply = setting.clone();
        reply[3] = 202 ^ 1 ^ 2 ^ 4;
        reply[4] = 202;
        List<int[]> frames = light.frames().subList(mark, light.frames().size());
        assertEquals(2, frames.size());
        assertArrayEquals(setting, frames.get(0));
        assertEquals(202, frames.get(1)[4]);
        // The hub gets, in order, a frame equal to the sent setting and then the reply.
        assertEquals(2, published.size());
        assertArrayEquals(setting, published.get(0));
        assertArrayEquals(reply, published.get(1));

        // ten frames sent at once each go out once, in order
        mark = light.frames().size();
        for (int i = 0; i < 10; i++) {
            // Ten commands are queued with no idling between them; slot 5 tells them apart.
            BluetoothHelper.INSTANCE.sendCommand(frame(203, i));
        }
        TestHost.idle(2000);
        frames = light.frames().subList(mark, light.frames().size());
        assertEquals(10, frames.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(i, frames.get(i)[5]);
        }
    }

    @Test
    public void deniedLocationShowsTheReasonAndBluetoothOffAsksToTurnItOn() {
        Host.prepare(app);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = TestHost.open();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Answers the recorded request as refused, with one DENIED for each of the two requested
        // permissions.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestHost.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.str_phone_location_support),
                ((TextView) dialog.findViewById(ViewIds.titleText)).getText().toString());

        // In the app's settings the user allows location; Bluetooth is off meanwhile.
        dialog.findViewById(ViewIds.confirmButton).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        // Confirming the dialog opens the app's settings for a result, with request code 2.
        assertEquals(2, settings.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Returning from settings with location granted but Bluetooth off must lead to the system
        // request to turn Bluetooth on.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        TestHost.idle(100);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }
}
