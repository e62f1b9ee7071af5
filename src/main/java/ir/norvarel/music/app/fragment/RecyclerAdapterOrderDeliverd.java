/*
 * Backs a RecyclerView with a list of Country records and draws each row as one text label plus a
 * date. The constructor keeps the caller's list by reference, so addItem and clearItem change that
 * same list and then redraw every row with notifyDataSetChanged. The Context that scaleView needs
 * is taken from the parent in onCreateViewHolder, so scaleView works only after at least one
 * holder has been created.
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

import ir.norvarel.music.app.Model.Country;

import java.util.List;

public class RecyclerAdapterOrderDeliverd extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns this for every position, so one layout and one holder class serve
     * all rows.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    private List<Country> mItemList;
    private Context context;
    private FragmentOrderDeliverd fragmentActivity;

    public RecyclerAdapterOrderDeliverd(final FragmentOrderDeliverd fragmentActivity, List<Country> list) {
        this.mItemList = list;
        this.fragmentActivity = fragmentActivity;
    }

    public void scaleView(final View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        view.startAnimation(a);
    }

    public void addItem(List<Country> addedItemList, int position) {
        mItemList.addAll(addedItemList);
        notifyDataSetChanged();
    }

    public void clearItem() {
        mItemList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order, parent, false);
        // Kept for scaleView, which loads its animation resource with this Context.
        context = parent.getContext();


        return RecyclerItemViewHolderOrderDeliverd.newInstance(this, view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        RecyclerItemViewHolderOrderDeliverd holder = (RecyclerItemViewHolderOrderDeliverd) recyclerViewHolder;
        Country item = mItemList.get(i);

        // A null or empty name falls back to the code. For example, name "Ann" gives "Ann "
        // followed by the result, while name "" gives the code followed by the result.
        if (item.name != null && item.name.length() != 0) {
            holder.mItemTextViewName.setText(item.name + " " + item.getResult());
        } else {
            holder.mItemTextViewName.setText(item.code + " " + item.getResult());
        }

        holder.mItemTextViewDes.setText(item.getDate());

    }

    public int getBasicItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onTapz(int whicPosition) {


    }


    @Override
    public int getItemCount() {
        return getBasicItemCount() ;
    }

    /**
     * Fades the view in from fully transparent to opaque over 1000 ms, slowing toward the end.
     * Calls are serialised on the adapter instance.
     */
    public synchronized void ani(View view) {
        final Animation a = new AlphaAnimation(0.0f, 1.0f);
        a.setInterpolator(new DecelerateInterpolator());
        a.setDuration(1000);
        view.startAnimation(a);
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
