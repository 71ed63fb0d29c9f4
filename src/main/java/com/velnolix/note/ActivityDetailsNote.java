/*
 * Shows one note passed in through the launching Intent, first read-only and then editable after
 * the edit menu action, and lets the user save, clear, delete or share it. onCreate reads the
 * note, fills the fields and leaves the edit panel hidden with both inputs disabled, and
 * onOptionsItemSelected dispatches the menu actions. Saving and deleting go through NoteDatabase,
 * then start ActivityMain and finish this screen, as do the Up button and Back. The adPending flag
 * links shareNote to onResume, so the return from the share chooser is reported to AppHelper once.
 */
package com.velnolix.note;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velnolix.note.data.GlobalVariable;

import database.NoteDatabase;

import model.Note;

import helper.AppHelper;
import helper.UiHelper;

public class ActivityDetailsNote extends AppCompatActivity {

    private Button saveButton;
    private Button clearButton;
    private TextInputEditText titleInput;
    private TextInputEditText bodyInput;
    private TextView dateView;
    private LinearLayout editPanel;
    private TextInputLayout titleLayout;
    private TextInputLayout bodyLayout;

    private Toolbar toolbar;
    private GlobalVariable app;
    private NoteDatabase database;
    private Note note;
    /**
     * Set by shareNote and cleared in onResume, so the share-return hook runs on the first resume
     * after the chooser and not on later ones.
     */
    private boolean adPending;

    /**
     * Writes the edited title and body into the given note, stamps it with the current date,
     * updates it in the database and returns to ActivityMain.
     */
    private void saveNote(Note note){
        NoteDatabase database = new NoteDatabase(getApplicationContext());
        // Only the body is required: title "" with body "milk" is saved, while title "list" with
        // body "" is refused with a short message and nothing is written.
        if(!bodyInput.getText().toString().equals("")){
            note.setTitle(titleInput.getText().toString());
            note.setContent(bodyInput.getText().toString());
            // The stored date is replaced on each save, so the "updated" line shown when the note
            // is next opened reflects the last edit.
            note.setDate(app.getCurrentDate(2));
            database.updateNote(note);

            Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
            startActivity(intent);
            overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
            // Finishing removes this screen, so Back from the new ActivityMain does not return to
            // the old details view.
            finish();
            Toast.makeText(getApplicationContext(),R.string.note_updated,Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getApplicationContext(),R.string.titlename,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tints the hint text and outline of both input layouts with the theme color held by the
     * application object, matching the action bar colored in setupToolbar.
     */
    private void applyInputColors() {
        int color = app.getThemeColor();
        titleLayout.setHintTextColor(UiHelper.getColorStateList(color));
        titleLayout.setBoxStrokeColor(color);
        bodyLayout.setHintTextColor(UiHelper.getColorStateList(color));
        bodyLayout.setBoxStrokeColor(color);
    }

    /**
     * Installs the layout's Toolbar as the action bar and shows the Up arrow, whose clicks arrive
     * in onOptionsItemSelected as android.R.id.home. It reads app, so onCreate must assign app
     * before calling it.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        UiHelper.applyActionBarColor(this, actionBar, app.getThemeColor());
    }

    /**
     * Asks for confirmation and deletes the note.
     */
    protected void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_permanent);
        builder.setMessage(R.string.delete_description);
        builder.setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the note read in onCreate through the database field created there.
                database.deleteNote(note);
                Toast.makeText(getApplicationContext(),R.string.delete_success,Toast.LENGTH_LONG).show();

                Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
                AppHelper.onScreenChange(ActivityDetailsNote.this);
                startActivity(intent);
                overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
                finish();
            }
        });
        // A null listener on the negative button means cancelling just closes the dialog and
        // nothing is deleted.
        builder.setNegativeButton(R.string.dialog_negative,null);
        builder.show();
    }

    /**
     * Share your Data outside.
     */

    public void shareNote(String title,String body){
        // Builds one plain-text message: the title, a newline, the body, a localized share suffix,
        // then a store address formed from this app's package name.
        String packageName = getPackageName();
        String storeLink = "http://play.google.com/store/apps/details?id=" + packageName;
        String share = title + "\n"+body+getString(R.string.txt_share_body) + storeLink;

        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_title));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
        // AppHelper is told before the chooser opens, and the flag raised below is what onResume
        // checks on the way back.
        AppHelper.onShareStarted();
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));

        adPending = true;
    }

    @Override
    public void onBackPressed() {
        // Back does not just pop to the previous screen: it starts a fresh ActivityMain with the
        // scale animation, notifies AppHelper and finishes this one.
        Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
        AppHelper.onScreenChange(ActivityDetailsNote.this);
        finish();
        super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        database = new NoteDatabase(this);
        app = (GlobalVariable) getApplication();
        setupToolbar();

        // The launching Intent must carry the note as a Serializable extra under this key; every
        // field filled below comes from it.
        note = (Note) getIntent().getExtras().getSerializable("com.dream.space.note.KEY_NOTE");
        saveButton = findViewById(R.id.button_save);
        clearButton = findViewById(R.id.button_clear);
        titleInput = findViewById(R.id.etxt_title);
        bodyInput = findViewById(R.id.etxt_note);
        dateView = findViewById(R.id.txt_date);
        editPanel = findViewById(R.id.lyt_bottom);
        titleLayout = findViewById(R.id.etxt_title_layout);
        bodyLayout = findViewById(R.id.etxt_note_layout);

        saveButton.setText(R.string.txt_save);

        titleInput.setText(note.getTitle());
        bodyInput.setText(note.getContent());
        // Shows a localized prefix followed by the stored date string as saved.
        dateView.setText(getString(R.string.txt_updated) + note.getDate());

        // Starts read-only: the save/clear panel stays hidden and both inputs disabled until the
        // edit action enables them.
        editPanel.setVisibility(View.GONE);
        titleInput.setEnabled(false);
        bodyInput.setEnabled(false);
        applyInputColors();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote(note);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear only empties the on-screen fields; nothing is written until Save, and Save
                // then refuses the empty body.
                titleInput.setText("");
                bodyInput.setText("");
            }
        });
        UiHelper.applyTheme(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_note_details,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch, including unknown item ids, ends in return true, so no item is passed on
        // to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(getApplicationContext(), ActivityMain.class);
                startActivity(intent);
                overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
                finish();
                break;
            case R.id.action_delete:
                showDeleteDialog();
                break;
            case R.id.action_share:
                shareNote(titleInput.getText().toString(),bodyInput.getText().toString());
                break;
            case R.id.action_edit:
                // Turns on editing: shows the save/clear panel, enables both inputs, focuses the
                // body and asks the input method to show the keyboard for it.
                editPanel.setVisibility(View.VISIBLE);
                titleInput.setEnabled(true);
                bodyInput.setEnabled(true);
                bodyInput.requestFocus();
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(bodyInput, 0);
                Toast.makeText(getApplicationContext(),R.string.taptoedit,Toast.LENGTH_LONG).show();
                break;
        }
        return true;
    }

    // Runs once when coming back from the share chooser.
    @Override
    protected void onResume() {
        super.onResume();
        if (adPending) {
            // Cleared before the AppHelper call, so a later resume does not repeat it.
            adPending = false;
            AppHelper.onReturnFromShare(ActivityDetailsNote.this, -1, 800);
        }
    }
}
