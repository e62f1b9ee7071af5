/*
 * Lists saved link strings, with add, delete and share buttons on each row. Add appends the link
 * to the edit field of the live FragmentSmsInfo, when one is attached with a view, and then
 * finishes SendedLinkActivity. Delete removes the link from the list stored under "linklist"
 * through Serialize, then asks the activity to reload with getData. Share passes the text to
 * ShareUtil. The add button's visibility follows showBtnAdd.
 */
package ir.norvarel.music.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.norvarel.music.app.SendedLinkActivity;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.ShareUtil;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class RecyclerAdapterLinkList
        extends RecyclerView.Adapter<RecyclerAdapterLinkList.ViewHolder> {

    private List<String> mItems;
    SendedLinkActivity activity;

    /**
     * Defaults to true. showBtnAddM does not notify the adapter, so rows already on screen keep
     * their state until they are bound again.
     */
    boolean showBtnAdd = true;

    public void showBtnAddM(boolean showBtnAdd) {
        this.showBtnAdd = showBtnAdd;
    }

    public RecyclerAdapterLinkList(List<String> strings, SendedLinkActivity activity) {
        mItems = strings;
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextView;
        private final FrameLayout add;
        private final FrameLayout delete;
        private final FloatingActionButton fab_share;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.list_item);
            add = itemView.findViewById(R.id.add);
            delete = itemView.findViewById(R.id.delete);
            fab_share = itemView.findViewById(R.id.fab_share);
        }
    }

    /**
     * تعداد آیتم های آداپتور
     *
     * @return count
     */
    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * اضافه کردن یک رشته به آیتم های آداپتور
     *
     * @param text رشته
     */
    public void addItem(String text) {
        mItems.add(text);
        notifyDataSetChanged();
    }

    /**
     * Replaces all adapter items with the given list.
     *
     * @param list items
     */
    public void addItem(List<String> list) {
        // The list is cleared before copying. If the argument is mItems itself, the result is
        // empty.
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * ایجاد Item های آداپتور
     *
     * @param parent   parent
     * @param viewType viewType
     * @return ViewHolder
     */
    @NonNull
    @Override
    public RecyclerAdapterLinkList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                 int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_list_row, parent, false);
        return new ViewHolder(v);
    }

    /**
     * بایند کردن Item های آداپتور
     *
     * @param holder   ViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapterLinkList.ViewHolder holder,
                                 int position) {

        String item = mItems.get(position);
        holder.mTextView.setText(item);
        // Visibility is set both ways because rows are recycled and would otherwise keep a
        // previous row's state.
        if(showBtnAdd) {
            holder.add.setVisibility(View.VISIBLE);
        } else {
            holder.add.setVisibility(View.GONE);
        }

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // The link is appended, with a leading space, only when the fragment exists, is
                // added and has both an activity and a view. The activity finishes in every case.
                if (FragmentSmsInfo.context != null && FragmentSmsInfo.context.getActivity() != null && FragmentSmsInfo.context.getView() != null
                        && FragmentSmsInfo.context.isAdded()) {
                    FragmentSmsInfo.context.edt.append(" " + mItems.get(position));
                }

                activity.finish();

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // The delete toast is shown before the stored list changes, and it appears even if
                // that change fails.
                Toaster.makeText(SmsActivity.context, activity.getString(R.string.delete), MotionToastStyle.DELETE);
                try {

                    // The delete works on the stored list, not on mItems; a null read is treated
                    // as an empty list. remove drops only the first equal string, so duplicates
                    // stay, and getData then reloads the rows.
                    List<String> data = (List<String>) Serialize.getInstance().readFromFile(activity, "linklist");

                    if (data == null) {
                        data = new ArrayList<>();
                    }

                    //remove link from list
                    data.remove(item);

                    Serialize.getInstance().saveToFile(activity, data, "linklist");

                    activity.getData();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                try {
                    // Any exception from sharing is printed and otherwise ignored.
                    ShareUtil.shareText(activity, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
