/*
 * Loads three resources through res.AppCompatResources under Robolectric and prints them: a plain
 * colour as a ColorStateList, a state selector queried with and without state_enabled, and a
 * drawable with its class and intrinsic size.
 */
package com.rensarix.ailight.examples;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.rensarix.ailight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.AppCompatResources;

/** Reads a colour, a selector colour and a drawable through res.AppCompatResources. */
@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesExample {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        ColorStateList blue = AppCompatResources.getColorStateList(context, R.color.color1AA3FE);
        // A plain colour resource yields a list holding one colour, so getDefaultColor returns
        // that colour; toHexString drops leading zeros.
        System.out.println("[example] color1AA3FE = #" + Integer.toHexString(blue.getDefaultColor()));
        ColorStateList text = AppCompatResources.getColorStateList(context, R.color.abc_primary_text_material_light);
        // Each query returns the first selector entry whose states match the given set. The second
        // set lacks state_enabled, and 0 comes back when no entry matches.
        System.out.println("[example] selector enabled = #" + Integer.toHexString(text.getColorForState(new int[]{android.R.attr.state_enabled}, 0))
                + ", disabled = #" + Integer.toHexString(text.getColorForState(new int[]{-android.R.attr.state_enabled}, 0)));
        Drawable icon = AppCompatResources.getDrawable(context, R.drawable.icon_connected);
        System.out.println("[example] icon_connected = " + icon.getClass().getSimpleName()
                + " " + icon.getIntrinsicWidth() + "x" + icon.getIntrinsicHeight());
    }
}
