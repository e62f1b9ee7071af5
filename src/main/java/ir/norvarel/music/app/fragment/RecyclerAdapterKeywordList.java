/*
 * Shows saved keywords in a RecyclerView, one row per KeywordModel, with its keyword, its message
 * and a thumbnail or media icon. addItem replaces the whole list. Rows are inflated once and
 * rebound as they scroll. Delete works on the persisted "listkeyword" file rather than on mItems:
 * the matching entry is removed, the file is rewritten, and the owning KeywordListActivity reloads
 * through getData.
 */
package ir.norvarel.music.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import ir.norvarel.music.app.KeywordListActivity;
import ir.norvarel.music.app.Model.KeywordModel;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class RecyclerAdapterKeywordList extends RecyclerView.Adapter<RecyclerAdapterKeywordList.ViewHolder> {
    /**
     * This list is held by reference, so addItem's clear and refill also change the list the
     * caller passed to the constructor.
     */
    private List<KeywordModel> mItems;
    KeywordListActivity activity;

    public RecyclerAdapterKeywordList(List<KeywordModel> items, KeywordListActivity activity) {
        mItems = items;
        this.activity = activity;
    }

    /**
     * Replaces every row rather than appending, then redraws them all, since no per-item change is
     * tracked.
     */
    public void addItem(List<KeywordModel> keywordModels) {
        this.mItems.clear();
        this.mItems.addAll(keywordModels);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyword_list_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KeywordModel model = mItems.get(position);
        // Thumbnails are cropped to fill the view, then given a 16 pixel corner radius.
        RequestOptions multi =
                new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));
        holder.keyword_txt.setText(model.getKeyword());
        holder.msg_txt.setText(model.getMsg());

        String path = model.path;
        int modeKey = model.modeKey;
        // modeKey: 1 image, 2 video, 3 document, 4 music. A pending load from an earlier row is
        // cancelled first, so it cannot overwrite this row's icon.
        Glide.with(activity).clear(holder.image);
        if (path != null && modeKey == 1) {
            Glide.with(activity).load(path).centerCrop().apply(multi).into(holder.image);
        } else if (path != null && modeKey == 2) {
            holder.image.setImageResource(R.drawable.ic_video_accent);
        } else if (path != null && modeKey == 4) {
            holder.image.setImageResource(R.drawable.ic_music_file_accent);
        } else if (path != null && modeKey == 3) {
            holder.image.setImageResource(R.drawable.ic_file_accent);
        }

        // Visibility depends only on the path. A null or empty path hides the icon whatever
        // modeKey is. A non-empty path shows it even when modeKey matched none of the cases above.
        if (path != null && path.length() > 0) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }


        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                new Anims(view);
                try {

                    Toaster.makeText(SmsActivity.context, activity.getString(R.string.delete), MotionToastStyle.DELETE);

                    // A null result is treated as an empty list, so nothing is removed and an
                    // empty list is saved.
                    List<KeywordModel> items = (List<KeywordModel>) Serialize.getInstance()
                            .readFromFile(activity, "listkeyword");
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    int index = 0;
                    for (KeywordModel item : items) {
                        if (item.getId().equals(model.getId())) {
                            // Only the first entry with a matching id is removed. Breaking right
                            // after removal stops the for-each loop from advancing its iterator
                            // over the changed list.
                            items.remove(index);
                            break;
                        }
                        index++;
                    }

                    Serialize.getInstance().saveToFile(activity, items, "listkeyword");


                    // Reload the list
                    activity.getData();


                } catch (Exception ex) {
                    // A failure while reading, matching or saving is only printed here. getData is
                    // then skipped and the rows on screen stay as they were, though the delete
                    // toast has already shown.
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView keyword_txt;
        private final TextView msg_txt;
        private final FrameLayout delete;
        private final ImageView image;


        /**
         * Each row's views are looked up once, when the row is inflated, and binding reuses these
         * references.
         */
        ViewHolder(View v) {
            super(v);
            keyword_txt = (TextView) v.findViewById(R.id.keyword_txt);
            msg_txt = (TextView) v.findViewById(R.id.msg_txt);
            delete = (FrameLayout) v.findViewById(R.id.delete);
            image = (ImageView) v.findViewById(R.id.image);
        }
    }
}
