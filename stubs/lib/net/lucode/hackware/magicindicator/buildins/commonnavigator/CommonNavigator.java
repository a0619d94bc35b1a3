// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
// Written from this app's calls (TabAdapter, PaletteFragment) only.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import navigator.NavigatorAdapter;
import navigator.PagerIndicator;
import navigator.PagerTitleView;

/**
 * A row of the adapter's title views with its indicator drawn over the same area.
 */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titleRow;
    private NavigatorAdapter adapter;
    private PagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        // The title row sits directly in this frame and does not scroll, so titles wider than the
        // navigator are cut off; the library's navigator scrolls its titles unless adjust mode is
        // set.
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        titleRow.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titleRow.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addView(titleRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        indicator = adapter.createIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(0);
    }

    public void onPageSelected(int position) {
        if (adapter == null || position < 0 || position >= titleRow.getChildCount()) {
            return;
        }
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            PagerTitleView title = (PagerTitleView) titleRow.getChildAt(i);
            if (i == position) {
                title.onSelected(i);
            } else {
                title.onDeselected(i);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position, titleRow.getChildAt(position));
        }
    }
}
