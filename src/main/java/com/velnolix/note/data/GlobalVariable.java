/*
 * Application subclass that opens the private "settings" preferences and passes ActivityMain's
 * class to PremiumHelper.initialize when the process starts, then serves two jobs for the rest of
 * the app. It stores the theme color as a packed int and hands it back, and it formats the current
 * time with one of three fixed patterns.
 */
package com.velnolix.note.data;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.velnolix.note.ActivityMain;
import com.velnolix.note.R;
import com.zipoapps.premiumhelper.PremiumHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: keeps the theme color across restarts and formats dates for the notes.
 */
public class GlobalVariable extends Application {

    private static final String KEY_THEME_COLOR = "theme_color";
    // getCurrentDate picks one of these by its index; saves use 2, the date with the time.
    private static final String[] DATE_FORMATS = {"dd/MM/yyyy", "HH:mm", "dd MMM yyyy, HH:mm"};

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only here, so getThemeColor and setThemeColor work only after onCreate has run;
        // both use this field without a null check.
        preferences = getSharedPreferences("settings", MODE_PRIVATE);
        // The splash screen opens ActivityMain once the SDK is ready.
        PremiumHelper.initialize(ActivityMain.class);
    }

    public int getThemeColor() {
        // Until setThemeColor has stored a value, this returns the colorPrimary resource and
        // writes nothing.
        return preferences.getInt(KEY_THEME_COLOR, getResources().getColor(R.color.colorPrimary));
    }

    /**
     * @param color a value that Color.parseColor accepts, such as "#RRGGBB"
     */
    public void setThemeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, and then
        // nothing is stored. apply() updates the in-memory preferences at once and writes to disk
        // in the background.
        preferences.edit().putInt(KEY_THEME_COLOR, Color.parseColor(color)).apply();
    }

    public String getCurrentDate(int format) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException. A new formatter is built
        // on every call, and the default locale decides the month names that pattern 2 prints.
        return new SimpleDateFormat(DATE_FORMATS[format], Locale.getDefault()).format(new Date());
    }
}
