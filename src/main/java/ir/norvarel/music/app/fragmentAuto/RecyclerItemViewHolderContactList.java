/*
 * Holds the six child views of one item_row_service row, so binding does not search the layout
 * again. newInstance looks them up by id once and passes them to the constructor, which also
 * installs the row's click listener. A tap plays the Anims effect on the row and then reports the
 * holder's current adapter position to the adapter's onTapz.
 */
package ir.norvarel.music.app.fragmentAuto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.utils.Anims;

public class RecyclerItemViewHolderContactList extends RecyclerView.ViewHolder {

    public final TextView mItemTextViewPhone;
    public final TextView mItemTextViewDate;
    public final TextView mItemTextViewStatus;
    public final ImageView aImageView;
    public final TextView mItemTextViewMsg;
    public final ImageView aImageViewIco;

    public RecyclerItemViewHolderContactList(View view, final RecyclerAdapterContactList aRecyclerAdapterKala, TextView phone, TextView date, TextView status, ImageView img, TextView msg, ImageView ico) {
        super(view);
        mItemTextViewPhone = phone;
        mItemTextViewDate = date;
        mItemTextViewStatus = status;
        aImageView = img;
        mItemTextViewMsg = msg;
        aImageViewIco = ico;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                new Anims(v);
                // getAdapterPosition gives the row's current place, which is NO_POSITION (-1) if
                // the item was removed before the tap is handled.
                aRecyclerAdapterKala.onTapz(RecyclerItemViewHolderContactList.this.getAdapterPosition());
            }
        });

    }

    /**
     * Lookups use the ids phone, date, status, img, msg and img_ico; an id missing from the layout
     * leaves that field null.
     */
    public static RecyclerItemViewHolderContactList newInstance(final RecyclerAdapterContactList aRecyclerAdapterKala, View view) {
        TextView phone = (TextView) view.findViewById(R.id.phone);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView status = (TextView) view.findViewById(R.id.status);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView msg = (TextView) view.findViewById(R.id.msg);
        ImageView ico = (ImageView) view.findViewById(R.id.img_ico);
        return new RecyclerItemViewHolderContactList(view, aRecyclerAdapterKala, phone, date, status, img,msg,ico);
    }
}
