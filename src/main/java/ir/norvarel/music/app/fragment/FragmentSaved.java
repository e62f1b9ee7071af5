/*
 * Loads the list of SplitFile entries stored under "smsSaved" on ConnectionThreadPool and shows
 * them in RecyclerAdapterSaved, with a not-found message when the list is empty. The list loads
 * once per instance through isInit, and load() forces a new read. onTapz hands the chosen entry to
 * SmsActivity.splitFile, sets the FragmentSmsContactList mode according to the entry's type,
 * switches the home pager to page 1 and finishes the host activity, unless auto mode is on.
 */
package ir.norvarel.music.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.google.android.material.snackbar.Snackbar;

import ir.norvarel.music.app.Model.SplitFile;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.fragmentAuto.FragmentSmsContactList;
import ir.norvarel.music.app.custom.EndlessRecyclerOnScrollListener;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;
import ir.norvarel.music.app.utils.UtilsOld;

import java.util.ArrayList;
import java.util.List;

import www.sanju.motiontoast.MotionToastStyle;

public class FragmentSaved extends Fragment  {
    /**
     * Bundle key under which createInstance stores the item count; nothing in this class reads it
     * back.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    public int cateId;
    public int subCateId;
    public boolean isInit = false;
    Snackbar snackbar;
    LinearLayoutManager mLayoutManager;
    RecyclerView aRecyclerView;
    FrameLayout aLayout;
    private ProgressBarIndeterminate aProgress;
    //for Infinite Scroll
    private boolean loading = true;
    private int count=0;
    boolean isFill=false;
    private String idz;
    /**
     * Set to this in onCreateView; the guard clauses use it to skip work until a view exists.
     */
    private FragmentSaved context;
    public RecyclerAdapterSaved recyclerAdapter;
    private boolean userIsInteracting=false;

    public static FragmentSaved createInstance(int itemsCount) {
        FragmentSaved fragment = new FragmentSaved();
        Bundle args = new Bundle();
        args.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before setupRecyclerView, because the adapter is built with context and would
        // otherwise receive null.
        context = this;
        View layout = inflater.inflate(R.layout.dialog_recycle, container, false);

        aRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        setupRecyclerView(layout,aRecyclerView);

        return layout;
    }
    /**
     * isInit is set before getData, so only the first onResume loads. The flag is not reset when
     * the view is recreated, so any later reload has to come from load().
     */
    public void init(){
        if( !isInit && context!=null) {
            isInit=true;
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void onStart() {
        super.onStart();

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
        // The adapter starts empty; setupView fills it once the file has been read.
        recyclerAdapter = new RecyclerAdapterSaved(context,new ArrayList<>());
        aRecycler.setAdapter(recyclerAdapter);
        aRecycler.scrollToPosition(count -10);
        // onLoadMore does nothing, because setupView adds the whole list in one call.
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
     * Posts to the UI thread because it can be called off the main thread; it sets the progress
     * bar's visibility to mode. It returns silently when there is no activity or view.
     */
    private void HideShow(final int mode, final int anim) {
        if (FragmentSaved.this.context == null) {
            return;
        }
        if (FragmentSaved.this.context.getActivity() == null) {
            return;
        }

        if (FragmentSaved.this.context.getView() == null) {
            return;
        }

        FragmentSaved.this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                if (FragmentSaved.this.aProgress != null)
                    FragmentSaved.this.aProgress.setVisibility(mode);
            }
        });
    }

    public void getData( ) {

                    // The file is read on a pool thread; a missing file's null result becomes an
                    // empty list, so setupView shows the not-found message.
                    ConnectionThreadPool.getInstance().AddTask(new Runnable() {
                @Override
                public void run() {
                    List<SplitFile> aList=(List<SplitFile>) Serialize.getInstance().readFromFile(FragmentSaved.this.context.getActivity(),"smsSaved");
                    if(aList==null)
                        aList=new ArrayList<>();

                    setupView(aList,aList.size());
                }
            });

    }


    /**
     * Runs on the pool thread. It returns without changes if the fragment has no activity or view,
     * and otherwise does all view work on the UI thread.
     */
    public void setupView(final List<SplitFile> aListSent, final int total) {

        if (FragmentSaved.this.context == null) {
            return;
        }
        if (FragmentSaved.this.context.getActivity() == null) {
            return;
        }

        if (FragmentSaved.this.context.getView() == null) {
            return;
        }

        FragmentSaved.this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter is cleared first, so each call replaces the list instead of
                // appending to it.
                recyclerAdapter.clearItem();
                // A null list shows the no_notify text and leaves the adapter empty.
                if(aListSent==null){
                    FragmentSaved.this.context.getView().findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                    ((TextView)FragmentSaved.this.context.getView().findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_notify));
                    return;
                }
                if(aListSent.size()==0){
                    if(recyclerAdapter.getItemCount()==0){
                        FragmentSaved.this.context.getView().findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                        ((TextView)FragmentSaved.this.context.getView().findViewById(R.id.not_found_layout_txt)).setText(getString(R.string.no_notify));
                    }
                }else{

                    // A non-empty list is added in its stored order, and the not-found layout is
                    // hidden.
                    recyclerAdapter.addItem(aListSent );
                    FragmentSaved.this.context.getView().findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Forces a new read of "smsSaved" without touching isInit.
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
     * Hides the progress bar, then shows a retry Snackbar when the adapter has items or the full
     * no_server_response layout when it is empty; both retry paths call getData.
     */
    public void noServerResponse() {

        HideShow(View.GONE, View.VISIBLE);
        if (FragmentSaved.this.context == null) {
            return;
        }
        if (FragmentSaved.this.context.getActivity() == null) {
            return;
        }
        if (FragmentSaved.this.context.getView() == null) {
            return;
        }
        FragmentSaved.this.context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                snackbar = Snackbar.make(FragmentSaved.this.context.getView().findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.retry), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new Anims(v);
                                snackbar.dismiss();
                                HideShow(View.VISIBLE, View.VISIBLE);
                                getData();
                            }
                        });
                int size = recyclerAdapter.getItemCount();
                if (size != 0) {
                    snackbar.show();
                } else {
                    FragmentSaved.this.context.getView().findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                }
                FragmentSaved.this.context.getView().findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        new Anims(arg0);
                        FragmentSaved.this.context.getView().findViewById(R.id.no_server_response).setVisibility(View.GONE);
                        HideShow(View.VISIBLE, View.GONE);
                        getData();
                    }
                });
            }
        });


    }

    /**
     * In auto mode, read from SharedPref "auto", it only shows a warning and changes no state.
     */
    public void onTapz(SplitFile item) {
        boolean aAuto = SharedPref.readBool(getActivity(), "auto");
        if(aAuto){
            Toaster.makeText(SmsActivity.context,getString(R.string.warning),getString(R.string.in_auto_mode), MotionToastStyle.WARNING);
            return;
        }
        // Stored in a static on SmsActivity, which the contact list reads after this activity
        // finishes.
        SmsActivity.splitFile=item;
        // Mode 7 is chosen when type equals the R.string.excel text in the current locale, and 8
        // otherwise, so type must hold that exact resource text.
        if(item.type.equals(getString(R.string.excel))){
            FragmentSmsContactList.mode=7;
        }else{
            FragmentSmsContactList.mode=8;
        }
        // Clears isInit on the contact list held by FragmentHome, then switches the pager to page
        // 1 and finishes the activity hosting this fragment.
        FragmentHome.context.fragmentSmsContactList.isInit=false;
        FragmentHome.viewPager.setCurrentItem(1);
        context.getActivity().finish();
    }

}
