package app.ui;

import android.content.Context;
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

    /**
     * The tab index is used directly as the ViewPager page index.
     */
    public static final void onTabClick(TabAdapter adapter, int i, View view) {
        adapter.viewPager.setCurrentItem(i);
    }

    @Override
    public int getCount() {
        String[] strArr = this.titles;
        // Null titles give zero tabs rather than an exception.
        return strArr == null ? 0 : strArr.length;
    }

    @Override
    public PagerIndicator createIndicator(Context context) {
        LinePagerIndicator simplePagerIndicator = new LinePagerIndicator(context);
        simplePagerIndicator.setMode(0);
        DisplayUtils.Companion companion = DisplayUtils.COMPANION;
        float xOffsetPx = (float) companion.dp2px(context, 40.0f);
        // Multiplying by 1 leaves the value unchanged, so the offset is dp2px of 40.
        float xOffset = ((float) 1) * xOffsetPx;
        simplePagerIndicator.setXOffset(xOffset);
        simplePagerIndicator.setColors(context.getResources().getColor(R.color.color1AA3FE));
        // The line height is dp2px of 2, and the factor of 1 does not change it.
        simplePagerIndicator.setLineHeight(((float) 1) * ((float) companion.dp2px(context, 2.0f)));
        return simplePagerIndicator;
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int i) {
        ColorTransitionTitleView colorTransitionPagerTitleView = new ColorTransitionTitleView(context);
        colorTransitionPagerTitleView.setNormalColor(-7829368);
        colorTransitionPagerTitleView.setSelectedColor(context.getResources().getColor(R.color.color1AA3FE));
        colorTransitionPagerTitleView.setTextSize(18.0f);
        String[] strArr = this.titles;
        // i is always below titles.length because getCount reports that length.
        colorTransitionPagerTitleView.setText(strArr[i]);
        // each tab takes a sixth of the screen width
        colorTransitionPagerTitleView.setWidth(DisplayUtils.COMPANION.getScreenWidth(context) / 6);
        colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TabAdapter.onTabClick(TabAdapter.this, i, view);
            }
        });
        return colorTransitionPagerTitleView;
    }
}
