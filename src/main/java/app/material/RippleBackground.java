/*
 * A RippleDrawable built from a colour, an inset content layer and a mask. mutate hands back the
 * same instance, so the tint AppCompat applies reaches the layers the helper holds. setColorFilter
 * sends that tint to the fill alone.
 */
package app.material;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * The background MaterialButtonHelper installs: layer 0 is the inset fill and stroke, the mask is
 * the ripple shape.
 */
@TargetApi(21)
public class RippleBackground extends RippleDrawable {

    public RippleBackground(ColorStateList color, InsetDrawable content, Drawable mask) {
        // RippleDrawable puts content at layer 0, and setColorFilter unwraps that layer as an
        // InsetDrawable and then a LayerDrawable. content must therefore wrap a LayerDrawable, or
        // those casts throw ClassCastException.
        super(color, content, mask);
    }

    /**
     * The button's support background tint lands here: AppCompat mutates the background, then
     * sets a colour filter. The background belongs to one button, so mutate keeps the very layers
     * the helper holds (a copy would leave its setters changing shapes no longer drawn).
     */
    @Override
    public Drawable mutate() {
        return this;
    }

    /**
     * The tint is the background tint: it colours the fill only, the stroke and the ripple keep
     * their own colours.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ((LayerDrawable) ((InsetDrawable) getDrawable(0)).getDrawable()).getDrawable(0).setColorFilter(colorFilter);
    }
}
