/*
 * Binds a list of SubHistory records to rows of the sub_history_row layout, one record per row.
 * The ViewHolder looks up the six text views once per inflated row. onBindViewHolder fills them
 * and hides the optional ones when their data is absent.
 */
package ir.norvarel.music.app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.SubHistory;
import ir.norvarel.music.app.SubHistoryActivity;

import java.util.List;

public class RecyclerAdapterSubHistory extends RecyclerView.Adapter<RecyclerAdapterSubHistory.ViewHolder> {
    /**
     * Held by reference; getItemCount reads its size each time, so the list must not be null.
     */
    private List<SubHistory> mItems;
    SubHistoryActivity activity;

    public RecyclerAdapterSubHistory(SubHistoryActivity activity, List<SubHistory> items) {
        this.mItems = items;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sub_history_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {


            SubHistory bill = mItems.get(position);
            holder.payby.setText(bill.payby);
            // Strips the prefixes in a fixed order: "IV2---" goes before "IV2-", so "IV2---Card"
            // becomes "Card" rather than "--Card". The patterns are regexes but contain no special
            // characters.
            holder.paymode.setText(bill.paymode.replaceAll("IV2---", "").replaceAll("IV3-", "").replaceAll("IV4-", "").replaceAll("IV2-", ""));
            holder.app.setText(bill.app);


            // Recycled rows keep their old visibility, so each optional field is set to VISIBLE or
            // GONE on every bind.
            if (bill.extra0 != null && !bill.extra0.isEmpty()) {
                holder.extra0.setText(bill.extra0);
                holder.extra0.setVisibility(View.VISIBLE);
            } else {
                holder.extra0.setVisibility(View.GONE);
            }
            if (bill.extra1 != null && !bill.extra1.isEmpty()) {
                holder.extra1.setText(bill.extra1);
                holder.extra1.setVisibility(View.VISIBLE);
            } else {
                holder.extra1.setVisibility(View.GONE);
            }
            // A date of 0 is taken as unset and hides the field instead of formatting it.
            if (bill.date != 0L) {
                holder.date.setText(bill.getDate());
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView payby;
        private final TextView paymode;
        private final TextView app;
        private final TextView extra0;
        private final TextView extra1;
        private final TextView date;


        ViewHolder(View itemView) {
            super(itemView);
            payby = itemView.findViewById(R.id.payby);
            paymode = itemView.findViewById(R.id.paymode);
            app = itemView.findViewById(R.id.app);
            extra0 = itemView.findViewById(R.id.extra0);
            extra1 = itemView.findViewById(R.id.extra1);
            date = itemView.findViewById(R.id.date);
        }

    }
}
