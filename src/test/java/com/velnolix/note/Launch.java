/*
 * Robolectric harness that runs as a JUnit test and also supplies start and launch to the other
 * tests. launch asks the package manager for the launcher intent and sets that activity up fully.
 * It then takes the next activity that one started and sets it up too. Native graphics mode makes
 * the decor view draw real pixels into the bitmap.
 */
package com.velnolix.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (mvn -q test -Dtest=Launch): starts the manifest's launcher activity under
 * Robolectric, follows its intent to the screen it opens, prints that screen's title and saves it
 * as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Starts the activity that the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so an intent without a
        // component throws NullPointerException. asSubclass rejects a class that is not an
        // Activity, and a wrong T fails with ClassCastException at the call site. setup() runs
        // create, start, postCreate, resume and visible.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    static <T extends Activity> T launch() throws Exception {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // start then throws.
        Activity splash = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velnolix.note"));
        // getNextStartedActivity removes the intent from the splash's queue and returns null if
        // the splash started nothing.
        return start(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchAndSaveTheScreen() throws Exception {
        AppCompatActivity screen = launch();
        // The screen must be an AppCompatActivity with a support action bar, otherwise this
        // throws.
        System.out.println("Title: " + screen.getSupportActionBar().getTitle());
        View view = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0, so the
        // decor view must already be laid out, which the visible step of setup does.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
