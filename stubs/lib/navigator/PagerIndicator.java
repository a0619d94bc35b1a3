// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
// Written from this app's calls (TabAdapter, PaletteFragment) only.
package navigator;

import android.view.View;

/** Marks the selected title; implementations are views laid over the title row. */
public interface PagerIndicator {
    void onPageSelected(int position, View title);
}
