/*
 * Shows saved split files in a RecyclerView and deletes them from both the list and storage. The
 * constructor takes the fragment and a live list that the adapter changes in place.
 * onCreateViewHolder captures the Context that scaleView later needs, and onBindViewHolder fills
 * each row from a SplitFile. onTapz and onTapzDelete turn a row position into its SplitFile.
 * Deletions rewrite the "smsSaved" store through Serialize, remove files on a background thread,
 * then call the fragment's getData.
 */
package ir.norvarel.music.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.SplitFile;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class RecyclerAdapterSaved extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_ITEM = 1;
    /**
     * Set only in onCreateViewHolder, so scaleView must not run before the first holder has been
     * created.
     */
    private Context context;
    /**
     * The caller's list object itself, so every add, clear and remove here also changes it.
     */
    private List<SplitFile> mItemList;
    private FragmentSaved fragmentActivity;


    public RecyclerAdapterSaved(FragmentSaved fragmentActivity, List<SplitFile> aList) {
        this.mItemList = aList;
        this.fragmentActivity = fragmentActivity;
    }

    public void scaleView(View v) {
        Animation scaleZ = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        v.startAnimation(scaleZ);
    }


    /**
     * Appends to the current items rather than replacing them, then redraws every row.
     */
    public void addItem(List<SplitFile> items) {
        mItemList.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItem() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the list on the UI thread first so the rows disappear at once, while the file
     * deletes run on a separate thread.
     */
    public void removeItems() {
        // keep a copy so the files can still be deleted after the list is cleared
        final List<SplitFile> deleteList = new ArrayList<>(mItemList);
        mItemList.clear();
        notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SplitFile aSplitFile : deleteList) {
                    File fileTmp = new File(aSplitFile.path);
                    fileTmp.delete();
                }
            }
        }).start();


        // Persists the cleared state under "smsSaved" before handing control back to the fragment
        // through getData.
        Serialize.getInstance().saveToFile(fragmentActivity.getActivity(), null, "smsSaved");
        fragmentActivity.getData();
    }

    /**
     * Counts the entries whose path equals the tapped one and calls remove that many times. It
     * then saves the remaining list under "smsSaved" and redraws before the file is deleted in the
     * background.
     */
    public void removeItem(final SplitFile aSplitFile) {
        List<SplitFile> deleteList = new ArrayList<>();
        for (SplitFile aSp : mItemList) {
            if (aSp.path.equals(aSplitFile.path)) {
                deleteList.add(aSplitFile);
            }
        }
        for (SplitFile aDel : deleteList) {
            mItemList.remove(aSplitFile);
        }
        Serialize.getInstance().saveToFile(fragmentActivity.getActivity(), mItemList, "smsSaved");
        notifyDataSetChanged();

        new Thread(new Runnable() {
            @Override
            public void run() {
                File fileTmp = new File(aSplitFile.path);
                fileTmp.delete();
            }
        }).start();
        Toaster.makeText(SmsActivity.context, SmsActivity.context.getString(R.string.delete),
                SmsActivity.context.getString(R.string.delete), MotionToastStyle.DELETE);
        fragmentActivity.getData();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();

        return RecyclerItemViewHolderSaved.newInstance(this,
                LayoutInflater.from(context).inflate(R.layout.recycler_item_saved, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final RecyclerItemViewHolderSaved vh = (RecyclerItemViewHolderSaved) viewHolder;
        SplitFile aSplitFile = mItemList.get(position);
        // Hides the extension, so a name "team.txt" shows as "team"; replace drops every ".txt",
        // not only a trailing one.
        vh.mItemTextViewName.setText(aSplitFile.name.replace(".txt", ""));
        vh.mItemTextViewDes.setText(aSplitFile.type + " " + aSplitFile.num + " " + fragmentActivity.getString(R.string.phone));
    }

    /**
     * Treats a null list as empty, so getItemCount returns 0 instead of throwing.
     */
    public int getBasicItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Fades the view from invisible to fully opaque over one second, fast at first and then
     * slowing.
     */
    public synchronized void ani(View view) {
        final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());

        fadeInAnimation.setDuration(1000);
        view.startAnimation(fadeInAnimation);
    }

    /**
     * The position indexes the current list, so it must still be in range when the tap arrives.
     */
    public void onTapzDelete(int position) {
        removeItem(mItemList.get(position));
    }

    public void onTapz(int position) {
        fragmentActivity.onTapz(mItemList.get(position));
    }
}
