/*
 * Backs a RecyclerView of Country records. Each row shows the number formatted with
 * libphonenumber, an optional name, the raw date and a converted date, a fixed status icon, and a
 * channel badge built from the sim field. The constructor keeps the caller's list by reference and
 * fetches the PhoneNumberUtil instance once, and every bind reuses it. addItem reports only the
 * inserted range, while clearItem redraws everything. Each bind sets the text or visibility of
 * every view on both branches, because a recycled holder would otherwise keep the previous row's
 * state.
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

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.UtilsDateConverter;

import java.util.List;

public class RecyclerAdapterOrderReject extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Fetched once in the constructor and reused by every onBindViewHolder call.
     */
    PhoneNumberUtil phoneUtil;
    private List<Country> mItemList;
    private Context context;
    private FragmentOrderReject fragmentActivity;

    public RecyclerAdapterOrderReject(final FragmentOrderReject fragmentActivity, List<Country> list) {
        this.mItemList = list;
        this.fragmentActivity = fragmentActivity;
        phoneUtil = PhoneNumberUtil.getInstance();
    }

    public void scaleView(final View view) {
        // context is assigned only in onCreateViewHolder, so this needs a holder to have been
        // created first.
        Animation a = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);
        view.startAnimation(a);
    }

    /**
     * Items are appended at the end regardless of position, and reported to RecyclerView as
     * inserted there.
     */
    public void addItem(List<Country> addedItemList, int position) {
        mItemList.addAll(addedItemList);

        // The start index is the old size. For example, with 5 rows and 3 added, the size becomes
        // 8 and the reported range starts at 5 with a count of 3, which covers positions 5 to 7.
        notifyItemRangeInserted(mItemList.size() - addedItemList.size(), addedItemList.size());
    }

    public void clearItem() {
        mItemList.clear();
        // After this, getItemCount returns 0 and every visible row is dropped.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order_reject, parent, false);
        // Captured here so that scaleView has a Context to load its animation with.
        context = parent.getContext();


        return RecyclerItemViewHolderOrderReject.newInstance(this, view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        RecyclerItemViewHolderOrderReject holder = (RecyclerItemViewHolderOrderReject) recyclerViewHolder;
        Country item = mItemList.get(i);

        // Format the number for the saved region; fall back to the raw code
        try {
            // The region is the "lancc" preference in upper case. A parse failure, or a null
            // preference value that makes toUpperCase throw, both fall through to the catch and
            // show the raw code.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(item.code, SharedPref.read(fragmentActivity.getContext(), "lancc").toUpperCase());
            // INTERNATIONAL output carries the country calling code with a leading +, whatever
            // region was used to parse the number.
            holder.code.setText(phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
        } catch (Exception e) {
            holder.code.setText(item.code);
        }

        // When the name is missing, the field is blanked on purpose so that a recycled row does
        // not show an earlier name.
        if (item.name != null && item.name.length() != 0) {
            holder.mItemTextViewName.setText(item.name);
        } else {
            holder.mItemTextViewName.setText("");
        }

        holder.mItemTextViewDes.setText(item.getDate());

        try {
            // A failed conversion is logged and hides the converted date; the raw date above is
            // still shown.
            UtilsDateConverter utilsDateConverter = new UtilsDateConverter(item.date);
            String date = utilsDateConverter.get();
            holder.simple_date.setVisibility(View.VISIBLE);
            holder.simple_date.setText(date);
        } catch (Exception e) {
            e.printStackTrace();
            holder.simple_date.setVisibility(View.GONE);
        }

        // Every row in this adapter gets the same icon, so nothing here depends on the item.
        holder.aImageViewlogo.setVisibility(View.VISIBLE);
        holder.aImageViewlogo.setImageResource(R.drawable.ic_not_sent);


        // A null or empty sim hides the whole badge. Any non-empty value shows it with a label and
        // an icon.
        if (item.sim != null) {
            if (item.sim.length() > 0) {
                holder.simLayout.setVisibility(View.VISIBLE);
                // Labels match exact spellings only. The stored key "telegram" shows as
                // "Telegram", while "TELEGRAM" falls to the last branch and is shown unchanged.
                if (item.sim.equals("whatsapp")) {
                    holder.simDes.setText("Whatsapp");
                } else if (item.sim.equals("whatsapp wb")) {
                    holder.simDes.setText("Whatsapp WB");
                } else if (item.sim.equals("telegram")) {
                    holder.simDes.setText("Telegram");
                } else if (item.sim.equals("Email")) {
                    holder.simDes.setText("Email");
                } else if (item.sim.equals("Api")) {
                    holder.simDes.setText("Api");
                } else {
                    holder.simDes.setText(item.sim);
                }

                // Email matches in any letter case. Values that match none of these, including
                // other letter cases, get the generic SIM icon.
                if (item.sim.equals("whatsapp")) {
                    holder.simImage.setImageResource(R.drawable.whatsapp_logo_ico_accent);
                } else if (item.sim.equals("whatsapp wb")) {
                    holder.simImage.setImageResource(R.drawable.whatsapp_wb_logo_ico_accent);
                } else if (item.sim.equals("telegram")) {
                    holder.simImage.setImageResource(R.drawable.ic_telegram_logo_svgrepo_com);
                } else if (item.sim.equals("Api")) {
                    holder.simImage.setImageResource(R.drawable.api_svgrepo_com_accent);
                } else if (item.sim.equalsIgnoreCase("email")) {
                    holder.simImage.setImageResource(R.drawable.email_svgrepo_com);
                } else {
                    holder.simImage.setImageResource(R.drawable.sim_accent);
                }
            } else {
                holder.simLayout.setVisibility(View.GONE);
            }
        } else {
            holder.simLayout.setVisibility(View.GONE);
        }

    }

    public int getBasicItemCount() {
        // A null list counts as zero rows.
        if (mItemList != null) {
            return mItemList.size();
        } else {
            return 0;
        }
    }

    public void onTapz(int whicPosition) {


    }


    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    public synchronized void ani(View view) {
        // Fades the view in from fully transparent to opaque over 1000 ms with a decelerating
        // curve. Calls are serialised on the adapter instance.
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
