// Stand-in for the ad and billing SDK's splash screen, the launcher: it opens the main activity
// that the app handed to PremiumHelper.initialize and finishes.
package com.zipoapps.premiumhelper.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zipoapps.premiumhelper.PremiumHelper;

public class PHSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, PremiumHelper.getMainActivity()));
        finish();
    }
}
