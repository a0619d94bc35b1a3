/*
 * Covers the first-run agreement flow of SplashActivity. On a first launch an AgreementDialog
 * shows the agreement text with two links. Agree stores 1 under the agreement key and opens
 * HomeActivity; disagree stores 0 and only finishes. Once 1 is stored, the splash opens Home by
 * itself after a delay, with no dialog. The links start WebViewActivity with a title and a type
 * extra, and that activity picks its local HTML page by type and by the default locale at the time
 * it loads.
 */
package com.rensarix.ailight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import app.dialog.AgreementDialog;
import app.util.Preferences;
import com.rensarix.ailight.ui.webview.WebViewActivity;
import config.PreferenceKeys;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen, its agreement dialog and the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private int agreement() {
        // -1 comes back while no choice has been stored yet.
        return Preferences.INSTANCE.get(app, PreferenceKeys.INSTANCE.agreementKey(), -1);
    }

    private Dialog clickInAgreement(SplashActivity splash, int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a showing AgreementDialog before the view with the
        // given id is clicked.
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        dialog.findViewById(id).performClick();
        return dialog;
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.supperTextView);
        // The dialog text is the five detail strings joined with nothing between them.
        assertEquals(app.getString(R.string.dvr_agreement_detail1) + app.getString(R.string.dvr_agreement_detail2)
                + app.getString(R.string.dvr_agreement_detail3) + app.getString(R.string.dvr_agreement_detail4)
                + app.getString(R.string.dvr_agreement_detail5), text.getText().toString());
        Dialog dialog = clickInAgreement(splash, R.id.tv_agree);
        assertEquals(1, agreement());
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // Agreeing starts HomeActivity and also finishes the splash.
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeStoresZeroAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        clickInAgreement(splash, R.id.tv_disagree);
        assertEquals(0, agreement());
        assertTrue(splash.isFinishing());
        // Disagreeing starts no activity at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchOpensHomeAfterOneSecondWithoutDialog() throws Exception {
        Preferences.INSTANCE.put(app, PreferenceKeys.INSTANCE.agreementKey(), 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent next = null;
        // Polls with real sleeps as well as looper idling, up to 40 rounds of 100 ms, so the
        // one-second wait can pass however the splash schedules it.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private Intent clickLink(int index) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.supperTextView);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Exactly two links are expected: index 0 opens the use agreement and index 1 the privacy
        // agreement.
        assertEquals(2, links.length);
        links[index].onClick(text);
        return shadowOf(splash).getNextStartedActivity();
    }

    private String loadedPage(Intent intent) {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("title"), ((TextView) page.findViewById(ids.ViewIds.tvTitle)).getText().toString());
        page.findViewById(ids.ViewIds.ivBack).performClick();
        assertTrue(page.isFinishing());
        // The back button must finish the page; the URL is then read from the WebView's shadow as
        // the last one loaded.
        return shadowOf((android.webkit.WebView) page.findViewById(ids.ViewIds.webView)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheAgreementPagesInTheDeviceLanguage() {
        Locale.setDefault(Locale.ENGLISH);
        Intent use = clickLink(0);
        assertEquals(WebViewActivity.class.getName(), use.getComponent().getClassName());
        // The page title is the second detail string with the 《 and 》 marks removed.
        assertEquals(app.getString(R.string.dvr_agreement_detail2).replace("《", "").replace("》", ""), use.getStringExtra("title"));
        assertEquals(0, use.getIntExtra("type", -1));
        assertEquals("file:///android_asset/use_agment_en.html", loadedPage(use));

        Intent privacy = clickLink(1);
        assertEquals(1, privacy.getIntExtra("type", -1));
        // The locale changes between the click and the page start, so the Chinese page shows that
        // the language is chosen when the page loads, not when the link is clicked.
        Locale.setDefault(Locale.CHINESE);
        try {
            assertEquals("file:///android_asset/privacy_agreement_zh.html", loadedPage(privacy));
        } finally {
            // The default locale is JVM-wide and outlives this test, so it is set back to English
            // whatever the assertion does.
            Locale.setDefault(Locale.ENGLISH);
        }
    }
}
