/*
 * Checks the Settings screen reached from drawer position 4, and MainActivity's Back handling.
 * Each preference test taps one preference through tapPreference, then asserts on the Intent
 * returned, the WebViewActivity it opens, or the AlertDialog Robolectric recorded as latest. The
 * Back tests depend on a counter in the "LorviNexLICPremiumCalculator" shared preferences. One
 * test seeds it to 20 before MainActivity starts, so the first Back shows the rating dialog
 * instead of the exit toast.
 */
package in.lorvinex.calculator.lic.view;

import static in.lorvinex.calculator.lic.view.AppDriver.drawer;
import static in.lorvinex.calculator.lic.view.AppDriver.open;
import static in.lorvinex.calculator.lic.view.AppDriver.startMain;
import static in.lorvinex.calculator.lic.view.AppDriver.tapPreference;
import static in.lorvinex.calculator.lic.view.AppDriver.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import in.lorvinex.premiumcalculator.lic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings (drawer 4) and leaving the app with Back, whose counter lives in the settings preferences. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void settingsShowTheVersion() {
        // The prefVersion summary is the version text shown to the user.
        assertEquals("3.1", openSettings().findPreference("prefVersion").getSummary());
    }

    @Test
    public void termsAndPrivacyOpenTheirPagesInTheWebView() throws Exception {
        SettingsActivity settings = openSettings();
        // Each row pairs a preference key with the page name it must pass as the calledBy extra,
        // which is also the asset's file name.
        for (String[] row : new String[][] {{"prefTerms", "Terms"}, {"prefPrivacyPolicy", "PrivacyPolicy"}}) {
            String page = row[1];
            Intent started = tapPreference(settings, row[0]);
            assertEquals(page, started.getStringExtra("calledBy"));
            WebViewActivity web = open(started);
            WebView view = (WebView) web.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + page + ".html", shadowOf(view).getLastLoadedUrl());
            // Opening the asset proves the .html file is packaged; a missing file throws
            // IOException and fails the test, which is why it declares throws Exception.
            web.getAssets().open(page + ".html").close();
        }
    }

    @Test
    public void contactUsShowsTheContacts() {
        SettingsActivity settings = openSettings();
        // Contact Us starts no activity, so tapPreference gives null and the contacts appear in a
        // dialog.
        assertNull(tapPreference(settings, "prefcontactUs"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Contact Us", shadowOf(dialog).getTitle());
        assertEquals(settings.getString(R.string.contactus), shadowOf(dialog).getMessage());
    }

    @Test
    public void tellAFriendSharesTheAppLinkThroughAChooser() {
        // Tell a Friend wraps an ACTION_SEND in a chooser; the inner Intent is carried in
        // EXTRA_INTENT.
        Intent chooser = tapPreference(openSettings(), "prefTellFriend");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("How do you want to tell your friend?", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The check looks only for the app link in the text, so the words around it can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://calculator.example/lic"));
    }

    @Test
    public void whatsNewShowsTheReleaseNotes() {
        SettingsActivity settings = openSettings();
        // Recording the latest dialog before the tap means a dialog left from earlier cannot pass;
        // assertNotSame proves the tap showed a new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tapPreference(settings, "prefwhatsNew");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        assertEquals("WhatsNew v3.1", shadowOf(dialog).getTitle());
        assertEquals(settings.getString(R.string.whatsnew), shadowOf(dialog).getMessage());
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = startMain();
        // The first Back only warns with a toast and keeps the activity; the second one finishes
        // it.
        main.onBackPressed();
        assertEquals("Press Back Again To Exit", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void twentiethBackAsksForARating() {
        // commit writes the count synchronously, so MainActivity reads 20 when it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("LorviNexLICPremiumCalculator", Context.MODE_PRIVATE)
                .edit().putInt("activityAccessedTermKey", 20).commit();
        MainActivity main = startMain();
        // With the counter at 20, Back shows Rate Us! with no toast and does not finish the
        // activity.
        main.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Us!", shadowOf(rate).getTitle());
        assertTrue(rate.isShowing());
        assertNull(toast());
        assertFalse(main.isFinishing());
    }

    /** From the start, the drawer's Settings item (position 4). */
    private static SettingsActivity openSettings() {
        // Position 4 in the drawer is Settings; the class check fails at once if the drawer order
        // changes.
        Intent started = drawer(startMain(), 4);
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }
}
