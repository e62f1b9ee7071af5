/*
 * Lists saved auto-reply texts, and each row offers pick, delete and share actions. Picking copies
 * the text into the attached auto-reply fragment's edit box and closes the host activity. Deleting
 * edits the "textlistauto" store through Serialize and asks the activity to run getData. Sharing
 * passes the text to ShareUtil.
 */
package ir.norvarel.music.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.norvarel.music.app.SendedTextActivityAutoReplay;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.ShareUtil;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class RecyclerAdapterTextListAutoReplay extends RecyclerView.Adapter<RecyclerAdapterTextListAutoReplay.ViewHolder> {
    /**
     * The caller's list object; addItem clears and refills it in place.
     */
    private List<String> mItems;
    SendedTextActivityAutoReplay activity;

    public RecyclerAdapterTextListAutoReplay( List<String> items, SendedTextActivityAutoReplay activity) {
        this.mItems = items;
        this.activity = activity;

    }

    /**
     * Replaces the contents instead of appending, so three items followed by addItem of two leaves
     * two.
     */
    public void addItem(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        final String item = mItems.get(position);
        holder.mTextView.setText(item);

        // The listener captures this bind's position and reads mItems at click time, so the list
        // must still hold that index when tapped.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // Writes to the fragment's edit box only while the fragment is attached and has a
                // view; the activity finishes either way.
                if (FragmentAutoReplay.context != null && FragmentAutoReplay.context.getActivity() != null && FragmentAutoReplay.context.getView() != null && FragmentAutoReplay.context.isAdded()) {
                    FragmentAutoReplay.context.editText.setText(mItems.get(position));
                }
                activity.finish();
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // The toast appears before the store is touched, so it shows even if reading or
                // saving fails.
                Toaster.makeText(SmsActivity.context, activity.getString(R.string.delete), MotionToastStyle.DELETE);
                try {

                    // Deletion works on the stored copy, not on mItems. A missing store starts
                    // empty, and List.remove drops only the first equal text, so duplicates need
                    // several deletes.
                    List<String> list = (List<String>) Serialize.getInstance().readFromFile(activity, "textlistauto");
                    if (list == null) {
                        list = new ArrayList<String>();
                    }
                    list.remove(item);
                    Serialize.getInstance().saveToFile(activity, list, "textlistauto");
                    activity.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shares the text bound to this row rather than looking it up by position.
        holder.fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                try {
                    ShareUtil.shareText(activity, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final FrameLayout add;
        private final FrameLayout delete;
        private final FloatingActionButton fab_share;


        /**
         * Looks up the four views once per inflated row so later binds reuse them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.list_item);
            add = itemView.findViewById(R.id.add);
            delete = itemView.findViewById(R.id.delete);
            fab_share = itemView.findViewById(R.id.fab_share);
        }

    }
}
