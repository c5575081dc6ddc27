/*
 * Checks the licence dialog the article screen shows for the answer LicensingServiceStandIn gives,
 * and the response the check keeps in shared preferences. Each test starts with the
 * once-per-process flag reset and ends by setting NOT_LICENSED as the answer again, so a test that
 * changes the answer does not carry it into later ones. dialog() takes the latest dialog
 * Robolectric recorded. click() presses one of its buttons and idles the main looper so the
 * click's work has run.
 */
package com.sollaro.dsm.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.licensing.LicensingServiceStandIn;
import com.sollaro.dsm.v.activities.APABaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LicenseDataObfuscator;
import unnamed.ObfuscatedPreferences;
import unnamed.ResultListener;

/** The licence check the article screen runs, refused by the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LicenseTest {

    @Before
    public void freshProcess() {
        // Robolectric keeps statics between tests: the check's once-per-process flag would be the
        // last test's.
        APABaseActivity.resetLicenseChecked(false);
    }

    @After
    public void standInRefusesAgain() {
        LicensingServiceStandIn.answerWith(ResultListener.NOT_LICENSED);
    }

    /**
     * Back on the non-cancellable dialog leaves it showing and the screen open.
     */
    @Test
    public void theRefusedCheckShowsABuyOrQuitDialogThatCannotBeCancelled() {
        Activity article = TestSupport.startArticle();
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals(article.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
        assertEquals("Buy", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(article.isFinishing());
    }

    /**
     * Buy starts an ACTION_VIEW of the store page for this package and finishes the screen.
     */
    @Test
    public void buyOpensTheStorePageAndClosesTheApp() {
        Activity article = TestSupport.startArticle();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=com.sollaro.dsm.v", store.getDataString());
        assertTrue(article.isFinishing());
    }

    @Test
    public void quitClosesTheApp() {
        Activity article = TestSupport.startArticle();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(article).getNextStartedActivity());
        assertTrue(article.isFinishing());
    }

    /**
     * An application error gives a Retry dialog.
     */
    @Test
    public void anApplicationErrorOffersRetryWhichChecksAgainAndIsRefused() {
        LicensingServiceStandIn.answerWith(ResultListener.ERROR_NOT_MARKET_MANAGED);
        Activity article = TestSupport.startArticle();
        AlertDialog retry = dialog();
        assertEquals(article.getString(R.string.unlicensed_dialog_retry_body), shadowOf(retry).getMessage().toString());
        assertEquals("Retry", retry.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The answer is changed before the click because Retry runs the check again. The retry
        // dialog is then dismissed and a Buy dialog shown, with the screen still open.
        LicensingServiceStandIn.answerWith(ResultListener.NOT_LICENSED);
        click(AlertDialog.BUTTON_POSITIVE);
        AlertDialog refused = dialog();
        assertFalse(retry.isShowing());
        assertTrue(refused.isShowing());
        assertEquals("Buy", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(article.isFinishing());
    }

    @Test
    public void theKeptAnswerReadsBackOnlyWithItsKeyAndDeviceAndGarbageIsNone() {
        Activity article = TestSupport.startArticle();
        String device = Settings.Secure.getString(article.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sp = article.getSharedPreferences("unnamed.LicensePolicy", Context.MODE_PRIVATE);
        // The kept response under lastResponse reads back as "561" only with the same device id.
        // Another device id gets the default.
        assertEquals("561", kept(sp, device, "lastResponse"));
        assertEquals("none", kept(sp, "another-device", "lastResponse"));

        // The same stored string under another key reads as the default, so the value is tied to
        // its key. A plain string written in its place also reads as the default.
        sp.edit().putString("moved", sp.getString("lastResponse", null)).commit();
        assertEquals("none", kept(sp, device, "moved"));
        sp.edit().putString("lastResponse", "not an obfuscated value").commit();
        assertEquals("none", kept(sp, device, "lastResponse"));
    }

    private static String kept(SharedPreferences sp, String device, String key) {
        LicenseDataObfuscator obfuscator = new LicenseDataObfuscator(new byte[20], "com.sollaro.dsm.v", device);
        return new ObfuscatedPreferences(sp, obfuscator).getObfuscatedString(key, "none");
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
