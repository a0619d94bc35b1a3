// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
// Written from this app's calls (TabAdapter, PaletteFragment) only.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    /** The indicator follows the pager's selected page from now on, starting with the current one. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Only page selections are passed on; the library's listener also forwards scroll offsets
        // and scroll state.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
