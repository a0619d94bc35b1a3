/*
 * Builds a MaterialButton under the app theme with insets 2, 3, 4 and 5 px, a 6 px red stroke and
 * a 10 px corner radius. It then runs a second MaterialButtonHelper over the same attributes,
 * which replaces the button's background with a RippleBackground. The tests read the helper's fill
 * and stroke shapes, and private drawable state through reflection, to check that each setter
 * updates that background and that ripple and stroke bounds keep the insets.
 */
package app.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {

    private MaterialButton button;
    private MaterialButtonHelper helper;

    @Before
    public void load() {
        // The app theme is applied so that the Material attributes resolve when the button and the
        // styled array are read.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.rensarix.ailight.R.style.AppTheme);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.insetLeft, "2px").addAttribute(android.R.attr.insetTop, "3px")
                .addAttribute(android.R.attr.insetRight, "4px").addAttribute(android.R.attr.insetBottom, "5px")
                .addAttribute(R.attr.strokeWidth, "6px").addAttribute(R.attr.strokeColor, "#FF0000")
                .addAttribute(R.attr.cornerRadius, "10px").build();
        button = new MaterialButton(context, attrs);
        helper = new MaterialButtonHelper(button);
        // The array is read against MaterialButton's own styleable, so the helper sees the same
        // indexes the button used; it is recycled right after loading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton);
        helper.loadFromAttributes(a);
        a.recycle();
    }

    @Test
    public void installsRippleBackgroundThatSettersChange() {
        assertTrue(button.getBackground() instanceof RippleBackground);
        assertEquals(6, strokeWidth(helper.getLollipopStroke()));
        Drawable installed = button.getBackground();
        helper.setStrokeWidth(9);
        // Changing the stroke width installs a new background drawable instead of changing the old
        // one in place.
        assertNotSame(installed, button.getBackground());
        assertEquals(9, strokeWidth(helper.getLollipopStroke()));
        helper.setCornerRadius(12);
        assertEquals(12f, helper.getLollipopFill().getCornerRadius(), 0.001f);
        helper.setFillColor(Color.GREEN);
        assertEquals(Color.GREEN, helper.getLollipopFill().getColor().getDefaultColor());
        ColorStateList ripple = ColorStateList.valueOf(Color.BLUE);
        helper.setRippleColor(ripple);
        // The ripple's color is read from its state object, which must hold the very
        // ColorStateList passed in.
        assertSame(ripple, state(button.getBackground(), "mState", "mColor"));
    }

    private static Object state(Object drawable, String stateField, String field) {
        // Reads a named field of a drawable's state object, as the state classes are not reachable
        // otherwise.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(drawable, stateField), field);
    }

    private static int strokeWidth(GradientDrawable shape) {
        return (Integer) state(shape, "mGradientState", "mStrokeWidth");
    }

    @Test
    public void strokeAndRippleBoundsKeepInsets() {
        helper.updateRippleBounds(40, 100);
        // The arguments are height, then width: insets 2, 3, 4, 5 give left 2, top 3, right
        // 100-4=96, bottom 40-5=35.
        assertEquals(new Rect(2, 3, 96, 35), helper.lollipopRipple.getBounds());
        button.getBackground().setBounds(0, 0, 100, 40);
        RectF drawn = new RectF();
        // This canvas only records the rectangle of the last rounded rectangle drawn, so no bitmap
        // is needed.
        helper.drawStroke(new Canvas() {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                drawn.set(rect);
            }
        });
        // The stroke lies half its 6 px width inside the inset bounds: 2+3=5, 3+3=6, 96-3=93,
        // 35-3=32.
        assertEquals(new RectF(5, 6, 93, 32), drawn);
    }
}
