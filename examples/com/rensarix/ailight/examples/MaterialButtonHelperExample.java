/*
 * Builds a MaterialButton with 6px top and bottom insets, a 2px stroke and an 8px corner radius.
 * MaterialButtonHelper then reads these from the styled attributes, after which the stroke width
 * and ripple colour are changed. It prints the background class, the corner radius, the stroke and
 * the ripple's bounds.
 */
package com.rensarix.ailight.examples;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.material.MaterialButtonHelper;

/** Gives a MaterialButton the helper's ripple background with insets, a stroke and round corners. */
@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperExample {

    @Test
    public void run() {
        // MaterialButton resolves theme attributes, so the application context is wrapped in the
        // app theme first.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.rensarix.ailight.R.style.AppTheme);
        // Values given in px stay the same at any test density.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.insetTop, "6px").addAttribute(android.R.attr.insetBottom, "6px")
                .addAttribute(R.attr.strokeWidth, "2px").addAttribute(R.attr.strokeColor, "#1AA3FE")
                .addAttribute(R.attr.cornerRadius, "8px").build();
        MaterialButton button = new MaterialButton(context, attrs);
        MaterialButtonHelper helper = new MaterialButtonHelper(button);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialButton);
        helper.loadFromAttributes(a);
        // The typed array is recycled only after loadFromAttributes has read it.
        a.recycle();
        System.out.println("[example] background = " + button.getBackground().getClass().getSimpleName()
                + ", corner radius " + helper.getCornerRadius() + ", stroke " + helper.getStrokeWidth() + "px");
        helper.setStrokeWidth(4);
        helper.setRippleColor(ColorStateList.valueOf(Color.WHITE));
        // lollipopRipple is read directly afterwards to show the bounds this call gave it.
        helper.updateRippleBounds(48, 120);
        System.out.println("[example] after setStrokeWidth(4): stroke " + helper.getStrokeWidth()
                + "px, ripple bounds in 120x48 = " + helper.lollipopRipple.getBounds().toShortString());
    }
}
