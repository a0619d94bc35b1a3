// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
// Written from this app's calls (TabAdapter, PaletteFragment) only.
package widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import navigator.PagerTitleView;

/** A title in the normal colour, switching to the selected colour while its page is shown. */
public class ColorTransitionTitleView extends TextView implements PagerTitleView {
    private int normalColor;
    private int selectedColor;

    public ColorTransitionTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * The colour switches at once on selection, whereas the library blends between the two colours
     * as the pager scrolls.
     */
    @Override
    public void onSelected(int index) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index) {
        setTextColor(normalColor);
    }
}
