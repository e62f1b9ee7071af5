/*
 * Shows each CountryWrapper as one item_row_group row, with its hint as the title and the size of
 * its aListCountry as the count. The list is kept by reference, so a list filled elsewhere shows
 * its current contents each time rows are bound.
 */
package ir.norvarel.music.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.CountryWrapper;

import java.util.List;

/**
 * Lists the contact groups: each row shows the group's title and its number of members.
 */
public class RecyclerAdapterGroup extends RecyclerView.Adapter<RecyclerAdapterGroup.ViewHolder> {

    /**
     * Assigned only in the constructor and read, never changed, by this adapter.
     */
    private List<CountryWrapper> mItems;

    public RecyclerAdapterGroup(List<CountryWrapper> items) {
        mItems = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtTitle;
        private final TextView txtCount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtCount = itemView.findViewById(R.id.txt_count);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so the constructor needs no context.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryWrapper item = mItems.get(position);
        holder.txtTitle.setText(item.hint);
        // The count is the number of phone entries, not of contacts. When FragmentSmsMenu fills
        // the list, a member with two numbers counts twice.
        holder.txtCount.setText(String.valueOf(item.aListCountry.size()));
    }
}
