/*
 * Shows the saved send history as a vertical list. It reads the "smsLast" list merged with the
 * local batch files through Serialize, uses an empty list when nothing comes back, and passes the
 * list and this fragment to RecyclerAdapterLast.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.utils.Serialize;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the past sends kept under "smsLast" (with the batches split into local files), one row each.
 */
public class FragmentLast extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_last, container, false);
        // The overload with true also appends the lists read from the local directory, after the
        // lists held in the main file.
        List<List<Country>> aList = Serialize.getInstance().readFromFile(getActivity(), "smsLast", true);
        // readFromFile returns null for a null context, a missing main file or a failed read, so
        // the adapter always gets a list, even if it is empty.
        if (aList == null) aList = new ArrayList<>();
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new RecyclerAdapterLast(this, aList));
        return v;
    }
}
