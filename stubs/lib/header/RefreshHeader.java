/*
 * Stands in for TwinklingRefreshLayout's progress header (com.lcodecore.tkrefreshlayout), which no
 * registry the build uses serves: a ring of arcs in the colour scheme, turning while shown.
 */
package header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.core.content.ContextCompat;

public class RefreshHeader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {0xFF888888};

    public RefreshHeader(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 5f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float sweep = 360f / colors.length;
        long turn = (getDrawingTime() / 4) % 360;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, turn + i * sweep, sweep - 10, false, paint);
        }
        if (getVisibility() == VISIBLE) postInvalidateOnAnimation();
    }
}
