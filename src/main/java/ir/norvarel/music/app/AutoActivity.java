/*
 * Hosts the auto-answer screen by placing FragmentAutoReplay and a new FragmentSmsContactList into
 * their two containers when it is created. The contact list publishes itself through the static
 * fields FragmentSmsContactList.context and recyclerAdapter, which other code reads directly. When
 * this screen is destroyed, those fields are pointed back at the list that FragmentHome owns,
 * provided that list still has a view.
 */
package ir.norvarel.music.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.fragment.FragmentAutoReplay;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;
import ir.norvarel.music.app.fragmentAuto.RecyclerAdapterContactList;

/**
 * The auto-answer screen: FragmentAutoReplay above a contact list of its own. FragmentSmsContactList
 * opens it when no list is shown.
 */
public class AutoActivity extends AppCompatActivity {
    /**
     * Kept so onDestroy can tell whether the static context still refers to this screen's list and
     * not to one created later.
     */
    FragmentSmsContactList fragmentSmsContactList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        fragmentSmsContactList = new FragmentSmsContactList();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.auto_replay_container, new FragmentAutoReplay())
                .replace(R.id.contact_list_container, fragmentSmsContactList)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The contact list's statics point at the list created last, this screen's: hand them
        // back to the main screen's list while it is still shown.
        if (FragmentSmsContactList.context == fragmentSmsContactList && FragmentHome.context != null
                && FragmentHome.context.fragmentSmsContactList.getView() != null) {
            FragmentSmsContactList.context = FragmentHome.context.fragmentSmsContactList;
            // The adapter is read back from the main list's own RecyclerView, so calls through the
            // static recyclerAdapter update the rows that are on screen again.
            RecyclerView recyclerView = FragmentSmsContactList.context.getView().findViewById(R.id.recyclerView);
            FragmentSmsContactList.recyclerAdapter = (RecyclerAdapterContactList) recyclerView.getAdapter();
        }
    }
}
