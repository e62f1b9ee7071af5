/*
 * Keeps references to the child views of one list row so the adapter can bind data to them without
 * repeated lookups, and sends row taps back to the adapter. newInstance finds fourteen child views
 * by id in the inflated row, including the distrub image. It hands them to the constructor, which
 * stores them in final fields and attaches a click listener to the row root. Each tap calls the
 * adapter's onTapz with the position the holder has at that moment.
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

public class RecyclerItemViewHolderOrderSend extends RecyclerView.ViewHolder {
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
     * distrub is the one view this holder has beyond the thirteen used by the order-reject holder.
     * The adapter reads it like any other public field.
     */
    public final   ImageView distrub;
    public final   TextView simple_date;
 public final    TextView code;
  /**
   * Despite its name, the first parameter is the row root view, not the RecyclerView. newInstance
   * passes itemView here, and both super and the click listener use it.
   */
  public RecyclerItemViewHolderOrderSend(final View parent, final  RecyclerAdapterOrderSend aRecyclerAdapterKala,
                                         final TextView mItemTextViewName, final TextView mItemTextViewPrice,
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
        // The row root must be handed to super first. RecyclerView positions and recycles it as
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
      // Attaching the listener to the root makes the whole row tappable. A child that consumes the
      // touch itself keeps the tap from reaching this listener.
      parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // getAdapterPosition is evaluated per tap, so a recycled holder reports the row it
                // is bound to now. While it is unbound or a layout update is pending, the value is
                // RecyclerView.NO_POSITION (-1), and onTapz receives that unchanged.
                aRecyclerAdapterKala.onTapz(getAdapterPosition());
            }
        });

    }
   /**
    * Here parent is the adapter, not a view. It only becomes the target of the click callback. Any
    * id missing from the row layout yields a null from findViewById, and that null is stored in
    * the field.
    */
   public static RecyclerItemViewHolderOrderSend newInstance(RecyclerAdapterOrderSend parent, View itemView) {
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
        // The arguments below must match the constructor's parameter order. mItemTextViewNameNick
        // is found second but passed eighth among the views, and distrub goes between simImage and
        // simple_date. The compiler cannot catch a swap between two views of the same type.
        TextView code = itemView.findViewById(R.id.code);
        // Return a new holder instance
        return new RecyclerItemViewHolderOrderSend(itemView, parent,
                mItemTextViewName,
                mItemTextViewPrice,
                mItemTextViewPriceByDiscount,
                aImageView,
                mItemTextViewDes,
                aButton, aImageViewlogo, mItemTextViewNameNick,
                simLayout,simDes,simImage,distrub,simple_date,code);
    }

}
