/*
 * Exercises MainActivity under Robolectric against the ad and Firebase stubs and a local
 * TokenServer. Small helpers click buttons, set dates in the picker dialogs and press dialog
 * buttons, idling the main looper so that dialog callbacks run before anything is checked. Tests
 * that launch a second activity in the same method share the application and its
 * SharedPreferences, which is how remembered dates and stored tokens carry over between launches.
 */
package com.norvotec.chinesegender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.icu.util.Calendar;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tokenserver.TokenServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** TokenStore keeps the first application it is given; each test gets a new one. */
    @Before
    public void resetTokenStore() throws Exception {
        // appContext is static, so set(null, null) clears it for the whole class; the method is
        // public so FcmServicesTest can call it on a fresh instance.
        Field appContext = TokenStore.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DatePickerDialog openPicker(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The latest dialog is taken to be the picker that the click opened; if the click showed
        // some other dialog, the cast fails.
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Dialog callbacks such as dismiss listeners arrive as messages on the main looper, so
        // idling runs them before the caller checks the screen.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(MainActivity activity, int button, int year, int month, int day) {
        DatePickerDialog picker = openPicker(activity, button);
        // The month is zero-based as in DatePicker: pick(..., 1990, 4, 1) sets 1 May 1990, which
        // the screen writes as "1-5-1990".
        picker.updateDate(year, month, day);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks both dates, sets remember-me, presses the result button and closes the ad. */
    private static Intent seeResult(MainActivity activity, boolean remember) {
        pick(activity, R.id.button, 1990, 4, 1);
        pick(activity, R.id.button2, 2024, 2, 1);
        ((CheckBox) activity.findViewById(R.id.checkBox)).setChecked(remember);
        activity.findViewById(R.id.button3).performClick();
        // The press alone starts nothing, because the stub interstitial shows its dialog first;
        // each getNextStartedActivity call also removes the intent it returns, so this null check
        // does not swallow the later one.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Dismissing the ad dialog makes the stub call onAdClosed on the listener that
        // MainActivity set; only after that, and the looper idle, does the SecondActivity intent
        // appear.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsStarterAndLocksLaterSteps() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(activity.getString(R.string.starter), ShadowToast.getTextOfLatestToast());
        // Before a birth date is picked, the period button is disabled and the result button is
        // gone, so the steps must go in order.
        assertFalse(activity.findViewById(R.id.button2).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.button3).getVisibility());
    }

    @Test
    public void birthDatePickerOpensOnTodayAndOnlyOkSetsTheDate() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DatePickerDialog picker = openPicker(activity, R.id.button);
        Calendar today = Calendar.getInstance();
        assertEquals(activity.getString(R.string.birthtitle), shadowOf(picker).getTitle());
        assertEquals(today.get(Calendar.YEAR), picker.getDatePicker().getYear());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());

        picker.updateDate(2020, 2, 5);
        // Cancelling after changing the date must leave the button on its label and the next step
        // locked; only the positive button commits a date.
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.birthdate), text(activity, R.id.button));
        assertFalse(activity.findViewById(R.id.button2).isEnabled());

        pick(activity, R.id.button, 2020, 2, 5);
        // The month index 2 is zero-based, so 2020, 2, 5 is 5 March; the date goes both to the
        // button text and to txtSonuc.
        assertEquals("5-3-2020", text(activity, R.id.button));
        assertEquals("5-3-2020", text(activity, R.id.txtSonuc));
        assertTrue(activity.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void periodPickerSetsTheDateAndShowsResultButton() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        pick(activity, R.id.button, 1990, 4, 1);
        DatePickerDialog picker = openPicker(activity, R.id.button2);
        assertEquals(activity.getString(R.string.firstday), shadowOf(picker).getTitle());

        // Month index 11 is December, so 31 December 2024 shows as "31-12-2024".
        picker.updateDate(2024, 11, 31);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("31-12-2024", text(activity, R.id.button2));
        assertEquals("31-12-2024", text(activity, R.id.txtSonuc2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button3).getVisibility());
    }

    @Test
    public void resultOpensPredictionOnceTheAdClosesWithBothDates() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent next = seeResult(activity, false);

        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1-5-1990", next.getStringExtra("dogum"));
        // The 2024, 2, 1 picked in seeResult arrives as 1 March; SecondActivity adds the 14 days
        // itself.
        assertEquals("1-3-2024", next.getStringExtra("sonadet"));
        // A new ad was loaded for the next press.
        activity.findViewById(R.id.button3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rememberMeRestoresBirthDateOnNextLaunchUntilUnticked() {
        // Remember-me is ticked before the result press; the next launch below reads what that
        // left in preferences.
        seeResult(Robolectric.setupActivity(MainActivity.class), true);

        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1-5-1990", text(again, R.id.button));
        assertEquals("1-5-1990", text(again, R.id.txtSonuc));
        assertTrue(((CheckBox) again.findViewById(R.id.checkBox)).isChecked());
        // The restored launch shows the periodlast toast instead of the starter toast seen on a
        // fresh launch.
        assertEquals(again.getString(R.string.periodlast), ShadowToast.getTextOfLatestToast());
        assertTrue(again.findViewById(R.id.button2).isEnabled());

        seeResult(again, false);
        // Going through again with the box unticked overwrites "dogumtarihi" in "db" with an empty
        // string rather than removing the key, since a removed key would read as null here.
        assertEquals("", again.getSharedPreferences("db", 0).getString("dogumtarihi", null));
        MainActivity fresh = Robolectric.setupActivity(MainActivity.class);
        assertEquals(fresh.getString(R.string.birthdate), text(fresh, R.id.button));
        // A launch after that behaves like the very first one: default label and period button
        // locked.
        assertFalse(fresh.findViewById(R.id.button2).isEnabled());
    }

    @Test
    public void resultPostsTheStoredTokenWithCountryAndLanguage() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server's address.
        TokenServer server = new TokenServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The JVM's http.proxy properties send plain-HTTP URL connections to this local server,
        // which routes by request path, so the app's post reaches it whatever host its URL names.
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            // Without a stored token nothing is posted.
            activity.findViewById(R.id.button3).performClick();
            Field appContext = TokenStore.class.getDeclaredField("appContext");
            appContext.setAccessible(true);
            // The store holds the application, not the screen that first asked for it.
            assertSame(activity.getApplicationContext(), appContext.get(null));
            TokenStore.getInstance(activity).saveToken("token-1");
            activity.findViewById(R.id.button3).performClick();
            // The handler writes the record on the server's own thread, so this polls up to 100
            // times at 50 ms, about 5 s, and stops as soon as a record appears.
            for (int i = 0; i < 100 && server.records.isEmpty(); i++) {
                Thread.sleep(50);
            }
            Locale locale = Locale.getDefault();
            // A size of 1 also shows that the press made before the token was saved left no
            // record.
            assertEquals(1, server.records.size());
            // Country and language are the default locale's display names in that locale's own
            // language, matching the server's "ulke" and "dil" fields.
            assertArrayEquals(new String[] {locale.getDisplayCountry(locale), locale.getDisplayLanguage(locale)},
                    server.records.get("token-1"));
        } finally {
            // Clearing the proxy and stopping the server in finally keeps later tests in this JVM
            // from routing through a dead proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.server.stop(0);
        }
    }

    @Test
    public void rateOpensStoreAppOrElseTheStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.button5).performClick();
        assertEquals("market://details?id=com.norvotec.chinesegender",
                shadowOf(activity).getNextStartedActivity().getDataString());

        String page = "https://play.google.com/store/apps/details?id=com.norvotec.chinesegender";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // From here, an intent that no activity resolves throws ActivityNotFoundException, and
        // only the browser can take the web page, so the click must fall back from the market link
        // to the page.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.button5).performClick();
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksAndOnlyExitFinishes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is not cancelable, so back or a touch outside cannot close it; only its
        // buttons decide.
        assertFalse(shadowOf(dialog).isCancelable());

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the activity must unregister the receiver for the token broadcast that
        // FcmInstanceIdService sends.
        assertFalse(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("myfcmtokenbroadcast")));
    }
}
