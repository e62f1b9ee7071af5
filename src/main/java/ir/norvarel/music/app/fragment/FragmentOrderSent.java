/*
 * Shows the entries whose status is 2, taken either from the list stored under "sms" or from
 * RecyclerAdapterLast.aListCountry, with the newest first and optionally narrowed by the typed
 * filter key. getData does the reading and filtering on ConnectionThreadPool, then hands the
 * result to setupView. setupView marks entries that appear in the "dontdistrub" list, publishes
 * the result in the static aListSelect, and on the UI thread updates the empty state, the buttons,
 * the resend label and the tab 2 badge before refilling the adapter. The resend and Excel export
 * buttons act on aListSelect. Swipe refresh, load, and init when called from onResume each reset
 * the paging fields and call getData.
 */
package ir.norvarel.music.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bpadashi.app.multisms.R;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.snackbar.Snackbar;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.MyApplication;
import ir.norvarel.music.app.OrderActivity;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;
import ir.norvarel.music.app.custom.EndlessRecyclerOnScrollListener;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.ExcelExporter;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.UtilsOld;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FragmentOrderSent extends Fragment {
    /**
     * Bundle key under which createInstance stores the item count; nothing in this class reads it
     * back.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    public int cateId;
    public int subCateId;
    /**
     * Static, so it outlives this instance: setupView sets it to the last list it received
     * (filtered, reversed, with dontDistrub marks), and the resend and export buttons read it.
     */
    public static List<Country> aListSelect ;
    public boolean isInit = false;
    Snackbar snackbar;
    LinearLayoutManager mLayoutManager;
    RecyclerView aRecyclerView;
    FrameLayout aLayout;
    /**
     * Filter text shared by all instances. The TextWatcher, onStart and onResume write it on the
     * UI thread, and the getData task reads it on a pool thread, so every access goes through the
     * synchronized accessors.
     */
    private static String key="";
    private ProgressBarIndeterminate aProgress;
    //for Infinite Scroll
    private boolean loading = true;
    /**
     * count, isFill and loading are reset to 0, false and true before each load; count is also
     * passed to addItem as its position argument.
     */
    private int count=0;
    boolean isFill=false;
    private String idz;
    /**
     * Set to this in onCreateView and null before that; the guard clauses test it so that no work
     * runs before the view exists.
     */
    private FragmentOrderSent context;
    public RecyclerAdapterOrderSent recyclerAdapter;
    private Button resendBtn;
    private Button sms_export_excel;
    private boolean userIsInteracting=false;
    EditText filterEdt;
    List<Country> bList = new ArrayList<>();

    /**
     * Stores itemsCount in the arguments Bundle under ITEMS_COUNT_KEY, so the value survives the
     * fragment being recreated by the framework.
     */
    public static FragmentOrderSent createInstance(int itemsCount) {
        FragmentOrderSent fragment = new FragmentOrderSent();
        Bundle args = new Bundle();
        args.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Synchronized on the class, the same lock setKey uses, so a pool thread sees the latest text
     * written on the UI thread.
     */
    public static synchronized String getKey() {
        return key;
    }

    public static synchronized void setKey(String key) {
        FragmentOrderSent.key = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first: init and the guards in getData and setupView check context for null.
        context = this;
        View layout = inflater.inflate(R.layout.fragment_list2_sent, container, false);
        final SwipeRefreshLayout refreshLayout=(SwipeRefreshLayout)layout.findViewById(R.id.swipe_layout);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When getConnectivityStatusString returns null, the refresh only stops the
                // spinner and keeps the current list.
                String status = NetworkUtil.getConnectivityStatusString(context.getActivity());
                if (status == null) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                // The swipe spinner is stopped at once; getData then shows the progress bar
                // through HideShow while it loads.
                refreshLayout.setRefreshing(false);
                if(recyclerAdapter!=null)
                    recyclerAdapter.clearItem();

                count=0;
                isFill=false;
                loading=true;
                getData();


            }
        });
        aProgress = (ProgressBarIndeterminate) layout.findViewById(R.id.list_load);
        aRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        setupRecyclerView(layout,aRecyclerView);
        resendBtn = (Button) layout.findViewById(R.id.sms_resend);
        sms_export_excel = (Button) layout.findViewById(R.id.sms_export_excel);
        filterEdt = (EditText) layout.findViewById(R.id.sms_filter_edt);
        // Resend clears msg on every entry in aListSelect, sets FragmentSmsContactList.mode to 9,
        // clears that fragment's isInit when an instance is set, switches the home pager to page 1
        // and finishes OrderActivity.
        layout.findViewById(R.id.sms_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new Anims(arg0);
                if(aListSelect!=null){
                    for(Country item:aListSelect){
                        item.msg="";
                    }
                }
                FragmentSmsContactList.mode=9;
                if(FragmentSmsContactList.context!=null){
                    FragmentSmsContactList.context.isInit=false;
                }

                FragmentHome.viewPager.setCurrentItem(1);
                OrderActivity.context.finish();
            }
        });

        layout.findViewById(R.id.sms_export_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new Anims(arg0);
                if(aListSelect!=null){
                    for(Country item:aListSelect){
                        item.msg="";
                    }
                }
                // The exporter receives this fragment and the constant 2, and exports aListSelect
                // after its msg fields have been emptied.
                ExcelExporter exporter=new ExcelExporter(FragmentOrderSent.this,2);
                exporter.exportExcel(aListSelect);

            }
        });
        filterEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only stores the trimmed text; the list is not re-filtered here. Because onStart
                // and onResume reset the key to empty, a typed filter takes effect only on a later
                // swipe refresh or load() while the fragment stays resumed.
                setKey(charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return layout;
    }
    /**
     * Reloads only while isInit is false and onCreateView has run; this class never sets isInit to
     * true, so each call that passes the check reloads.
     */
    public void init(){
        if( !isInit && context!=null) {
            if(recyclerAdapter!=null)
                recyclerAdapter.clearItem();
            count=0;
            isFill=false;
            loading=true;
            getData();
        }
    }




    @Override
    public void onResume() {
        super.onResume();
        // The key is cleared before init so that the reload on resume lists every status-2 entry.
        setKey("");
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        setKey("");
        // setText("") also triggers onTextChanged, which sets the key to empty a second time.
        filterEdt.setText("");
    }

    private void setupRecyclerView(View layout, RecyclerView aRecycler) {
        int toolbarHeight = UtilsOld.getToolbarHeight(getActivity());
        int tabsHeight = UtilsOld.getTabsHeight(getActivity());
        // Forces the top padding to 0 and keeps the other three sides as they are.
        aRecycler.setPadding(aRecycler.getPaddingLeft(),
                0,
                aRecycler.getPaddingRight(),
                aRecycler.getPaddingBottom());
        mLayoutManager = new LinearLayoutManager(getActivity());
        aRecycler.setLayoutManager(mLayoutManager);
        // The adapter starts empty; setupView fills it with the whole list in one addItem call.
        recyclerAdapter = new RecyclerAdapterOrderSent(this,new ArrayList<>());
        aRecycler.setAdapter(recyclerAdapter);
        aRecycler.scrollToPosition(count -10);
        // onLoadMore does nothing, because setupView delivers every entry at once.
        final EndlessRecyclerOnScrollListener endlessScroll = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int parentItemsCount){

            }
        };
        aRecycler.setOnScrollListener(endlessScroll);

        aRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();

                if (dy > 0) //check for scroll down
                {

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    boolean isLoading = loading;
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });
    }

    /**
     * Posts to the UI thread because callers such as noServerResponse can run on a pool thread.
     * Only mode is applied, to the progress bar's visibility. It returns silently if the fragment
     * has no activity or no view.
     */
    private void HideShow(final int mode, final int anim) {
        if (FragmentOrderSent.this.context == null) {
            return;
        }
        if (FragmentOrderSent.this.context.getActivity() == null) {
            return;
        }

        if (FragmentOrderSent.this.context.getView() == null) {
            return;
        }

        FragmentOrderSent.this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (FragmentOrderSent.this.aProgress != null)
                    FragmentOrderSent.this.aProgress.setVisibility(mode);
            }
        });
    }

    public void getData( ) {

        // The progress bar is shown before the background task is queued.
        HideShow(View.VISIBLE, View.GONE);
                    ConnectionThreadPool.getInstance().AddTask(new Runnable() {
                @Override
                public void run() {
                    List<Country> aList=new ArrayList<>();
                    try {
                        List<Country> bList;
                        // The source depends on OrderActivity.isLast: when it is false, the list
                        // is deserialized from "sms"; when it is true, the in-memory
                        // RecyclerAdapterLast.aListCountry is used directly.
                        if(!OrderActivity.isLast){
                            bList= (List<Country>) Serialize.getInstance().readFromFile(FragmentOrderSent.this.context.getActivity(),"sms");
                        }else{
                            bList= RecyclerAdapterLast.aListCountry;
                        }
                        // A missing list becomes empty, so setupView shows the not-found state
                        // instead of throwing.
                        if(bList==null){
                            bList=new ArrayList<>();
                        }
                        for(Country item:bList){
                            if(item.status==2)
                                aList.add(item);
                        }
                        // The key is read once into a local so that the lambda has an effectively
                        // final value and a concurrent edit cannot change it partway through.
                        // Matching is a case-sensitive substring test on code, name or sim: a key
                        // of "Al" keeps a name of "Alex" but not "alex". A null field throws, and
                        // the catch below handles it.
                        String key1=getKey();
                        if(key1!=null && key1.trim().length()>0){
                            aList=aList.stream().filter(item->item.code.contains(key1)||item.name.contains(key1)||item.sim.contains(key1)).collect(Collectors.toList());
                        }
                        // Reverses the list so the last stored entry comes first: [A, B, C] is
                        // shown as C, B, A.
                        Collections.reverse(aList);
                        setupView(aList,aList.size());
                    }catch (Exception e){
                        // Any failure while reading or filtering shows the server-not-responding
                        // UI, not an empty list.
                        noServerResponse();
                        e.printStackTrace();
                    }


                }
            });

    }


    /**
     * Runs on the pool thread. total is the list size that getData passes in.
     */
    public void setupView(final List<Country> aListSent, final int total) {

        try {

        // A nested scan sets dontDistrub on each entry whose code equals the code of any entry in
        // "dontdistrub". The flag is only ever set, never cleared. A failed read is printed, and
        // the list is still published.
        List<Country> aDontDistrub=(List<Country>) Serialize.getInstance().readFromFile(MyApplication.getContext(),"dontdistrub");
        if(aDontDistrub==null)
            aDontDistrub=new ArrayList<>();
        for(Country item:aListSent){
            for(Country item1:aDontDistrub){
                if(item.code.equals(item1.code)){
                    item.dontDistrub=true;
                }
            }
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Assigned before the attach checks, so the buttons act on the new list even if the
        // fragment has lost its view and the UI update is skipped.
        aListSelect=aListSent;

        if (FragmentOrderSent.this.context == null) {
            return;
        }
        if (FragmentOrderSent.this.context.getActivity() == null) {
            return;
        }

        if (FragmentOrderSent.this.context.getView() == null) {
            return;
        }

        FragmentOrderSent.this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the runnable, because the fragment can detach between
                // posting and running.
                if (FragmentOrderSent.this.context == null) {
                    return;
                }
                if (FragmentOrderSent.this.context.getActivity() == null) {
                    return;
                }

                if (FragmentOrderSent.this.context.getView() == null) {
                    return;
                }
                // The badge on tab index 2 of OrderActivity's tab layout is created if it is
                // absent. It is hidden when the list is empty and otherwise shows the entry count.
                BadgeDrawable badge = OrderActivity.context.aTabLayout.getTabAt(2).getOrCreateBadge();
                if(aListSent.size()==0){
                    FragmentOrderSent.this.context.getView().findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                    FragmentOrderSent.this.context.getView().findViewById(R.id.sms_resend).setVisibility(View.GONE);
                    FragmentOrderSent.this.context.getView().findViewById(R.id.sms_export_excel).setVisibility(View.GONE);
                    resendBtn.setText(getString(R.string.resend));
                    badge.setVisible(false);
                }else{
                    FragmentOrderSent.this.context.getView().findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                    FragmentOrderSent.this.context.getView().findViewById(R.id.sms_resend).setVisibility(View.VISIBLE);
                    FragmentOrderSent.this.context.getView().findViewById(R.id.sms_export_excel).setVisibility(View.VISIBLE);
                    // With 3 entries the label reads the resend string followed by " (3 Numbers)".
                    resendBtn.setText(getString(R.string.resend)+" ("+aListSent.size()+" Numbers)");
                    // The badge is only styled and shown while OrderActivity is still alive.
                    if(OrderActivity.context!=null && !OrderActivity.context.isFinishing()) {
                        badge.setVisible(true);
                        badge.setNumber(aListSent.size());
                        badge.setBackgroundColor(
                                ContextCompat.getColor(getActivity(), R.color.color_day_night));
                        badge.setBadgeTextColor(
                                ContextCompat.getColor(getActivity(), R.color.accent));
                        badge.setBadgeGravity(BadgeDrawable.TOP_END);
                    }


                }

                // The adapter is cleared and refilled with the full list starting at count, which
                // was just reset to 0.
                recyclerAdapter.clearItem();
                count = 0;
                isFill=false;
                loading = true;
                if (total > 0) {

                    recyclerAdapter.addItem(aListSent,count );
                }
                loading = true;
                // Hides the progress bar that getData showed.
                HideShow(View.GONE, View.VISIBLE);

            }
        });
    }

    /**
     * Same reset and reload as swipe refresh, without the connectivity check.
     */
    public void load() {
        if(recyclerAdapter!=null)
            recyclerAdapter.clearItem();
        count = 0;
        isFill=false;
        loading=true;
        getData();

    }

    /**
     * Hides the progress bar, then on the UI thread builds an indefinite Snackbar with a retry
     * action. The Snackbar is shown when the adapter still holds items; otherwise the full
     * no_server_response layout is shown.
     */
    public void noServerResponse() {

        HideShow(View.GONE, View.VISIBLE);
        if (FragmentOrderSent.this.context == null) {
            return;
        }
        if (FragmentOrderSent.this.context.getActivity() == null) {
            return;
        }
        if (FragmentOrderSent.this.context.getView() == null) {
            return;
        }
        FragmentOrderSent.this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                snackbar = Snackbar.make(FragmentOrderSent.this.context.getView().findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Anims(v);
                                snackbar.dismiss();
                                // Shows the progress bar again before reloading.
                                HideShow(View.VISIBLE, View.VISIBLE);
                                getData();
                            }
                        });
                int size = recyclerAdapter.getItemCount();
                if (size != 0) {
                    snackbar.show();
                } else {
                    FragmentOrderSent.this.context.getView().findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                }
                // The retry listener is bound again on every failure. It hides the error layout
                // and calls getData.
                FragmentOrderSent.this.context.getView().findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        new Anims(arg0);
                        FragmentOrderSent.this.context.getView().findViewById(R.id.no_server_response).setVisibility(View.GONE);
                        HideShow(View.VISIBLE, View.GONE);
                        getData();
                    }
                });
            }
        });


    }






}
