/*
 * Holds the child views of one list row so the adapter can fill them on every bind without
 * searching the layout again, and reports taps on the row back to that adapter. newInstance looks
 * up each child by id inside the inflated row and passes the results to the constructor. The
 * constructor stores them in public final fields and puts a click listener on the row root, which
 * forwards the row's current position to the adapter's onTapz.
 */
package ir.norvarel.music.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.utils.Anims;

public class RecyclerItemViewHolderOrderReject extends RecyclerView.ViewHolder {
     /**
      * The fields are public so the adapter reads and sets them directly. One holder is reused for
      * many rows, so any view the adapter changes for one row keeps that state until the next bind
      * sets it again.
      */
     public final TextView mItemTextViewName;
     public final TextView mItemTextViewPrice;
     public final TextView mItemTextViewPriceByDiscount;
     public final ImageView aImageView;
     public final TextView mItemTextViewDes;
     public final RelativeLayout aButton;
   public final ImageView aImageViewlogo;
   public final TextView mItemTextViewNameNick;
   public final LinearLayout simLayout;
   public final TextView simDes;
   public final ImageView simImage;
   public final TextView simple_date;
   public final TextView code;
  /**
   * The child views arrive already found, so all id lookups stay in newInstance. itemView has to
   * be the row root, because RecyclerView attaches, measures and recycles that view as this
   * holder's itemView.
   */
  public RecyclerItemViewHolderOrderReject(View itemView,  final RecyclerAdapterOrderReject aRecyclerAdapterKala,
                                           final TextView mItemTextViewName, final TextView mItemTextViewPrice,
                                           final TextView mItemTextViewPriceByDiscount, final ImageView aImageView,
                                           final TextView mItemTextViewDes, final RelativeLayout aButton,
                                           final ImageView aImageViewlogo,final TextView mItemTextViewNameNick,

                                           final LinearLayout simLayout,
                                           final TextView simDes,
                                           final ImageView simImage,
                                           final TextView simple_date,
                                           final   TextView code
  ) {
        super(itemView);
        this.mItemTextViewName = mItemTextViewName;
        this.mItemTextViewPrice = mItemTextViewPrice;
        this.mItemTextViewPriceByDiscount = mItemTextViewPriceByDiscount;
        this.aImageView = aImageView;
        this.mItemTextViewDes = mItemTextViewDes;
        this.aButton = aButton;
        this.aImageViewlogo = aImageViewlogo;

        this.mItemTextViewNameNick = mItemTextViewNameNick;
       this.simLayout = simLayout;
       this.simDes = simDes;
       this.simImage = simImage;
       this.simple_date = simple_date;
       this.code = code;
      // The listener is on the whole row, not on aButton. A tap anywhere in the row that no child
      // consumes reaches it.
      itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // The position is read when the tap happens, not captured in the constructor,
                // because the holder is rebound to other rows. While the holder is unbound or an
                // adapter update is still pending, getAdapterPosition returns
                // RecyclerView.NO_POSITION (-1), and that value goes to onTapz unchanged.
                aRecyclerAdapterKala.onTapz(getAdapterPosition());
            }
        });

    }

    /**
     * Each child is resolved by its id in the given row. findViewById returns null for an id the
     * inflated layout lacks, and that null is stored in the matching field. The row layout
     * therefore needs all thirteen ids for every field to be usable.
     */
    public static RecyclerItemViewHolderOrderReject newInstance(RecyclerAdapterOrderReject parent, View itemView) {
        TextView mItemTextViewName = itemView.findViewById(R.id.itemTextViewName);
        TextView mItemTextViewNameNick = itemView.findViewById(R.id.itemTextViewNameNick);
        TextView mItemTextViewPrice = itemView.findViewById(R.id.itemTextViewPrice);
        TextView mItemTextViewPriceByDiscount = itemView.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView aImageView = itemView.findViewById(R.id.itemImage);
        TextView mItemTextViewDes = itemView.findViewById(R.id.itemTextViewDes);
        RelativeLayout aButton = itemView.findViewById(R.id.fab_add_basket);
        ImageView aImageViewlogo = itemView.findViewById(R.id.item_list_logo);
        TextView simDes = itemView.findViewById(R.id.sim_des);
        LinearLayout simLayout = itemView.findViewById(R.id.sim_layuot);
        ImageView simImage = itemView.findViewById(R.id.sim_image);
        TextView simple_date = itemView.findViewById(R.id.simple_date);
        // The constructor arguments follow the constructor's order, not this lookup order. For
        // example, mItemTextViewNameNick is found second but passed as the eighth view. Swapping
        // two TextViews would still compile, so the order has to be kept by hand.
        TextView code = itemView.findViewById(R.id.code);
        // Return a new holder instance
        return new RecyclerItemViewHolderOrderReject(itemView, parent,
                mItemTextViewName,
                mItemTextViewPrice,
                mItemTextViewPriceByDiscount,
                aImageView,
                mItemTextViewDes,
                aButton, aImageViewlogo, mItemTextViewNameNick,
                simLayout,simDes,simImage,simple_date,code
);
    }
}
