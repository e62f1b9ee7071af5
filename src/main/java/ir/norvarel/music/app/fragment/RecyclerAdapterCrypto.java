/*
 * Binds a list of CryptoModel entries to crypto_row views, with each entry's name in one text view
 * and its address in the other. The inflater is taken once from the context passed to the
 * constructor. The list is held as passed, so changes the caller makes to it appear once the
 * adapter is notified.
 */
package ir.norvarel.music.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.CryptoModel;

import java.util.List;

/**
 * One row per payment wallet: its name and its address.
 */
public class RecyclerAdapterCrypto extends RecyclerView.Adapter<RecyclerAdapterCrypto.ViewHolder> {

    private final List<CryptoModel> mItems;
    private final LayoutInflater mInflater;

    public RecyclerAdapterCrypto(Context context, List<CryptoModel> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once for each holder and reused on every rebind.
         */
        TextView name, address;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's layout parameters
        // and leaves adding the row to RecyclerView.
        return new ViewHolder(mInflater.inflate(R.layout.crypto_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, so it always indexes mItems.
        CryptoModel wallet = mItems.get(position);
        holder.name.setText(wallet.name);
        holder.address.setText(wallet.address);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
