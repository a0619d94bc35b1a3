/*
 * Checks HomeActivity's bottom navigation. Each item shows its fragment under a tag made from the
 * item's id, sets the title and posts a TabChangedEvent, which this test collects through
 * EventBus. A second test detaches and reattaches the four non-device tab fragments, showing that
 * their EventBus and ColorEventHub subscriptions follow the fragment's view, not the fragment.
 */
package com.rensarix.ailight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import event.TabChangedEvent;
import ids.ViewIds;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom bar switches among the five screens, which stay alive. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Positions from the TabChangedEvents received while this test is registered, in arrival
     * order.
     */
    private final List<Integer> positions = new ArrayList<>();

    @Subscribe
    public void onTab(TabChangedEvent event) {
        positions.add(event.getPosition());
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void tabsSetTitleAndPostTheirPositionAndKeepTheirFragments() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Registered only after setup, so any event posted while Home starts up is not recorded.
        EventBus.getDefault().register(this);
        BottomNavigationView bar = home.findViewById(ViewIds.nav_view);
        TextView title = home.findViewById(ViewIds.tv_title);
        // Tab fragments are found by the decimal string of their menu item id; the devices tab is
        // the one shown first.
        Fragment devices = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_bluetooth));
        assertTrue(devices.isVisible());

        int[] items = {R.id.navigation_mode_setting, R.id.navigation_palette, R.id.navigation_night_setting,
                R.id.navigation_mine, R.id.navigation_bluetooth};
        int[] titles = {R.string.str_mode_setting, R.string.str_color_setting, R.string.str_brightness_setting,
                R.string.str_my_device, R.string.str_device_connection};
        for (int i = 0; i < items.length; i++) {
            bar.setSelectedItemId(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getString(titles[i]), title.getText().toString());
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag(String.valueOf(items[i]));
            assertTrue(shown.isVisible());
            // The devices fragment is hidden for the first four items and shown again only by the
            // last one, navigation_bluetooth.
            assertEquals(i == 4, devices.isVisible());
        }
        // Each item posts its own position: the four other tabs post 1 to 4, and the devices tab
        // posts 0.
        assertEquals(List.of(1, 2, 3, 4, 0), positions);
        // Still the same instance, so switching tabs hides and shows fragments instead of
        // replacing them.
        assertSame(devices, home.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.navigation_bluetooth)));

        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Back finishes Home rather than returning to an earlier tab; the devices fragment, shown
        // last, is not hidden.
        assertFalse(devices.isHidden());
    }

    @Test
    public void tabFragmentsListenOnlyWhileTheirViewLives() {
        // TestHost.open clears the static EventBus and hub state left by earlier tests, so the
        // counts below come from this activity only.
        HomeActivity home = TestHost.open();
        FragmentManager manager = home.getSupportFragmentManager();
        int[] items = {R.id.navigation_mode_setting, R.id.navigation_palette, R.id.navigation_night_setting,
                R.id.navigation_mine};
        List<Fragment> tabs = new ArrayList<>();
        for (int item : items) {
            TestHost.tab(item);
            tabs.add(manager.findFragmentByTag(String.valueOf(item)));
        }
        assertEquals(4, TestHost.hubListeners());

        // Views destroyed, fragments kept: no tab event nor device frame reaches them.
        for (Fragment tab : tabs) {
            // Detaching destroys the fragment's view but keeps the fragment; commitNow runs the
            // detach before the assertion.
            manager.beginTransaction().detach(tab).commitNow();
            assertFalse(EventBus.getDefault().isRegistered(tab));
        }
        assertEquals(0, TestHost.hubListeners());

        // New views: each fragment listens once again.
        for (Fragment tab : tabs) {
            manager.beginTransaction().attach(tab).commitNow();
            assertTrue(EventBus.getDefault().isRegistered(tab));
        }
        assertEquals(4, TestHost.hubListeners());
    }
}
