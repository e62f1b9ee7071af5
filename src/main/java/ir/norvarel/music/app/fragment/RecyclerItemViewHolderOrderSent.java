/*
 * Caches the fourteen child views of one list row, including the distrub image, so the adapter can
 * set their content on each bind without searching the layout. newInstance resolves every child by
 * id inside the inflated row. The constructor stores the results in final fields and registers a
 * click listener on the row root. On each tap the listener forwards the holder's current adapter
 * position to the adapter's onTapz, so the adapter decides what a tap does.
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

public class RecyclerItemViewHolderOrderSent extends RecyclerView.ViewHolder {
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
    /**
     * distrub is an extra image next to the thirteen views that the order-reject holder also has.
     * Like the other fields, it is public for the adapter to set directly.
     */
    public final ImageView distrub;
    public final TextView simple_date;
   public final TextView code;
  /**
   * The first parameter is named parent, but it is the row root: newInstance passes itemView. The
   * second is the adapter that receives the tap callback.
   */
  public RecyclerItemViewHolderOrderSent(final View parent,final RecyclerAdapterOrderSent aRecyclerAdapterKala,
                                         final TextView mItemTextViewName,final TextView mItemTextViewPrice,
                                         final TextView mItemTextViewPriceByDiscount, final ImageView aImageView,
                                         final TextView mItemTextViewDes, final RelativeLayout aButton,
                                         final ImageView aImageViewlogo,final TextView mItemTextViewNameNick,
                                         final LinearLayout simLayout,
                                         final TextView simDes,
                                         final ImageView simImage,
                                         final ImageView distrub,
                                         final TextView simple_date,
                                         final TextView code
  ) {
        // super needs the row root so that RecyclerView can attach and recycle it as this holder's
        // itemView.
        super(parent);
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
        this.distrub=distrub;
     this.simple_date = simple_date;
     this.code = code;
      // The listener sits on the row root rather than on aButton. Taps anywhere in the row reach
      // it unless a child view consumes them first.
      parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // The position is taken at tap time because the holder is rebound to other rows as
                // the list scrolls. If the holder is unbound or an update is pending,
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1), which is forwarded to
                // onTapz as is.
                aRecyclerAdapterKala.onTapz(getAdapterPosition());
            }
        });

    }
   /**
    * parent is the adapter here. Each findViewById returns null when the row layout has no view
    * with that id, and the null is kept in the corresponding field.
    */
   public static RecyclerItemViewHolderOrderSent newInstance(RecyclerAdapterOrderSent parent, View itemView) {
        TextView mItemTextViewName = itemView.findViewById(R.id.itemTextViewName);
        TextView  mItemTextViewNameNick = itemView.findViewById(R.id.itemTextViewNameNick);
        TextView mItemTextViewPrice = itemView.findViewById(R.id.itemTextViewPrice);
        TextView mItemTextViewPriceByDiscount = itemView.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView aImageView = itemView.findViewById(R.id.itemImage);
        TextView mItemTextViewDes = itemView.findViewById(R.id.itemTextViewDes);
        RelativeLayout aButton = itemView.findViewById(R.id.fab_add_basket);
        ImageView aImageViewlogo = itemView.findViewById(R.id.item_list_logo);
        TextView simDes = itemView.findViewById(R.id.sim_des);
        LinearLayout simLayout = itemView.findViewById(R.id.sim_layuot);
        ImageView simImage = itemView.findViewById(R.id.sim_image);
        ImageView distrub = itemView.findViewById(R.id.distrub);
        TextView simple_date = itemView.findViewById(R.id.simple_date);
        // The constructor call passes these in the constructor's order, not this lookup order. For
        // example, mItemTextViewNameNick moves from second to eighth place. Several arguments
        // share a type, so a swap would compile silently.
        TextView code = itemView.findViewById(R.id.code);
        // Return a new holder instance
        return new RecyclerItemViewHolderOrderSent(itemView, parent,
                mItemTextViewName,
                mItemTextViewPrice,
                mItemTextViewPriceByDiscount,
                aImageView,
                mItemTextViewDes,
                aButton, aImageViewlogo, mItemTextViewNameNick,
                simLayout,simDes,simImage,distrub,simple_date,code
                );
    }

}
