/*
 * Robolectric tests that drive the app from its launcher through launch(). They tap views and menu
 * items, then check the notes database, the section shown, toasts, dialogs and the intents each
 * screen starts. nextStarted, interstitials and barColor are shared with SettingsTest. section
 * idles the main looper so pending fragment transactions apply before the container is read.
 * stored and store go straight to NoteDatabase on the test application, and the empty and size
 * checks rely on each test starting with no stored notes.
 */
package com.velnolix.note;

import static org.junit.Assert.*;
import static com.velnolix.note.Launch.launch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.velnolix.note.data.GlobalVariable;
import com.zipoapps.premiumhelper.PremiumHelper;

import database.NoteDatabase;
import fragment.ListFragment;
import fragment.NotesFragment;
import java.time.Duration;
import java.util.List;
import model.Note;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main screen and the notes, each job started at the launcher as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    static String nextStarted(Activity activity) {
        // Each call removes one started intent from the queue, so two calls in a row return two
        // different starts. If nothing was started, this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static long interstitials() {
        // The count only grows within a test, so tests that care compare a value taken before the
        // action with one taken after.
        return ShadowLog.getLogsForTag(PremiumHelper.TAG).stream().filter(log -> log.msg.startsWith("interstitial")).count();
    }

    static int barColor(Activity activity) {
        // This assumes the toolbar's background is a ColorDrawable and throws ClassCastException
        // otherwise.
        return ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor();
    }

    private static Fragment section(ActivityMain main) {
        // Fragment commits run later on the main looper, so without this idle the container could
        // still hold the previous section.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    private static List<Note> stored() {
        return new NoteDatabase(RuntimeEnvironment.getApplication()).getAllNotes();
    }

    private static void store(String title, String content) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent(content);
        // A fixed date string lets the details tests compare exact text.
        note.setDate("01 Jan 2026, 10:00");
        new NoteDatabase(RuntimeEnvironment.getApplication()).addNote(note);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, String title, String content) {
        ((TextView) activity.findViewById(R.id.etxt_title)).setText(title);
        ((TextView) activity.findViewById(R.id.etxt_note)).setText(content);
    }

    private static void write(ActivityMain main, String title, String content) {
        main.findViewById(R.id.fab_add_list).performClick();
        // Idling here makes the form's fields exist before type looks them up by id.
        section(main);
        type(main, title, content);
        main.findViewById(R.id.button_save).performClick();
    }

    /** Taps the gallery's note at that position and starts the details screen that it asks for. */
    private static ActivityController<ActivityDetailsNote> open(int position) throws Exception {
        ActivityMain main = launch();
        section(main);
        // The click runs NotesFragment's listener, which starts the details screen and finishes
        // the main activity; the next line checks the finish.
        shadowOf((ListView) main.findViewById(R.id.lst_notes)).performItemClick(position);
        assertTrue(main.isFinishing());
        // The details activity is built from the intent the main screen actually started, so the
        // Note extra arrives as the app sends it. The controller is returned so a test can pause
        // and resume it.
        return Robolectric.buildActivity(ActivityDetailsNote.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void startOpensGallerySectionInThemeColour() throws Exception {
        ActivityMain main = launch();
        // No theme color has been stored yet, so toolbar and status bar must both show
        // colorPrimary.
        int color = main.getColor(R.color.colorPrimary);
        assertTrue(section(main) instanceof NotesFragment);
        assertEquals("Notes", main.getSupportActionBar().getTitle());
        assertEquals(color, barColor(main));
        assertEquals(color, main.getWindow().getStatusBarColor());
    }

    @Test
    public void drawerAddButtonAndMenuSwitchSections() throws Exception {
        ActivityMain main = launch();
        FloatingActionButton add = main.findViewById(R.id.fab_add_list);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        add.performClick();
        assertTrue(section(main) instanceof ListFragment);
        assertEquals("New note", main.getSupportActionBar().getTitle());
        // isOrWillBeHidden also accepts a button whose hide animation is still running.
        assertTrue(add.isOrWillBeHidden());

        drawer.performIdentifierAction(R.id.navGallery, 0);
        assertTrue(section(main) instanceof NotesFragment);
        assertTrue(add.isOrWillBeShown());
        // Exactly one interstitial has been logged by this point, and the settings item below
        // brings the count to two.
        assertEquals(1, interstitials());

        drawer.performIdentifierAction(R.id.navSettings, 0);
        assertEquals(ActivitySetting.class.getName(), nextStarted(main));
        assertEquals(2, interstitials());
        // The options menu's settings item must start ActivitySetting as well; the count is not
        // checked after it.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(ActivitySetting.class.getName(), nextStarted(main));
    }

    @Test
    public void writtenNotesAreStoredWithTheDateAndListedButAnEmptyBodyIsRefused() throws Exception {
        ActivityMain main = launch();
        // A title with an empty body must be refused with the titlename toast and leave the table
        // empty.
        write(main, "Title only", "");
        assertEquals(main.getString(R.string.titlename), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        main.findViewById(R.id.button_clear).performClick();
        assertEquals("", text(main, R.id.etxt_title));

        // A successful save returns to the gallery, so write taps the add button again to reopen
        // the form for the second note.
        write(main, "Shopping", "Milk");
        write(main, "", "No title");
        // The date is read after both saves; the pattern stops at minutes, so the comparison works
        // at minute resolution.
        String now = ((GlobalVariable) main.getApplication()).getCurrentDate(2);
        List<Note> notes = stored();
        assertEquals(2, notes.size());
        // Index 0 is the first note saved, because getAllNotes orders by id.
        assertEquals("Milk", notes.get(0).getContent());
        assertEquals(now, notes.get(0).getDate());
        // An empty title must be stored as an empty string, not refused.
        assertEquals("", notes.get(1).getTitle());

        assertTrue(section(main) instanceof NotesFragment);
        ListView list = main.findViewById(R.id.lst_notes);
        // A null convertView makes the adapter build a new row through the overridden getView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(2, list.getCount());
        assertEquals("Shopping", ((TextView) row.findViewById(android.R.id.text1)).getText());
        assertEquals(now, ((TextView) row.findViewById(android.R.id.text2)).getText());
    }

    @Test
    public void tappedNoteOpensReadOnlyWithItsDate() throws Exception {
        store("First", "one");
        store("Second", "two");
        // Position 1 is the second note stored, since the gallery lists in id order.
        ActivityDetailsNote details = open(1).get();
        assertEquals("Second", text(details, R.id.etxt_title));
        assertEquals("two", text(details, R.id.etxt_note));
        // The details screen is expected to put "Updated: " in front of the stored date.
        assertEquals("Updated: 01 Jan 2026, 10:00", text(details, R.id.txt_date));
        // Until edit is chosen, the body field is disabled and the bottom bar is gone.
        assertFalse(details.findViewById(R.id.etxt_note).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.lyt_bottom).getVisibility());
    }

    @Test
    public void editSavesTheNewTextAndDateButNotAClearedNote() throws Exception {
        store("Old", "old body");
        ActivityDetailsNote details = open(0).get();
        shadowOf(details).clickMenuItem(R.id.action_edit);
        assertTrue(details.findViewById(R.id.etxt_note).isEnabled());
        // A cleared form must be refused with the same toast as the new-note form, and the stored
        // body must stay unchanged.
        details.findViewById(R.id.button_clear).performClick();
        assertEquals("", text(details, R.id.etxt_title));
        details.findViewById(R.id.button_save).performClick();
        assertEquals(details.getString(R.string.titlename), ShadowToast.getTextOfLatestToast());
        assertEquals("old body", stored().get(0).getContent());

        type(details, "New", "new body");
        details.findViewById(R.id.button_save).performClick();
        Note note = stored().get(0);
        assertEquals("New", note.getTitle());
        assertEquals("new body", note.getContent());
        // Saving an edit must restamp the note with the current date-and-time string.
        assertEquals(((GlobalVariable) details.getApplication()).getCurrentDate(2), note.getDate());
        assertEquals(ActivityMain.class.getName(), nextStarted(details));
    }

    @Test
    public void deleteAsksAndOnlyYesDeletes() throws Exception {
        store("Old", "old body");
        ActivityDetailsNote details = open(0).get();
        // NEGATIVE comes first: the size check at the top of the second pass proves that "No" kept
        // the note, and only the POSITIVE click then empties the table.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertEquals(1, stored().size());
            shadowOf(details).clickMenuItem(R.id.action_delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Idling runs whatever the dialog's click posted to the main looper before the next
            // check.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(stored().isEmpty());
        assertEquals(ActivityMain.class.getName(), nextStarted(details));
    }

    @Test
    public void shareOpensTheChooserAndTheReturnShowsOneInterstitial() throws Exception {
        store("A", "B");
        ActivityController<ActivityDetailsNote> controller = open(0);
        shadowOf(controller.get()).clickMenuItem(R.id.action_share);
        // The started intent is a chooser, and the send intent travels inside it as EXTRA_INTENT;
        // its text must begin with the title, a newline and the body.
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("A\nB"));
        long before = interstitials();
        // Two pause-resume cycles with one second idled after each must add exactly one
        // interstitial, so only the first return from sharing shows one.
        for (int i = 0; i < 2; i++) {
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(before + 1, interstitials());
    }

    @Test
    public void backAndUpOpenTheMainScreenWhichBackLeaves() throws Exception {
        ActivityMain main = launch();
        // A back press on the main screen must finish it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        store("Old", "old body");
        ActivityDetailsNote details = open(0).get();
        details.onBackPressed();
        assertEquals(ActivityMain.class.getName(), nextStarted(details));
        details = open(0).get();
        // The up button arrives as the android.R.id.home menu item and must also start
        // ActivityMain.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertEquals(ActivityMain.class.getName(), nextStarted(details));
    }
}
