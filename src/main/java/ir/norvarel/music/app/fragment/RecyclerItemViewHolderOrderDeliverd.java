/*
 * Holds the views of one row for RecyclerAdapterOrderDeliverd and forwards row taps to it.
 * newInstance finds the six views in the inflated layout and passes them to the constructor. The
 * constructor stores them and attaches a click listener that plays Anims and calls adapter.onTapz
 * with the row's current position.
 */
package ir.norvarel.music.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.utils.Anims;

public class RecyclerItemViewHolderOrderDeliverd extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final TextView mItemTextViewDes;
    public final RelativeLayout aButton;

    public RecyclerItemViewHolderOrderDeliverd(final View itemView, final RecyclerAdapterOrderDeliverd adapter, TextView itemTextViewName,
                                               TextView itemTextViewPrice,
                                               TextView itemTextViewPriceByDiscount,
                                               ImageView itemImage, TextView itemTextViewDes, RelativeLayout fab_add_basket) {
        super(itemView);
        this.mItemTextViewName = itemTextViewName;
        this.mItemTextViewPrice = itemTextViewPrice;
        this.mItemTextViewPriceByDiscount = itemTextViewPriceByDiscount;
        this.aImageView = itemImage;
        this.mItemTextViewDes = itemTextViewDes;
        this.aButton = fab_add_basket;
        // One listener per holder; it serves whichever item is bound to the row later.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // getAdapterPosition is read at tap time, so moves are reflected. It is
                // NO_POSITION, -1, while the holder is unbound or an update is pending, and onTapz
                // receives that value as is.
                adapter.onTapz(getAdapterPosition());
            }

        });

    }

    /**
     * Finds each view once per holder, so binds reuse these references.
     */
    public static RecyclerItemViewHolderOrderDeliverd newInstance(RecyclerAdapterOrderDeliverd adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView itemTextViewPrice = parent.findViewById(R.id.itemTextViewPrice);
        TextView itemTextViewPriceByDiscount = parent.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView itemImage = parent.findViewById(R.id.itemImage);
        TextView itemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        RelativeLayout aButton = parent.findViewById(R.id.fab_add_basket);

        RecyclerItemViewHolderOrderDeliverd viewHolder = new RecyclerItemViewHolderOrderDeliverd(parent, adapter,
                itemTextViewName, itemTextViewPrice, itemTextViewPriceByDiscount, itemImage,
                itemTextViewDes, aButton);
        return viewHolder;
    }
}
