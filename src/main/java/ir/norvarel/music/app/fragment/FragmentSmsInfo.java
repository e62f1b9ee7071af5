/*
 * Inflates the first page and keeps the latest instance in a static field and its text box in a
 * public field, where other classes can reach them.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;

/**
 * Page 0 of the main screen: the message box that saved links are put into.
 */
public class FragmentSmsInfo extends Fragment {
    public static FragmentSmsInfo context;
    public EditText edt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwritten on each view creation, so it refers to the page created most recently.
        context = this;
        View v = inflater.inflate(R.layout.fragment_sms_info, container, false);
        // edt stays null until onCreateView has run.
        edt = v.findViewById(R.id.edt_msg);
        return v;
    }
}
