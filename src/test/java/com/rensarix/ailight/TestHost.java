package com.rensarix.ailight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.bluetooth2.BluetoothHelper;
import app.event.ColorEventHub;
import app.util.Preferences;
import com.rensarix.ailight.standin.Host;
import com.rensarix.ailight.standin.LightController;
import config.PreferenceKeys;
import ids.ViewIds;
import io.reactivex.subjects.PublishSubject;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts Home against the stand-in light controller. Test classes that use it carry
 * {@code @Config(shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})}.
 */
public final class TestHost {
    private static HomeActivity home;

    private TestHost() {
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Follows private fields from ColorEventHub's static events to its wrapped subject, then to
     * PublishSubject's subscribers array, whose length is the listener count; it depends on each
     * of these field names.
     */
    private static AtomicReference<Object[]> hubSubscribers() throws ReflectiveOperationException {
        Object hub = field(ColorEventHub.class, "events").get(null);
        Object subject = field(hub.getClass(), "actual").get(hub);
        return (AtomicReference<Object[]>) field(PublishSubject.class, "subscribers").get(subject);
    }

    /** How many subscribers ColorEventHub has now. */
    public static int hubListeners() {
        try {
            return hubSubscribers().get().length;
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test instead of returning a wrong count.
            throw new AssertionError(e);
        }
    }

    /** Agreement accepted, Home built; the devices tab starts its first scan. */
    public static HomeActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        Preferences.INSTANCE.put(app, PreferenceKeys.INSTANCE.agreementKey(), 1);
        // Robolectric keeps static state from test to test: the helper object, and EventBus and
        // ColorEventHub with the earlier tests' fragments. A new app process starts without it.
        BluetoothHelper.INSTANCE.onDestory();
        BluetoothHelper.INSTANCE.setSending(false);
        try {
            // Nulling EventBus's default instance makes the next EventBus.getDefault() build a
            // fresh bus. Setting the subscribers to PublishSubject's EMPTY array drops every hub
            // listener.
            field(BluetoothHelper.class, "adapter").set(null, null);
            field(EventBus.class, "defaultInstance").set(null, null);
            hubSubscribers().set((Object[]) field(PublishSubject.class, "EMPTY").get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        return home;
    }

    /** Host prepared, Home open, the scanned controller tapped and connected. */
    public static LightController connectedHome() {
        LightController light = Host.prepare(RuntimeEnvironment.getApplication());
        open();
        // 4.5 s of virtual time lets the first scan find the controller before its row is tapped.
        idle(4500);
        row(0).performClick();
        // Waits at most 50 rounds of 100 ms, that is 5 s, for the connection, then 300 ms more for
        // the work that follows it.
        for (int i = 0; i < 50 && BluetoothHelper.INSTANCE.getConnectedDevice() == null; i++) {
            idle(100);
        }
        idle(300);
        return light;
    }

    public static HomeActivity home() {
        return home;
    }

    /** The clickable view of a devices-list row. */
    public static View row(int position) {
        RecyclerView list = home.findViewById(ViewIds.recyclerView);
        // Only a row the RecyclerView has already laid out has a view holder here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item);
    }

    /** Runs the main looper for ms of virtual time, with real time for the send loop's threads. */
    public static void idle(long ms) {
        // Works in 25 ms steps, each followed by a 10 ms real sleep: idle(100) is 4 steps and
        // about 40 ms of real time, and idle(4500) is 180 steps.
        for (long t = 0; t < ms; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void tab(int menuItemId) {
        // Clicks the bottom bar's item view with this menu id, then lets 100 ms pass for the tab
        // switch.
        home.findViewById(menuItemId).performClick();
        idle(100);
    }
}
