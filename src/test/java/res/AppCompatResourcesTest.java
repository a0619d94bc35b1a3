/*
 * Checks three lookups through the res package's AppCompatResources with the app's resources: a
 * selector gives different colours when disabled and when enabled, a plain colour gives its opaque
 * ARGB default, and a drawable resolves to non-null.
 */
package res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.ColorStateList;

import com.rensarix.ailight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCompatResourcesTest {

    @Test
    public void resolvesSelectorColourPlainColourAndDrawable() {
        Context context = RuntimeEnvironment.getApplication();
        ColorStateList selector = AppCompatResources.getColorStateList(context, R.color.abc_primary_text_material_light);
        // A negative attribute means the state is absent, so this is the colour when not enabled.
        int disabled = selector.getColorForState(new int[]{-android.R.attr.state_enabled}, 0);
        assertNotEquals(disabled, selector.getColorForState(new int[]{android.R.attr.state_enabled}, 0));
        assertEquals(0xFF1AA3FE, AppCompatResources.getColorStateList(context, R.color.color1AA3FE).getDefaultColor());
        assertNotNull(AppCompatResources.getDrawable(context, R.drawable.icon_connected));
    }
}
