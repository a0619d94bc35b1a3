// Stands in for the MagicIndicator library (net.lucode.hackware.magicindicator), which no registry serves.
// Written from this app's calls (TabAdapter, PaletteFragment) only.
package indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import navigator.PagerIndicator;

/**
 * A line along the bottom edge under the selected title: the title's width less xOffset (half on
 * each side), lineHeight high, in the colour given for that position (the colours repeat).
 * Only mode 0, the line following the title's edges, is drawn by this stand-in.
 */
public class LinePagerIndicator extends View implements PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float xOffset;
    private float lineHeight;
    private int[] colors = new int[0];
    private int position;
    private View title;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    public void onPageSelected(int position, View title) {
        // The line jumps straight to the new title when a page is selected, while the library's
        // line slides between titles as the pager scrolls.
        this.position = position;
        this.title = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = title == null ? 0 : title.getLeft() + xOffset / 2;
        float right = title == null ? 0 : title.getRight() - xOffset / 2;
        if (right <= left || colors.length == 0) {
            return;
        }
        paint.setColor(colors[position % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
