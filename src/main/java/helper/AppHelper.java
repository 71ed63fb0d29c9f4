/*
 * Static helpers with no state of their own. Ad, purchase, exit and support calls pass straight
 * through to PremiumHelper. Store, privacy, contact and more-apps addresses are opened as
 * ACTION_VIEW or ACTION_SENDTO intents on the activity given. Every method acts only on the
 * activity or fragment manager passed in.
 */
package helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.velnolix.note.R;
import com.zipoapps.premiumhelper.PremiumHelper;

/**
 * The app's door to the ad and billing SDK and to other apps.
 */
public class AppHelper {

    /**
     * Two separate entry points let callers mark navigation and screen changes, though both
     * request the same interstitial.
     */
    public static void onNavigationItemSelected(Activity activity) {
        PremiumHelper.showInterstitialAd(activity);
    }

    public static void onScreenChange(Activity activity) {
        PremiumHelper.showInterstitialAd(activity);
    }

    /**
     * Coming back from the share chooser is not a new start of the app.
     */
    public static void onShareStarted() {
        PremiumHelper.ignoreNextAppStart();
    }

    /**
     * Shows the interstitial once the delay has passed.
     */
    public static void onReturnFromShare(Activity activity, int resultCode, long delayMillis) {
        // The task is posted on the main looper whatever thread calls this, and nothing cancels
        // it; once posted, the ad request runs after delayMillis.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> PremiumHelper.showInterstitialAd(activity), delayMillis);
    }

    public static boolean allowExit(Activity activity) {
        // The SDK's answer is returned as is; the caller decides whether to leave when it is true.
        return PremiumHelper.onMainActivityBackPressed(activity);
    }

    public static boolean hasActivePurchase() {
        return PremiumHelper.hasActivePurchase();
    }

    public static void openPremiumOffer(Activity activity, String source) {
        PremiumHelper.showPremiumOffering(activity, source);
    }

    public static void showSupportDialog(FragmentManager fragmentManager) {
        PremiumHelper.showSupportDialog(fragmentManager);
    }

    /**
     * Opens this app in the store app, or its web page where no store app is installed.
     */
    public static void openRateApp(Activity activity) {
        String id = activity.getPackageName();
        try {
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // market scheme, and that exception is what selects the web address below.
            open(activity, "market://details?id=" + id);
        } catch (ActivityNotFoundException e) {
            // This second attempt is not wrapped in a try, so a device with no app for the web
            // address throws from here.
            open(activity, "http://play.google.com/store/apps/details?id=" + id);
        }
    }

    public static void openPrivacyPolicy(Activity activity) {
        open(activity, activity.getString(R.string.privacy_policy_url));
    }

    public static void openContact(Activity activity) {
        // ACTION_SENDTO with a mailto address matches only apps that send email. With none
        // installed, ActivityNotFoundException reaches the caller.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.support_email))));
    }

    public static void openMoreApps(Activity activity) {
        open(activity, activity.getString(R.string.more_apps_url));
    }

    private static void open(Activity activity, String address) {
        // Any address is accepted. When no app can view it, startActivity throws
        // ActivityNotFoundException, which openRateApp depends on.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
    }
}
