/*
 * Gallery list whose layout root is itself a ListView, filled once in onCreateView with every note
 * in id order. Each row is the platform's two-line item, showing the title above the date. The
 * list is not refreshed while shown. A tap puts the tapped Note into an intent for
 * ActivityDetailsNote, asks AppHelper for an interstitial, starts the details screen and finishes
 * the host activity.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velnolix.note.ActivityDetailsNote;
import com.velnolix.note.R;

import database.NoteDatabase;

import helper.AppHelper;

import model.Note;

/**
 * The gallery section: every stored note with its title and date. A tap opens the note's details.
 */
public class NotesFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires fragment_notes to have a ListView as its root element.
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_notes, container, false);
        // Giving text1 as the field id makes ArrayAdapter's own binding write each Note's
        // toString() into that view; the override below then replaces it with the title.
        listView.setAdapter(new ArrayAdapter<Note>(requireContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, new NoteDatabase(requireContext()).getAllNotes()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The list from getAllNotes holds no nulls, so getItem returns a Note here. A
                // title or date stored as NULL shows as an empty line, because TextView treats
                // null text as empty.
                Note note = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(note.getTitle());
                ((TextView) view.findViewById(android.R.id.text2)).setText(note.getDate());
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(requireContext(), ActivityDetailsNote.class);
            // Note is Serializable, which lets it go into the intent as an extra under this key.
            intent.putExtra("com.dream.space.note.KEY_NOTE", (Note) parent.getItemAtPosition(position));
            AppHelper.onScreenChange(requireActivity());
            startActivity(intent);
            // overridePendingTransition takes effect only when called right after startActivity or
            // finish, so it has to stay between those two calls. finish removes the gallery's
            // activity from the back stack.
            requireActivity().overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            requireActivity().finish();
        });
        return listView;
    }
}
