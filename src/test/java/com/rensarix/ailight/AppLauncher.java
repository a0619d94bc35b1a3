/*
 * Advances the main looper in 100 ms steps, with a short real sleep after each, then walks the
 * decor view tree depth-first to print its texts and draws the same decor into an ARGB_8888
 * bitmap. A dialog still showing is printed as well and drawn over a dimmed screen before the
 * bitmap is compressed to the PNG path. Host.prepare must run before the activity is built, so
 * that the splash finds its permissions, adapter and controller ready.
 */
package com.rensarix.ailight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.rensarix.ailight.ble.LoopbackShadowGatt;
import com.rensarix.ailight.ble.LoopbackShadowGattServer;
import com.rensarix.ailight.standin.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: does the host's part (what a user and the phone would do:
 * permissions granted, Bluetooth on, the stand-in light controller in range), launches
 * SplashActivity, runs its main looper for app.seconds (default 3) of virtual time, prints the
 * visible texts of the screen and of a dialog on it, and writes a PNG of both.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {LoopbackShadowGatt.class, LoopbackShadowGattServer.class})
public class AppLauncher {
    @Test
    public void run() throws Exception {
        Host.prepare(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Read with Long.getLong from the app.seconds system property; the default 3 gives 30
        // rounds of 100 ms of virtual time.
        long seconds = Long.getLong("app.seconds", 3);
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);   // let real background threads (coroutines, Glide) finish
        }
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        // The bitmap takes the decor view's own size; for the 360dp width at xhdpi's factor of 2
        // that is 720 px wide.
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            System.out.println("[app] dialog:");
            dump(dialogDecor, "  ");
            // A half-transparent black layer with alpha 0x80 dims the screen. The dialog is then
            // centred: a 600 px wide dialog on a 720 px screen is shifted (720-600)/2 = 60 px.
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((b.getWidth() - dialogDecor.getWidth()) / 2f, (b.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // The output path comes from the app.png property, with target/app.png as the default. It
        // is made absolute so the printed path can be opened as it stands.
        File out = new File(System.getProperty("app.png", "target/app.png")).getAbsoluteFile();
        try (OutputStream os = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[app] screenshot " + out);
    }

    private static void dump(View v, String indent) {
        // Views that are invisible or gone are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only text views with non-empty text are printed; each level of nesting adds two spaces
        // of indent.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("[app] " + indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
