/*
 * Builds the tab strip for a ViewPager: one colour-shifting title per entry in titles, plus a
 * single underline indicator. Each title's click listener moves the pager to that title's index,
 * so tab order and page order must match. With null titles, getCount reports zero tabs.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.rensarix.ailight.R;

import indicator.LinePagerIndicator;

import navigator.NavigatorAdapter;
import navigator.PagerIndicator;
import navigator.PagerTitleView;

import app.util.DisplayUtils;

import widget.ColorTransitionTitleView;

public final class TabAdapter extends NavigatorAdapter {
    public ViewPager viewPager;
    public String[] titles;

    public TabAdapter(String[] titles, ViewPager mViewPager) {
        this.titles = titles;
        this.viewPager = mViewPager;
    }

    public static final void onTabClick(TabAdapter adapter, int index, View view) {
        adapter.viewPager.setCurrentItem(index);
    }

    @Override
    public int getCount() {
        String[] strArr = this.titles;
        return strArr == null ? 0 : strArr.length;
    }

    @Override
    public PagerIndicator createIndicator(Context context) {
        // The underline uses the same blue as selected titles, is 2 dp thick and is offset 40 dp
        // horizontally, with both sizes converted to pixels for this device by dp2px.
        LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
        lineIndicator.setMode(0);
        DisplayUtils.Companion companion = DisplayUtils.COMPANION;
        float xOffsetPx = (float) companion.dp2px(context, 40.0f);
        lineIndicator.setXOffset(xOffsetPx);
        lineIndicator.setColors(context.getResources().getColor(R.color.color1AA3FE));
        lineIndicator.setLineHeight((float) companion.dp2px(context, 2.0f));
        return lineIndicator;
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        // Grey when unselected, blue when selected, text size 18; on a 1080-pixel-wide screen the
        // width set below comes to 180 pixels.
        ColorTransitionTitleView colorTransitionPagerTitleView = new ColorTransitionTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color1AA3FE));
        colorTransitionPagerTitleView.setTextSize(18.0f);
        String[] strArr = this.titles;
        // index is always below titles.length because getCount reports that length.
        colorTransitionPagerTitleView.setText(strArr[index]);
        // each tab takes a sixth of the screen width
        colorTransitionPagerTitleView.setWidth(DisplayUtils.COMPANION.getScreenWidth(context) / 6);
        // index is final and captured here, so each title's listener always jumps to its own page.
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TabAdapter.onTabClick(TabAdapter.this, index, view);
            }
        });
        return colorTransitionPagerTitleView;
    }
}
