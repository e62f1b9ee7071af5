/*
 * Binds Country rows to item_row_service views, all of one view type. Each bind first resets the
 * row to defaults, then picks the status icon and text from isServer and the result. A non-null
 * returnApi, or failing that sim, can then override the channel icon and the status. Carrier names
 * come from getSimCarrier, which reads the serialized SIM list from storage on every call. The
 * owning fragment swaps the contents with clearItem followed by addItem. The context field is
 * taken from the parent in onCreateViewHolder and is needed by the animation and by the SIM
 * lookups.
 */
package ir.norvarel.music.app.fragmentAuto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.SimInfo;
import ir.norvarel.music.app.utils.Serialize;

import java.util.List;

public class RecyclerAdapterContactList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list shown on screen, changed in place by addItem and clearItem; it is the same object
     * the constructor was given.
     */
    private List<Country> mItemList;
    /**
     * Null until onCreateViewHolder first runs; scaleView and getSimCarrier need it set.
     */
    private Context context;
    /**
     * Used to resolve string resources while rows are bound.
     */
    private FragmentSmsContactList fragmentActivity;

    /**
     * getItemViewType returns this for every position, so all rows use one layout.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;

    /**
     * Plays the scalez_half_down animation resource on v; context must already be set by
     * onCreateViewHolder.
     */
    public void scaleView(View v) {

        Animation startAnimation = AnimationUtils.loadAnimation(context, R.anim.scalez_half_down);

        v.startAnimation(startAnimation);
    }

    public RecyclerAdapterContactList(final FragmentSmsContactList context, final List<Country> wordList) {
        mItemList = wordList;
        fragmentActivity = context;
    }

    /**
     * Adds items to the current list and refreshes the view
     *
     * @param newWords items to be added
     */
    public void addItem(final List<Country> newWords, final int position) {
        // Appends after the current rows, so the inserted range starts at the old size: with 3
        // rows, adding 2 gives size 5, start 5 - 2 = 3 and count 2.
        mItemList.addAll(newWords);
        notifyItemRangeInserted(mItemList.size() - newWords.size(), newWords.size());
    }
    
    public void clearItem() {
        mItemList.clear();
        // A full refresh is reported because every row is gone at once.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // LayoutInflater for inflating the cardview layout
        context = parent.getContext();

        return RecyclerItemViewHolderContactList.newInstance(this,
                LayoutInflater.from(context).inflate(R.layout.item_row_service, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // here dataset item is announced and each TextView is filled with
        // a data item
        final RecyclerItemViewHolderContactList recyclerItemViewHolder;
        
        final int itemPosition = position;

        // The cast holds because onCreateViewHolder only creates this holder type.
        recyclerItemViewHolder = (RecyclerItemViewHolderContactList) holder;

            // Holders are recycled, so every field is reset here first, with status "Unknown" and
            // the SIM channel icon; later branches may overwrite both.
            Country aItem = mItemList.get(itemPosition);
            // TextView strings are filled with received values
                                      
        recyclerItemViewHolder.mItemTextViewPhone.setText(fragmentActivity.getString(R.string.phone_number) + " : " + aItem.code);
            recyclerItemViewHolder.mItemTextViewDate.setText(aItem.getDate());
            recyclerItemViewHolder.mItemTextViewMsg.setText(aItem.msg);
            recyclerItemViewHolder.mItemTextViewStatus.setText("Unknown");
            recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.sim_accent);

        // Server rows get the server icon; other rows get the done icon only when getResult() is
        // exactly "Sent", otherwise the away icon.
        if (aItem.isServer) {
            recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_server);
            try {
                // Each branch looks the carrier up twice, and each lookup reads the SIM file; with
                // no match the status stays "Unknown". For simId 2 the status reads "SIM ID 2",
                // then the carrier name, then the server-send text.
                if (getSimCarrier(aItem.simId) != null) {
                    recyclerItemViewHolder.mItemTextViewStatus.setText("SIM ID " + aItem.simId + " " + getSimCarrier(aItem.simId).carrierName + " " + fragmentActivity.getString(R.string.server_send));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (aItem.getResult().equals("Sent")) {
                recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                try {
                    if (getSimCarrier(aItem.simId) != null) {
                        // The status joins "SIM ID", the id, the carrier name and getResult2()
                        // with single spaces.
                        recyclerItemViewHolder.mItemTextViewStatus.setText("SIM ID " + aItem.simId + " " + getSimCarrier(aItem.simId).carrierName + " " + aItem.getResult2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                try {
                    if (getSimCarrier(aItem.simId) != null) {
                        recyclerItemViewHolder.mItemTextViewStatus.setText("SIM ID " + aItem.simId + " " + getSimCarrier(aItem.simId).carrierName + " " + aItem.getResult2());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // the API that returned the item takes precedence over the SIM field
        try {
            // A non-null returnApi sets the channel icon. For the three known values it also sets
            // the status icon and text: status == 1 means sent and any other value failed. The
            // method then returns, so sim is never checked.
            if (aItem.returnApi != null) {
                if (aItem.returnApi.equals("whatsapp")) {
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.whatsapp_logo_ico_accent);
                    
                            if (aItem.status == 1) {
                                recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                                recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp SENT");
                                
                            } else {                                
                                recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                                recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp FAILD");
                                
                            }                                                                                                              
                }
                else if (aItem.returnApi.equals("whatsapp wb")) {
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.whatsapp_wb_logo_ico_accent);
                    if (aItem.status == 1) {
                        recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp WB SENT");
                    } else {
                        recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp WB FAILD");
                    }
                    
                }
                else if (aItem.returnApi.equals("telegram")) {
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.ic_telegram_logo_svgrepo_com);
                    if (aItem.status == 1) {
                        recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("Telegram SENT");
                    } else {
                        recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("Telegram FAILD");
                    }
                    
                }
                else {                    
                    // An unknown returnApi only restores the SIM icon and keeps the status chosen
                    // above.
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.sim_accent);
                    
                }
                return;
            }
        } catch (Exception e) {
            // A failure here also ends the bind, skipping the sim checks.
            e.printStackTrace();
            return;
        }
        try {
            // Reached only when returnApi is null; sim is matched against the same three strings
            // with the same status rule.
            if (aItem.sim != null) {
                if (aItem.sim.equals("whatsapp")) {
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.whatsapp_logo_ico_accent);
                    
                            if (aItem.status == 1) {
                                recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                                recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp SENT");
                                
                            } else {
                               
                                recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                                recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp FAILD");
                                
                            }
                    
                }
                else if (aItem.sim.equals("whatsapp wb")) {
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.whatsapp_wb_logo_ico_accent);
                    if (aItem.status == 1) {
                        recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp WB SENT");
                    } else {
                        recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("WhatsApp WB FAILD");
                    }
                    
                }
                else if (aItem.sim.equals("telegram")) {
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.ic_telegram_logo_svgrepo_com);
                    if (aItem.status == 1) {
                        recyclerItemViewHolder.aImageView.setImageResource(R.drawable.icc_done);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("Telegram SENT");
                    } else {
                        recyclerItemViewHolder.aImageView.setImageResource(android.R.drawable.presence_away);
                        recyclerItemViewHolder.mItemTextViewStatus.setText("Telegram FAILD");
                    }
                    
                }
                else {                    
                    // Any other sim value keeps the SIM icon and the status already set.
                    recyclerItemViewHolder.aImageViewIco.setImageResource(R.drawable.sim_accent);
                    
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        

       


    }
    
    public void onTapz(int Position) {
        
    }

    private boolean isPositionHeader(final int position) {
        return position == 0;
    }

    /**
     * @return the number of items in the list
     */
    public int getBasicItemCount() {
        // Reports zero for a null list, so RecyclerView sees an empty adapter.
        if (mItemList == null)
            return 0;
        return mItemList.size();
    }

    // RecyclerView should know the number of available items
    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public synchronized void ani(View view) {
        // Fades the view from fully transparent to opaque over 1000 ms, slowing toward the end.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.setDuration(1000);

        view.startAnimation(alphaAnimation);
    }

    private SimInfo getSimCarrier(int aSimId) {
        SimInfo Aitem = null;
        try {
            // Reads the saved SIM list from storage on each call; a missing or empty list returns
            // null.
            List<SimInfo> sims = (List<SimInfo>) Serialize.getInstance().readFromFile(context, "simsubnew");
            if (sims != null && sims.size() > 0) {
                for (SimInfo p : sims) {
                    // The loop keeps going after a match, so with duplicate subscriptionIds the
                    // last one wins; no match returns null.
                    if (p.subscriptionId == aSimId) {
                        Aitem = p;
                    }
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any read or cast failure is logged and treated as no carrier.
            Log.e("SIME1", "SIM ID IS Wrong");
            return null;
        }
        return Aitem;
    }

}
