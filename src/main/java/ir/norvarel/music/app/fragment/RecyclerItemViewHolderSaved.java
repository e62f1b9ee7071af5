/*
 * Holds the name, description and two button views of one list row, and reports button taps to the
 * adapter. Each tap first gives the tapped button to Anims, then starts a fade on the whole row,
 * then calls the adapter with the row's current position: onTapzDelete for aButtonDelete and
 * onTapz for aButtonSend. The row root gets no listener of its own, so taps outside the two
 * buttons are not handled here.
 */
package ir.norvarel.music.app.fragment;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.utils.Anims;

public class RecyclerItemViewHolderSaved extends RecyclerView.ViewHolder {
     public final TextView mItemTextViewName;
     public final FrameLayout aButtonDelete;
     public final FrameLayout aButtonSend;
     public final TextView mItemTextViewDes;
  public RecyclerItemViewHolderSaved(final View parent, final RecyclerAdapterSaved aRecyclerAdapterKala,
                  final TextView mItemTextViewName, final
                  FrameLayout aButtonDelete, final FrameLayout aButtonSend,
                    final TextView mItemTextViewDes
  ) {
        super(parent);
        this.mItemTextViewName = mItemTextViewName;
        this.aButtonDelete = aButtonDelete;
        this.aButtonSend = aButtonSend;
        this.mItemTextViewDes = mItemTextViewDes;
        this.aButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                ani(parent);
                // The position is read at tap time, so it reflects the row the holder is bound to
                // now. It is RecyclerView.NO_POSITION (-1) while the holder is unbound or an
                // update is pending, and that value is passed on unchanged.
                aRecyclerAdapterKala.onTapzDelete(getAdapterPosition());
            }
        });
        this.aButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                ani(parent);
                aRecyclerAdapterKala.onTapz(getAdapterPosition());
            }
        });

    }
    /**
     * Fades the view from fully opaque (1) to fully transparent (0) over 1000 ms, slowing toward
     * the end. The animation leaves the view's alpha property untouched, and with the default
     * fillAfter of false the view shows fully opaque again when it ends. startAnimation returns at
     * once, so the adapter callback after it runs while the fade is still playing.
     */
    public synchronized void ani(View v){
        Animation mAnimation = new AlphaAnimation(1, 0);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(1000);
        v.startAnimation(mAnimation);
    }
    /**
     * Looks up four children by id. If itemDelete or itemSend is missing from the row layout,
     * findViewById returns null, and the constructor throws a NullPointerException when it sets
     * their click listeners.
     */
    public static RecyclerItemViewHolderSaved newInstance(RecyclerAdapterSaved parent, View itemView) {
        TextView mItemTextViewName = itemView.findViewById(R.id.itemTextViewName);
        TextView mItemTextViewDes = itemView.findViewById(R.id.itemTextViewDes);
        FrameLayout aButtonDelete = itemView.findViewById(R.id.itemDelete);
        FrameLayout  aButtonSend = itemView.findViewById(R.id.itemSend);

        // Return a new holder instance
        return new RecyclerItemViewHolderSaved(itemView, parent,
                mItemTextViewName,
                aButtonDelete,
                aButtonSend,
                mItemTextViewDes
        );
    }
}
