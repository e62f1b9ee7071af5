/*
 * Holds the views of one row for RecyclerAdapterLast. newInstance resolves them from the inflated
 * layout, and they are exposed as public final fields for the adapter to fill. Taps on the row
 * only play the Anims effect; nothing here calls an adapter method.
 */
package ir.norvarel.music.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.utils.Anims;

public class RecyclerItemViewHolderLast extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewName;
    public final TextView mItemTextViewPrice;
    public final TextView mItemTextViewPriceByDiscount;
    public final ImageView aImageView;
    public final TextView mItemTextViewDes;
    public final RelativeLayout aButton;
    public final ImageView delete;
    public final ImageView aImageViewlogo;
    public final ImageView sendIcon;
    public final  TextView des2;
    public final  TextView simple_date;



    /**
     * Takes the views ready-made so that the factory does every findViewById; the constructor only
     * stores them and installs the tap listener.
     */
    public RecyclerItemViewHolderLast(final View itemView, final RecyclerAdapterLast adapter, TextView itemTextViewName,
                                      TextView itemTextViewPrice,
                                      TextView itemTextViewPriceByDiscount,
                                      ImageView itemImage, TextView itemTextViewDes, RelativeLayout fab_add_basket, ImageView delete, ImageView aImageViewlogo,
                                      ImageView sendIcon, TextView des2, TextView simple_date) {
        super(itemView);
        this.mItemTextViewName = itemTextViewName;
        this.mItemTextViewPrice = itemTextViewPrice;
        this.mItemTextViewPriceByDiscount = itemTextViewPriceByDiscount;
        this.aImageView = itemImage;
        this.mItemTextViewDes = itemTextViewDes;
        this.aButton = fab_add_basket;
        this.delete = delete;
        this.aImageViewlogo = aImageViewlogo;
        this.sendIcon = sendIcon;
        this.des2 = des2;
        this.simple_date = simple_date;
        // The listener is set once per holder, so it serves every item later bound to this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
            }
        });

    }

    /**
     * findViewById returns null when the layout lacks an ID, and the matching field then stays
     * null, so the adapter must not use a field its layout does not define.
     */
    public static RecyclerItemViewHolderLast newInstance(RecyclerAdapterLast adapter, View parent) {
        TextView itemTextViewName = parent.findViewById(R.id.itemTextViewName);
        TextView itemTextViewPrice = parent.findViewById(R.id.itemTextViewPrice);
        TextView itemTextViewPriceByDiscount = parent.findViewById(R.id.itemTextViewPriceByDiscount);
        ImageView itemImage = parent.findViewById(R.id.itemImage);
        TextView itemTextViewDes = parent.findViewById(R.id.itemTextViewDes);
        // The generic findViewById casts at this assignment, so a view of another type under this
        // ID fails here with ClassCastException.
        RelativeLayout aButton = parent.findViewById(R.id.fab_add_basket);
        ImageView delete = parent.findViewById(R.id.delete);
        ImageView aImageViewlogo = parent.findViewById(R.id.item_list_logo);
        ImageView sendIcon = parent.findViewById(R.id.send_icon);
        TextView aDes2 = parent.findViewById(R.id.des2);
        TextView aSimple_date = parent.findViewById(R.id.simple_date);

        // Passes the row itself as itemView, which RecyclerView uses as the holder's root.
        RecyclerItemViewHolderLast viewHolder = new RecyclerItemViewHolderLast(parent, adapter,
                itemTextViewName, itemTextViewPrice, itemTextViewPriceByDiscount, itemImage,
                itemTextViewDes, aButton, delete,aImageViewlogo ,sendIcon,aDes2,aSimple_date);
        return viewHolder;
    }
}
