// Stand-in for the ad and billing SDK (com.zipoapps.premiumhelper), which no registry serves. It
// shows no ads and sells nothing: interstitials are only logged, the purchase state answers unpaid
// unless a test sets it, and the premium offer and support dialog are plain dialogs saying so.
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class PremiumHelper {

    public static final String TAG = "PremiumHelper";

    private static Class<? extends Activity> mainActivity;
    private static boolean activePurchase;

    public static void initialize(Class<? extends Activity> mainActivityClass) {
        mainActivity = mainActivityClass;
    }

    public static Class<? extends Activity> getMainActivity() {
        return mainActivity;
    }

    public static void showInterstitialAd(Activity activity) {
        Log.i(TAG, "interstitial ad would show on " + activity.getClass().getSimpleName());
    }

    public static void ignoreNextAppStart() {
        Log.i(TAG, "the next return to the app is not a new start");
    }

    /** The back press on the main activity may always leave. */
    public static boolean onMainActivityBackPressed(Activity activity) {
        return true;
    }

    public static boolean hasActivePurchase() {
        return activePurchase;
    }

    /** For tests only: nothing in the app can buy. */
    public static void setActivePurchaseForTest(boolean purchased) {
        activePurchase = purchased;
    }

    public static void showPremiumOffering(Activity activity, String source) {
        new AlertDialog.Builder(activity).setTitle("Premium offer")
                .setMessage("Stand-in for the SDK's premium offer, opened from " + source).show();
    }

    public static void showSupportDialog(FragmentManager fragmentManager) {
        new SupportDialog().show(fragmentManager, "support");
    }

    public static class SupportDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext()).setTitle("Support")
                    .setMessage("Stand-in for the SDK's support dialog").create();
        }
    }
}
