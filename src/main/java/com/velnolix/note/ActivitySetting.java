/*
 * Shows the settings screen as a set of tappable rows, each routed by bindClickListeners to a
 * handler that mostly delegates to AppHelper for support, premium offer, rating, privacy policy,
 * contact and more-apps actions. The color row opens a dialog of named colors; picking one stores
 * it through the application object, starts the splash activity and finishes this screen. onResume
 * hides the premium offer row and its divider while AppHelper reports an active purchase and shows
 * them otherwise. Back and the Up button both start ActivityMain and finish this screen.
 */
package com.velnolix.note;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velnolix.note.data.GlobalVariable;
import com.zipoapps.premiumhelper.ui.splash.PHSplashActivity;

import helper.AppHelper;
import helper.UiHelper;

public class ActivitySetting extends AppCompatActivity{

    private GlobalVariable app;
    private LinearLayout colorOption;
    private LinearLayout infoOption;
    private LinearLayout supportOption;
    /**
     * Bound to the R.id.btn_share view, yet its click opens the premium offer; onResume shows or
     * hides it together with adsDivider.
     */
    private LinearLayout adsOption;
    private View adsDivider;
    private LinearLayout rateOption;
    private LinearLayout privacyOption;
    private LinearLayout contactOption;
    private LinearLayout moreAppsOption;

    /**
     * Setup Toolbar(Custom Action Bar)
     */
    private void setupToolbar(){
        // Reads app for the theme color, so onCreate must assign app before calling this.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        UiHelper.applyActionBarColor(this, actionBar, app.getThemeColor());
    }

    /**
     * Must run after onCreate has looked up every row, since each field is dereferenced here.
     */
    private void bindClickListeners() {
        colorOption.setOnClickListener(this::onColorClicked);

        infoOption.setOnClickListener(this::onInfoClicked);

        supportOption.setOnClickListener(this::onSupportClicked);

        adsOption.setOnClickListener(this::onAdsClicked);

        rateOption.setOnClickListener(this::onRateClicked);

        privacyOption.setOnClickListener(this::onPrivacyClicked);

        contactOption.setOnClickListener(this::onContactClicked);

        moreAppsOption.setOnClickListener(this::onMoreAppsClicked);
    }

    private void showColorDialog() {
        // A title-less Dialog sized to wrap its content; the layout params are copied from its
        // window now but applied only after show().
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_color_list);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ListView mListView = dialog.findViewById(R.id.lst_color);
        // The two arrays are paired by index: names label the rows and colors supplies the
        // matching value, so both need the same length and each value must be accepted by
        // Color.parseColor.
        final String[] names = getResources().getStringArray(R.array.color_name);
        final String[] colors = getResources().getStringArray(R.array.color_value);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, names) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Each row keeps the stock text view but fills width and height, is painted with
                // its own color and uses white text.
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setBackgroundColor(Color.parseColor(colors[position]));
                view.setTextColor(Color.WHITE);
                return view;
            }
        };

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the value string paired with the tapped row, for example the third entry
                // of color_value when the third name is tapped.
                app.setThemeColor(colors[position]);
                dialog.dismiss();
                // The chosen color is applied by starting over at the splash activity rather than
                // recoloring the open screen.
                Intent intent = new Intent(getApplicationContext(), PHSplashActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.splash_fade_in, R.anim.splash_fade_out);
                finish();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    private void onColorClicked(View view) {
        showColorDialog();
    }

    private void onInfoClicked(View view) {
        showInfoDialog();
    }

    private void onSupportClicked(View view) {
        AppHelper.showSupportDialog(getSupportFragmentManager());
    }

    private void onAdsClicked(View view) {
        // Passes "Settings" as the label of where the offer was opened from.
        AppHelper.openPremiumOffer(this, "Settings");
    }

    private void onRateClicked(View view) {
        AppHelper.openRateApp(ActivitySetting.this);
    }

    private void onPrivacyClicked(View view) {
        AppHelper.openPrivacyPolicy(this);
    }

    private void onContactClicked(View view) {
        AppHelper.openContact(this);
    }

    private void onMoreAppsClicked(View view) {
        AppHelper.openMoreApps(this);
    }

    /**
     * Open App Info (Dialog)
     */
    protected void showInfoDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_info_title));
        builder.setMessage(getString(R.string.dialog_info_desc));
        builder.setPositiveButton(R.string.dialog_ok,null);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back, like the Up button below, starts a fresh ActivityMain with the scale animation and
        // finishes this screen.
        AppHelper.onScreenChange(ActivitySetting.this);
        startActivity(new Intent(getApplicationContext(),ActivityMain.class));
        overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        app = (GlobalVariable) getApplication();
        setupToolbar();

        colorOption = findViewById(R.id.btn_color);
        infoOption = findViewById(R.id.btn_info);
        supportOption = findViewById(R.id.btn_support);
        adsOption = findViewById(R.id.btn_share);
        adsDivider = findViewById(R.id.ads_divider);
        rateOption = findViewById(R.id.btn_rate);
        privacyOption = findViewById(R.id.btn_privacy);
        contactOption = findViewById(R.id.btn_contact);
        moreAppsOption = findViewById(R.id.btn_more_apps);

        bindClickListeners();
        UiHelper.applyTheme(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than home fall through and still return true, so they are not passed to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                AppHelper.onScreenChange(ActivitySetting.this);
                startActivity(new Intent(getApplicationContext(), ActivityMain.class));
                overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so coming back from the purchase flow updates the row without
        // recreating the activity.
        if (AppHelper.hasActivePurchase()) {
            adsOption.setVisibility(View.GONE);
            adsDivider.setVisibility(View.GONE);
        } else {
            adsOption.setVisibility(View.VISIBLE);
            adsDivider.setVisibility(View.VISIBLE);
        }
    }
}
