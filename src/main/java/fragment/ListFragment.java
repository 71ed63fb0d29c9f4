/*
 * Form for a new note, inflated from note_form. The save button builds a Note from the two fields
 * and stamps it with GlobalVariable's date-and-time string. It inserts the note through a fresh
 * NoteDatabase and then asks the host ActivityMain to show the gallery section. The clear button
 * only empties the two fields.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velnolix.note.ActivityMain;
import com.velnolix.note.R;
import com.velnolix.note.data.GlobalVariable;

import database.NoteDatabase;

import model.Note;

/**
 * The list section, where a new note is written. Saving follows ActivityDetailsNote.saveNote: an
 * empty body is refused, an empty title is accepted. A saved note leads back to the gallery.
 */
public class ListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_form, container, false);
        EditText titleInput = view.findViewById(R.id.etxt_title);
        EditText bodyInput = view.findViewById(R.id.etxt_note);

        view.findViewById(R.id.button_save).setOnClickListener(v -> {
            // Only an exactly empty body is refused; there is no trim, so a body of two spaces is
            // saved.
            if (!bodyInput.getText().toString().equals("")) {
                Note note = new Note();
                note.setTitle(titleInput.getText().toString());
                note.setContent(bodyInput.getText().toString());
                // The application cast requires the app class to be GlobalVariable. Index 2 picks
                // the day, month, year and time pattern.
                note.setDate(((GlobalVariable) requireActivity().getApplication()).getCurrentDate(2));
                new NoteDatabase(requireContext()).addNote(note);
                // The toast is queued before the section switch, and the cast to ActivityMain
                // throws ClassCastException if another activity hosts this fragment.
                Toast.makeText(requireContext(), R.string.note_saved, Toast.LENGTH_SHORT).show();
                ((ActivityMain) requireActivity()).showFragment(R.id.navGallery);
            } else {
                // On this path nothing is written and both fields keep their text.
                Toast.makeText(requireContext(), R.string.titlename, Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.button_clear).setOnClickListener(v -> {
            // Clearing touches only the form; a note already saved stays in the database.
            titleInput.setText("");
            bodyInput.setText("");
        });
        return view;
    }
}
