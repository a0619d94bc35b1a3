/*
 * Builds and updates a MaterialButton's background from its styled attributes: a rounded fill with
 * an optional stroke and a ripple, inset on each side. loadFromAttributes must run first. It reads
 * the insets, radius, stroke and colors into fields, sets up strokePaint, and installs either a
 * ripple-based background on API 21 and up or a tinted two-layer LayerDrawable below that. Setters
 * compare the new value with the stored one by reference, and on a change they update the live
 * drawable or rebuild the background. The drawable fields are null until the build, so setters
 * called earlier find no drawables to update.
 */
package app.material;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.ripple.RippleUtils;

public class MaterialButtonHelper {

    /**
     * Chooses which of the two drawable sets is built and kept up to date.
     */
    public static final boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect bounds = new Rect();
    public final RectF strokeBounds = new RectF();
    public final MaterialButton button;
    /**
     * Set only by applySupportTint and read through isTintApplied.
     */
    public boolean tintApplied = false;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;
    /**
     * Legacy fields from fillShape to rippleDrawable are only assigned below API 21; the lollipop
     * fields after them are assigned only on API 21 and up.
     */
    public GradientDrawable fillShape;
    public Drawable fillDrawable;
    public GradientDrawable rippleShape;
    public Drawable rippleDrawable;
    public GradientDrawable lollipopFill;
    public GradientDrawable lollipopStroke;
    public GradientDrawable lollipopRipple;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public int cornerRadius;
    public int strokeWidth;

    public MaterialButtonHelper(MaterialButton button) {
        this.button = button;
    }

    public final Drawable createLegacyBackground() {
        this.fillShape = new GradientDrawable();
        // Every radius set in this class gets 1e-5 added, so a corner radius of 0 becomes 1e-5
        // rather than exactly zero.
        this.fillShape.setCornerRadius((float) this.cornerRadius + 1.0E-5F);
        // Opaque white base, so the tint list applied next decides the visible fill color.
        this.fillShape.setColor(-1);
        this.fillDrawable = DrawableCompat.wrap(this.fillShape);
        DrawableCompat.setTintList(this.fillDrawable, this.backgroundTint);
        if (this.tintMode != null) {
            DrawableCompat.setTintMode(this.fillDrawable, this.tintMode);
        }

        this.rippleShape = new GradientDrawable();
        this.rippleShape.setCornerRadius((float) this.cornerRadius + 1.0E-5F);
        this.rippleShape.setColor(-1);
        this.rippleDrawable = DrawableCompat.wrap(this.rippleShape);
        DrawableCompat.setTintList(this.rippleDrawable, this.rippleColor);
        // The fill layer is drawn below the ripple layer, and both share the same insets.
        return this.wrapInset(new LayerDrawable(new Drawable[]{this.fillDrawable, this.rippleDrawable}));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final Drawable createLollipopBackground() {
        this.lollipopFill = new GradientDrawable();
        this.lollipopFill.setCornerRadius((float) this.cornerRadius + 1.0E-5F);
        this.lollipopFill.setColor(-1);
        // Needs lollipopFill, which is assigned just above; calling it earlier would skip the
        // tint.
        this.applyBackgroundTint();
        this.lollipopStroke = new GradientDrawable();
        this.lollipopStroke.setCornerRadius((float) this.cornerRadius + 1.0E-5F);
        // Transparent center, so only a ring of strokeWidth shows over the fill.
        this.lollipopStroke.setColor(0);
        this.lollipopStroke.setStroke(this.strokeWidth, this.strokeColor);
        InsetDrawable insetFillDrawable = this.wrapInset(new LayerDrawable(new Drawable[]{this.lollipopFill, this.lollipopStroke}));
        this.lollipopRipple = new GradientDrawable();
        // Mask shape for the ripple; it gets no inset here, and updateRippleBounds sets its bounds
        // later.
        this.lollipopRipple.setCornerRadius((float) this.cornerRadius + 1.0E-5F);
        this.lollipopRipple.setColor(-1);
        return new RippleBackground(RippleUtils.convertToRippleDrawableColor(this.rippleColor), insetFillDrawable, this.lollipopRipple);
    }

    public void drawStroke(Canvas canvas) {
        // Draws only with a canvas, a stroke color and a positive width, and reads the button's
        // current background bounds, so a background must already be installed.
        if (canvas != null && this.strokeColor != null && this.strokeWidth > 0) {
            this.bounds.set(this.button.getBackground().getBounds());
            // Moves each edge inward by half the stroke width plus its inset, because a stroke is
            // centered on its path. With bounds 0,0,200,100, strokeWidth 4 and top and bottom
            // insets of 6, the rectangle is 2,8,198,92.
            this.strokeBounds.set((float) this.bounds.left + (float) this.strokeWidth / 2.0F + (float) this.insetLeft, (float) this.bounds.top + (float) this.strokeWidth / 2.0F + (float) this.insetTop, (float) this.bounds.right - (float) this.strokeWidth / 2.0F - (float) this.insetRight, (float) this.bounds.bottom - (float) this.strokeWidth / 2.0F - (float) this.insetBottom);
            float strokeCornerRadius = (float) this.cornerRadius - (float) this.strokeWidth / 2.0F;
            canvas.drawRoundRect(this.strokeBounds, strokeCornerRadius, strokeCornerRadius, this.strokePaint);
        }

    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    public ColorStateList getRippleColor() {
        return this.rippleColor;
    }

    public ColorStateList getStrokeColor() {
        return this.strokeColor;
    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    public ColorStateList getBackgroundTint() {
        return this.backgroundTint;
    }

    public PorterDuff.Mode getTintMode() {
        return this.tintMode;
    }

    public boolean isTintApplied() {
        return this.tintApplied;
    }

    /**
     * Absent dimensions default to 0, and a missing tint mode (-1) falls back to SRC_IN.
     */
    public void loadFromAttributes(TypedArray buttonTypedArray) {
        this.insetLeft = buttonTypedArray.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetLeft, 0);
        this.insetRight = buttonTypedArray.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetRight, 0);
        this.insetTop = buttonTypedArray.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetTop, 0);
        this.insetBottom = buttonTypedArray.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetBottom, 0);
        this.cornerRadius = buttonTypedArray.getDimensionPixelSize(R.styleable.MaterialButton_cornerRadius, 0);
        this.strokeWidth = buttonTypedArray.getDimensionPixelSize(R.styleable.MaterialButton_strokeWidth, 0);
        this.tintMode = ViewUtils.parseTintMode(buttonTypedArray.getInt(R.styleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
        this.backgroundTint = MaterialResources.getColorStateList(this.button.getContext(), buttonTypedArray, R.styleable.MaterialButton_backgroundTint);
        this.strokeColor = MaterialResources.getColorStateList(this.button.getContext(), buttonTypedArray, R.styleable.MaterialButton_strokeColor);
        this.rippleColor = MaterialResources.getColorStateList(this.button.getContext(), buttonTypedArray, R.styleable.MaterialButton_rippleColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth((float) this.strokeWidth);
        // Takes the stroke color for the button's current drawable state once; it is 0 when there
        // is no stroke color.
        this.strokePaint.setColor(this.strokeColor != null ? this.strokeColor.getColorForState(this.button.getDrawableState(), 0) : 0);
        // Padding is read before setBackground and reapplied afterwards, grown by the
        // insets, because installing a background can change a view's padding.
        int buttonStartPadding = ViewCompat.getPaddingStart(this.button);
        int buttonTopPadding = this.button.getPaddingTop();
        int buttonEndPadding = ViewCompat.getPaddingEnd(this.button);
        int buttonBottomPadding = this.button.getPaddingBottom();
        this.button.setBackground(isLollipop ? this.createLollipopBackground() : this.createLegacyBackground());
        // Example: a top padding of 8 with insetTop 6 becomes 14. insetLeft is added to the start
        // padding and insetRight to the end padding.
        ViewCompat.setPaddingRelative(this.button, buttonStartPadding + this.insetLeft, buttonTopPadding + this.insetTop, buttonEndPadding + this.insetRight, buttonBottomPadding + this.insetBottom);
    }

    /**
     * Recolors the white base shape directly; the tint still applies over it, and the call does
     * nothing before a background is built.
     */
    public void setFillColor(int color) {
        if (isLollipop && this.lollipopFill != null) {
            this.lollipopFill.setColor(color);
        } else if (!isLollipop && this.fillShape != null) {
            this.fillShape.setColor(color);
        }

    }

    /**
     * Passes the stored tint and mode to the button's support tint API and records that this
     * happened.
     */
    public void applySupportTint() {
        this.tintApplied = true;
        this.button.setSupportBackgroundTintList(this.backgroundTint);
        this.button.setSupportBackgroundTintMode(this.tintMode);
    }

    public void setCornerRadius(int radius) {
        if (this.cornerRadius != radius) {
            this.cornerRadius = radius;
            if (isLollipop && this.lollipopFill != null && this.lollipopStroke != null && this.lollipopRipple != null) {
                // On API 21 exactly, it also sets the radius on the shapes reached through the
                // installed background's layers, in addition to the stored fields below.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    this.getLollipopFill().setCornerRadius((float) radius + 1.0E-5F);
                    this.getLollipopStroke().setCornerRadius((float) radius + 1.0E-5F);
                }

                this.lollipopFill.setCornerRadius((float) radius + 1.0E-5F);
                this.lollipopStroke.setCornerRadius((float) radius + 1.0E-5F);
                this.lollipopRipple.setCornerRadius((float) radius + 1.0E-5F);
            } else if (!isLollipop && this.fillShape != null && this.rippleShape != null) {
                this.fillShape.setCornerRadius((float) radius + 1.0E-5F);
                this.rippleShape.setCornerRadius((float) radius + 1.0E-5F);
                this.button.invalidate();
            }

        }
    }

    public void setRippleColor(ColorStateList rippleColorStateList) {
        // Compared by reference, so an equal but distinct ColorStateList still triggers an update.
        if (this.rippleColor != rippleColorStateList) {
            this.rippleColor = rippleColorStateList;
            // On API 21 and up it recolors the installed RippleDrawable in place; below that it
            // retints the legacy ripple layer.
            if (isLollipop && this.button.getBackground() instanceof RippleDrawable) {
                ((RippleDrawable) this.button.getBackground()).setColor(rippleColorStateList);
            } else if (!isLollipop && this.rippleDrawable != null) {
                DrawableCompat.setTintList(this.rippleDrawable, rippleColorStateList);
            }

        }
    }

    public void setStrokeColor(ColorStateList strokeColors) {
        if (this.strokeColor != strokeColors) {
            this.strokeColor = strokeColors;
            this.strokePaint.setColor(strokeColors != null ? strokeColors.getColorForState(this.button.getDrawableState(), 0) : 0);
            // The stroke color is baked into lollipopStroke by setStroke, so API 21 and up rebuild
            // the whole background, while the legacy path redraws through strokePaint.
            this.updateInternalBackground();
        }
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            this.strokePaint.setStrokeWidth((float) strokeWidth);
            // Same rebuild as a color change; a rebuild does not reapply the padding that
            // loadFromAttributes set.
            this.updateInternalBackground();
        }
    }

    public void setBackgroundTint(ColorStateList color) {
        if (this.backgroundTint != color) {
            this.backgroundTint = color;
            if (isLollipop) {
                // applyBackgroundTint reapplies both the tint list and the tint mode to the
                // current lollipopFill.
                this.applyBackgroundTint();
            } else if (this.fillDrawable != null) {
                DrawableCompat.setTintList(this.fillDrawable, color);
            }

        }
    }

    public void setTintMode(PorterDuff.Mode mode) {
        if (this.tintMode != mode) {
            this.tintMode = mode;
            if (isLollipop) {
                this.applyBackgroundTint();
            } else if (this.fillDrawable != null && mode != null) {
                DrawableCompat.setTintMode(this.fillDrawable, mode);
            }

        }
    }

    public final GradientDrawable getLollipopFill() {
        // The chain of casts expects the background built by createLollipopBackground, a
        // RippleDrawable whose layer 0 is the inset fill and stroke layer; any other non-null
        // background throws ClassCastException.
        return isLollipop && this.button.getBackground() != null ? (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) this.button.getBackground()).getDrawable(0)).getDrawable()).getDrawable(0) : null;
    }

    public final GradientDrawable getLollipopStroke() {
        return isLollipop && this.button.getBackground() != null ? (GradientDrawable) ((LayerDrawable) ((InsetDrawable) ((RippleDrawable) this.button.getBackground()).getDrawable(0)).getDrawable()).getDrawable(1) : null;
    }

    /**
     * Takes height before width. With height 48, width 120 and top and bottom insets of 6, the
     * mask bounds are 0,6,120,42.
     */
    public void updateRippleBounds(int height, int width) {
        if (this.lollipopRipple != null) {
            this.lollipopRipple.setBounds(this.insetLeft, this.insetTop, width - this.insetRight, height - this.insetBottom);
        }

    }

    public final void updateInternalBackground() {
        // lollipopStroke is non-null only after a first build, so no background is created before
        // loadFromAttributes.
        if (isLollipop && this.lollipopStroke != null) {
            this.button.setBackground(this.createLollipopBackground());
        } else if (!isLollipop) {
            this.button.invalidate();
        }

    }

    public final void applyBackgroundTint() {
        if (this.lollipopFill != null) {
            DrawableCompat.setTintList(this.lollipopFill, this.backgroundTint);
            if (this.tintMode != null) {
                DrawableCompat.setTintMode(this.lollipopFill, this.tintMode);
            }
        }

    }

    public final InsetDrawable wrapInset(Drawable drawable) {
        // Uses the inset values current at the time of the call, so later changes to the inset
        // fields do not reach drawables that were already built.
        return new InsetDrawable(drawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
    }
}
