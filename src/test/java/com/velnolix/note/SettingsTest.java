/*
 * Robolectric tests of the settings screen, each reached the way a user reaches it. @Before
 * launches the app, taps the main screen's settings menu item and sets up ActivitySetting from the
 * intent that tap started. The controller is kept for pause and resume. Tests click rows and check
 * the dialogs shown, the intents started and the theme color after a restart. @After clears the
 * purchase flag.
 */
package com.velnolix.note;

import static com.velnolix.note.NotesTest.barColor;
import static com.velnolix.note.NotesTest.interstitials;
import static com.velnolix.note.Launch.launch;
import static com.velnolix.note.NotesTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zipoapps.premiumhelper.PremiumHelper;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private ActivityController<ActivitySetting> controller;
    private ActivitySetting settings;

    @Before
    public void openFromMainScreen() throws Exception {
        ActivityMain main = launch();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        controller = Robolectric.buildActivity(ActivitySetting.class, shadowOf(main).getNextStartedActivity()).setup();
        settings = controller.get();
    }

    @After
    public void unpaid() {
        // The flag lives in a static field of PremiumHelper, so a test that sets it to true would
        // otherwise leave it set for the tests after it.
        PremiumHelper.setActivePurchaseForTest(false);
    }

    private void assertOpens(String action, String address, int row) {
        settings.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each assertOpens call checks
        // only the start caused by its own click.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(address, intent.getDataString());
    }

    @Test
    public void pickedColourIsStoredAndTheRestartedAppShowsIt() throws Exception {
        String[] names = settings.getResources().getStringArray(R.array.color_name);
        // color_name and color_value are read as parallel arrays, so index 1 gives both the name
        // and the value of the same entry.
        int red = Color.parseColor(settings.getResources().getStringArray(R.array.color_value)[1]);
        settings.findViewById(R.id.btn_color).performClick();
        ListView colors = ShadowDialog.getLatestDialog().findViewById(R.id.lst_color);
        // Building row 1 directly checks that the adapter shows the color's name on a background
        // of that color.
        TextView row = (TextView) colors.getAdapter().getView(1, null, colors);
        assertEquals(names.length, colors.getCount());
        assertEquals(names[1], row.getText());
        assertEquals(red, ((ColorDrawable) row.getBackground()).getColor());

        // Picking a color must store it and start the splash activity again instead of repainting
        // in place.
        shadowOf(colors).performItemClick(1);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(PHSplashActivity.class.getName(), restart.getComponent().getClassName());
        // The splash and then the activity it starts are set up as at launch, so the main screen
        // reads the stored color afresh and both bars must show it.
        Activity splash = Launch.start(restart);
        ActivityMain main = Launch.start(shadowOf(splash).getNextStartedActivity());
        assertEquals(red, barColor(main));
        assertEquals(red, main.getWindow().getStatusBarColor());
    }

    @Test
    public void appInfoShowsTheDescription() {
        settings.findViewById(R.id.btn_info).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.dialog_info_desc), message.getText().toString());
    }

    @Test
    public void supportOpensTheSdkDialog() {
        settings.findViewById(R.id.btn_support).performClick();
        // DialogFragment.show commits a transaction, so the main looper is idled before the
        // fragment list is read; get(0) expects the support dialog to be the only fragment.
        ShadowLooper.idleMainLooper();
        DialogFragment support = (DialogFragment) settings.getSupportFragmentManager().getFragments().get(0);
        assertTrue(support.getDialog().isShowing());
    }

    @Test
    public void premiumOfferShowsUntilAPurchaseIsActive() {
        View offer = settings.findViewById(R.id.btn_share);
        assertEquals(View.VISIBLE, offer.getVisibility());
        offer.performClick();
        // The offer dialog's message ends with the source the screen passes, which must end in
        // "Settings".
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("Settings"));

        PremiumHelper.setActivePurchaseForTest(true);
        // Pausing and resuming makes the screen check the purchase state again; the offer row and
        // its divider must then be gone.
        controller.pause().resume();
        assertEquals(View.GONE, offer.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ads_divider).getVisibility());
    }

    @Test
    public void ratePrivacyContactAndMoreAppsOpenTheirAddresses() {
        // The package name fills the store address, so the rate row must open exactly this market
        // address.
        assertOpens(Intent.ACTION_VIEW, "market://details?id=com.velnolix.note", R.id.btn_rate);
        assertOpens(Intent.ACTION_VIEW, settings.getString(R.string.privacy_policy_url), R.id.btn_privacy);
        assertOpens(Intent.ACTION_SENDTO, "mailto:" + settings.getString(R.string.support_email), R.id.btn_contact);
        assertOpens(Intent.ACTION_VIEW, settings.getString(R.string.more_apps_url), R.id.btn_more_apps);
    }

    @Test
    public void backAndUpOpenTheMainScreen() throws Exception {
        // A back press from settings must log one interstitial and start ActivityMain.
        long before = interstitials();
        settings.onBackPressed();
        assertEquals(ActivityMain.class.getName(), nextStarted(settings));
        assertEquals(before + 1, interstitials());

        // Running the @Before method again replaces settings with a new screen reached from a new
        // main activity, so the up button is tested on a screen that is not finishing.
        openFromMainScreen();
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(ActivityMain.class.getName(), nextStarted(settings));
    }
}
