/*
 * SQLite helper for one notes table in notes.db at schema version 1, created by onCreate the first
 * time the database is opened. Each write method opens the writable database and runs one
 * statement, matching on the note's id for update and delete, then closes the helper. getAllNotes
 * reads every row in id order into new Note objects. Callers in this code build a new helper for
 * each call.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.Note;

/**
 * The notes table. Updates and deletes find a note by its id. Each call closes the database again.
 */
public class NoteDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "notes";

    public NoteDatabase(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order matters: getAllNotes asks for all columns and reads them by position 0
        // to 3, so a column inserted ahead of date would shift every read.
        db.execSQL("CREATE TABLE " + TABLE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }

    /**
     * The id is left out, so an insert lets AUTOINCREMENT assign it and an update never changes
     * it.
     */
    private ContentValues values(Note note) {
        ContentValues values = new ContentValues();
        values.put("title", note.getTitle());
        values.put("content", note.getContent());
        values.put("date", note.getDate());
        return values;
    }

    public void addNote(Note note) {
        // The row id that insert returns is not read, so the Note passed in keeps the id it had,
        // which is 0 for a new Note; its real id is only visible after getAllNotes.
        getWritableDatabase().insert(TABLE, null, values(note));
        close();
    }

    public void updateNote(Note note) {
        // If no row has that id, SQLite changes nothing and no error is raised. The same holds for
        // the delete below.
        getWritableDatabase().update(TABLE, values(note), "id = ?", new String[]{String.valueOf(note.getId())});
        close();
    }

    public void deleteNote(Note note) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(note.getId())});
        close();
    }

    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        // With a null projection the columns come in table order, so index 0 is id and index 3 is
        // date. Ordering by id gives insertion order because AUTOINCREMENT ids only grow. The try
        // block closes the cursor before close() below shuts the database.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Note note = new Note();
                note.setId(cursor.getLong(0));
                note.setTitle(cursor.getString(1));
                note.setContent(cursor.getString(2));
                note.setDate(cursor.getString(3));
                notes.add(note);
            }
        }
        close();
        return notes;
    }
}
