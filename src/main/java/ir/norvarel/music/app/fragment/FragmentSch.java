/*
 * Lists the scheduled-message entries held in the SchHolder singleton's basket, shows an
 * empty-state layout when there are none, and puts the entry count in a badge on the first tab of
 * SchActivity. onCreateView stores the instance in a static field and fills the list once.
 * onResume and swipe-to-refresh both call getUsersWebService, which clears the adapter and reloads
 * it from the basket on the UI thread, then updates the badge. A row's delete button removes its
 * entry from the basket and repeats the same reload and badge steps inline. The badge steps read
 * SchActivity.context, so that activity's static field must be set whenever a reload runs.
 */
package ir.norvarel.music.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bpadashi.app.multisms.R;
import com.google.android.material.badge.BadgeDrawable;

import ir.norvarel.music.app.Model.CountryWrapper;
import ir.norvarel.music.app.Model.SchHolder;
import ir.norvarel.music.app.SchActivity;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.SmsContactActivity;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Toaster;
import ir.norvarel.music.app.utils.UtilsDateConverter;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class FragmentSch extends Fragment {
    boolean isInit = false;
    /**
     * Static handle to the instance whose view was created most recently. getUsersWebService
     * checks this instance's state but then uses the adapter and empty-state layout of the
     * instance it is called on.
     */
    public static FragmentSch context = null;
    MyRecyclerViewAdapter adapter;
    /**
     * Argument key that newInstance writes and onCreateView reads back.
     */
    private static final String TAB_POSITION = "tab_position";
    private TextView notFoundTitle;
    private FrameLayout notFoundLayout;

    /**
     * Wraps the tab position in the arguments Bundle, so the fragment should be built here;
     * onCreateView calls getArguments() without a null check.
     */
    public static FragmentSch newInstance(int position) {
        FragmentSch f = new FragmentSch();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_POSITION, position);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int position = getArguments().getInt(TAB_POSITION);
        // Assigned before populate and before any onResume, so the guard in getUsersWebService can
        // pass on the first resume.
        context = this;
        final View view = inflater.inflate(R.layout.fragment_fave_sch, container, false);

        // Both empty-state views are looked up before populate, because populate sets
        // notFoundLayout's visibility right away.
        notFoundTitle = (TextView) view.findViewById(R.id.not_found_layout_txt);
        notFoundLayout = (FrameLayout) view.findViewById(R.id.not_found_layout);
        populate(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list from the basket on every resume, so entries added or removed while the
        // fragment was not resumed show up. Because it clears first, the fill done in populate is
        // not duplicated.
        getUsersWebService(0);
    }

    private void populate(final View view) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        RecyclerView recList = (RecyclerView) view.findViewById(R.id.list);
        recList.setLayoutManager(llm);
        adapter = new MyRecyclerViewAdapter(getActivity());
        recList.setAdapter(adapter);
        // First fill. It uses the same basket list that later reloads read, so the first frame
        // already matches the basket.
        adapter.addItem(SchHolder.getInstance().getBasket());

        if (SchHolder.getInstance().getBasket().size() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }

        final SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swip);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped before the reload. onRefresh runs on the UI thread, so
                // runOnUiThread runs the reload at once and there is nothing to wait for.
                swipeRefreshLayout.setRefreshing(false);
                getUsersWebService(0);
            }
        });
    }

    /**
     * Fades the given view from fully transparent to opaque over one second, slowing down toward
     * the end.
     */
    public void ani(View view) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(1000);
        view.startAnimation(anim);
    }

    /**
     * Does nothing unless the static instance exists, has an activity and a view, and is added. In
     * that case it posts the reload to the activity's UI thread. The position argument is not
     * read.
     */
    public void getUsersWebService(final int position) {

        if (FragmentSch.context != null &&
                FragmentSch.context.getActivity() != null &&
                FragmentSch.context.getView() != null &&
                FragmentSch.context.isAdded()) {

            FragmentSch.context.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Clearing first and then appending the whole basket keeps mItems an exact
                    // copy of the basket. For example, 4 old rows and a basket of 3 leave 3 rows.
                    adapter.clearItem();

                    adapter.addItem(SchHolder.getInstance().getBasket());

                    // Tab 0's badge is made by getOrCreateBadge on the first call and reused after
                    // that.
                    final com.google.android.material.tabs.TabLayout.Tab countactTab = SchActivity.context.aTabLayout.getTabAt(0);

                    BadgeDrawable countactBadgeDrawable = countactTab.getOrCreateBadge();

                    if (SchHolder.getInstance().getBasket().size() == 0) {
                        notFoundLayout.setVisibility(View.VISIBLE);

                        // With an empty basket, the badge is hidden instead of showing a zero.
                        countactBadgeDrawable.setVisible(false);
                    }
                    else {
                        notFoundLayout.setVisibility(View.GONE);

                        if (SchActivity.context != null && !SchActivity.context.isFinishing()) {
                            countactBadgeDrawable.setVisible(true);
                            // The badge number is the basket size, so 3 scheduled entries show 3.
                            countactBadgeDrawable.setNumber(SchHolder.getInstance().getBasket().size());
                            countactBadgeDrawable.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_day_night));
                            countactBadgeDrawable.setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
                            countactBadgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END);
                        }
                    }
                }
            });

        }
    }

    /**
     * Keeps its own list, mItems, which is filled only through addItem and emptied only through
     * clearItem. Rows are bound from that list, not read from the basket directly.
     */
    class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private List<CountryWrapper> mItems = new ArrayList<>();

        MyRecyclerViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Appends the items and reports just the new range. For example, with 2 rows already there
         * and 3 added, it reports 3 insertions starting at position 2. An empty input reports a
         * range of length 0.
         */
        public void addItem(List<CountryWrapper> items) {
            int size = this.mItems.size();
            this.mItems.addAll(items);
            this.notifyItemRangeInserted(size, this.mItems.size() - size);
        }

        /**
         * Reports a full data change, since every position becomes invalid at once.
         */
        public void clearItem() {
            this.mItems.clear();
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.sch_row_new, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each row shows one scheduled entry: its start and end dates, message text, recipient
            // count, send mode icon and title.
            final CountryWrapper obj = this.mItems.get(position);

            holder.startDate.setText(obj.getDateStr(obj.startDate));
            holder.endDate.setText(obj.getDateStr(obj.endDate));
            // The count is the number of recipients in aListCountry. For example, 5 recipients
            // give "5 MSG ".
            holder.count.setText(obj.aListCountry.size() + " MSG ");
            holder.msg.setText(obj.msg);

            // The remaining-time line is shown only when there is at least one recipient; a failure
            // while converting the start date is printed and leaves that line unchanged.
            if (obj.aListCountry.size() > 0) {
                try {
                    holder.simple_date.setVisibility(View.VISIBLE);
                    holder.simple_date.setText(getString(R.string.remain_time) + " " + new UtilsDateConverter(obj.startDate).getSch());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else holder.simple_date.setVisibility(View.GONE);

            // "whatsapp" is matched as a substring, while "api" and "telegram" must match exactly.
            // Any other non-null mode gets the SIM icon. A null mode sets no image, so the
            // recycled view keeps the one it showed last.
            if (obj.mode != null) {
                if (obj.mode.contains("whatsapp"))
                    holder.image.setImageResource(R.drawable.ic_whatsapp_accent);
                else if (obj.mode.equals("api"))
                    holder.image.setImageResource(R.drawable.api_svgrepo_com_accent);
                else if (obj.mode.equals("telegram"))
                    holder.image.setImageResource(R.drawable.ic_telegram_logo_svgrepo_com);
                else
                    holder.image.setImageResource(R.drawable.sim_accent);
            }

            // Replaces the contents of SmsContactActivity's static list with this entry's
            // recipients before starting that activity. The new screen takes its data from that
            // list, not from the Intent.
            holder.view_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Anims(v);
                    SmsContactActivity.countryList.clear();
                    SmsContactActivity.countryList.addAll(obj.aListCountry);
                    startActivity(new Intent(getActivity(), SmsContactActivity.class));
                }
            });


            // The delete toast is shown using SmsActivity.context every time. The entry is removed
            // only when SchHolder still reports it as selected.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Anims(v);
                    Toaster.makeText(SmsActivity.context, getString(R.string.delete), MotionToastStyle.DELETE);
                    if (SchHolder.getInstance().isItemSelected(obj)) {
                        // After removal the whole list is rebuilt from the basket instead of
                        // removing one row, so positions stay in step with the basket.
                        SchHolder.getInstance().removeBasketCancel(obj);
                        clearItem();
                        addItem(SchHolder.getInstance().getBasket());

                        if (SchHolder.getInstance().getBasket().size() == 0) {
                            notFoundLayout.setVisibility(View.VISIBLE);
                        }
                        else
                            notFoundLayout.setVisibility(View.GONE);

                        // Repeats the badge steps of getUsersWebService so the tab count drops
                        // right after a delete.
                        final com.google.android.material.tabs.TabLayout.Tab countactTab = SchActivity.context.aTabLayout.getTabAt(0);

                        BadgeDrawable countactBadgeDrawable = countactTab.getOrCreateBadge();

                        if (SchHolder.getInstance().getBasket().size() == 0) {
                            notFoundLayout.setVisibility(View.VISIBLE);
                            countactBadgeDrawable.setVisible(false);
                        }
                        else {
                            notFoundLayout.setVisibility(View.GONE);

                            if (SchActivity.context != null && !SchActivity.context.isFinishing()) {
                                countactBadgeDrawable.setVisible(true);
                                countactBadgeDrawable.setNumber(SchHolder.getInstance().getBasket().size());
                                countactBadgeDrawable.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_day_night));
                                countactBadgeDrawable.setBadgeTextColor(ContextCompat.getColor(getActivity(), R.color.accent));
                                countactBadgeDrawable.setBadgeGravity(BadgeDrawable.TOP_END);
                            }
                        }
                    }
                }
            });

            // An empty or null hint shows the untitled label.
            try {
                if (!obj.hint.isEmpty())
                    holder.sch_tv.setText(obj.hint);
                else
                    holder.sch_tv.setText(getString(R.string.untitled));
            } catch (Exception e) {
                holder.sch_tv.setText(getString(R.string.untitled));
            }
        }

        @Override
        public int getItemCount() {
            return this.mItems.size();
        }

        /**
         * Holds the views of one sch_row_new row, looked up once when the holder is created, so
         * binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView startDate;
            TextView msg;
            TextView endDate;
            Button delete;
            Button view_number;
            TextView count;
            ImageView image;
            TextView simple_date;
            TextView sch_tv;

            ViewHolder(View itemView) {
                super(itemView);
                this.startDate = (TextView) itemView.findViewById(R.id.start_date);
                this.endDate = (TextView) itemView.findViewById(R.id.end_date);
                this.msg = (TextView) itemView.findViewById(R.id.msg);
                this.delete = (Button) itemView.findViewById(R.id.delete);
                this.view_number = (Button) itemView.findViewById(R.id.view_number);
                this.count = (TextView) itemView.findViewById(R.id.count);
                this.image = (ImageView) itemView.findViewById(R.id.image);
                this.simple_date = (TextView) itemView.findViewById(R.id.simple_date);
                this.sch_tv = (TextView) itemView.findViewById(R.id.sch_tv);
            }
        }
    }
}
