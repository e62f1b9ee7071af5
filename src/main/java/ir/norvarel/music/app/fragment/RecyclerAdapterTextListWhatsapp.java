/*
 * Lists saved message texts for the multi-text screens, with pick, delete and share actions on
 * each row. Picking hands the text to whichever of the WhatsApp and SMS multi-text activities is
 * open and not finishing, then closes the host activity. Deleting edits the "textlist" store
 * through Serialize and calls the activity's getData. Sharing passes the text to ShareUtil.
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

import ir.norvarel.music.app.SendedTextWhatsappActivity;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.SmsMultiTextActivity;
import ir.norvarel.music.app.WhatsappMultiTextActivity;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.ShareUtil;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class RecyclerAdapterTextListWhatsapp extends RecyclerView.Adapter<RecyclerAdapterTextListWhatsapp.ViewHolder> {
    /**
     * The same object the caller passed in; both addItem overloads change it in place.
     */
    private List<String> mItems;
    SendedTextWhatsappActivity activity;

    public RecyclerAdapterTextListWhatsapp(List<String> items, SendedTextWhatsappActivity activity) {
        this.mItems = items;
        this.activity = activity;

    }

    /**
     * Clears and refills the shared list, so the result holds exactly the given items.
     */
    public void addItem(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Appends one text at the end without touching the store.
     */
    public void addItem(String text) {

        mItems.add(text);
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

        // Reads mItems at click time with the position from this bind, so that index must still
        // exist when the tap arrives.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // Both targets are checked independently, so when both screens are alive each one
                // receives the text.
                if (WhatsappMultiTextActivity.context != null&&!WhatsappMultiTextActivity.context.isFinishing()) {
                    WhatsappMultiTextActivity.context.addText(mItems.get(position));
                }
                if (SmsMultiTextActivity.context != null&&!SmsMultiTextActivity.context.isFinishing()) {
                    SmsMultiTextActivity.context.addText(mItems.get(position));
                }
                // Finishes even when neither screen took the text.
                activity.finish();
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // Shown before the store is read, so it appears even when the delete fails.
                Toaster.makeText(SmsActivity.context, activity.getString(R.string.delete), MotionToastStyle.DELETE);
                try {

                    // Works on the stored list rather than mItems. A missing store becomes an
                    // empty list, and remove drops only the first equal string.
                    List<String> list = (List<String>) Serialize.getInstance().readFromFile(activity, "textlist");
                    if (list == null) {
                        list = new ArrayList<String>();
                    }
                    list.remove(item);
                    Serialize.getInstance().saveToFile(activity, list, "textlist");
                    activity.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Uses the text captured at bind time.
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
         * Views are resolved once per inflated row and reused across binds.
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
