/*
 * Shows the stored Country records whose status equals 3 in a vertical list with pull-to-refresh.
 * getData first shows the progress bar. It then reads the list saved under "sms" on the
 * ConnectionThreadPool, filters it, and passes the result to setupView, which replaces the adapter
 * contents on the UI thread and hides the progress bar. Loading starts from onResume through init,
 * from a swipe, from load, or from the retry actions that noServerResponse installs. The fields
 * count, isFill and loading are reset to 0, false and true before every reload.
 */
package ir.norvarel.music.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bpadashi.app.multisms.R;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.google.android.material.snackbar.Snackbar;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.custom.EndlessRecyclerOnScrollListener;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.UtilsOld;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrderDeliverd extends Fragment {

    FrameLayout aLayout;
    public RecyclerAdapterOrderDeliverd recyclerAdapter;
    LinearLayoutManager mLayoutManager;
    RecyclerView aRecyclerView;
    private ProgressBarIndeterminate aProgress;
    private boolean userIsInteracting;
    /**
     * Holds this fragment itself and is set in onCreateView. init, HideShow, setupView and
     * noServerResponse return early while it is null, so no loading starts before the view has
     * been created.
     */
    private FragmentOrderDeliverd context;
    private boolean loading = true;
    private int count = 0;
    private String idz;
    boolean isFill = false;
    public int subCateId, cateId;
    /**
     * init reloads on every call while this stays false, so each onResume rebuilds the list until
     * some caller sets it to true.
     */
    public boolean isInit = false;
    Snackbar snackbar;

    /**
     * Builds a fragment whose argument Bundle stores itemsCount under ITEMS_COUNT_KEY.
     */
    public static FragmentOrderDeliverd createInstance(int itemsCount) {
        FragmentOrderDeliverd f = new FragmentOrderDeliverd();

        Bundle b = new Bundle();
        b.putInt(ITEMS_COUNT_KEY, itemsCount);
        f.setArguments(b);

        return f;
    }

    public static final String ITEMS_COUNT_KEY =
            "PartThreeFragment$ItemsCount";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be assigned before any callback runs, because the refresh listener, getData's
        // worker and the UI-thread runnables all reach the activity and view through it.
        context = this;

        View v = inflater.inflate(R.layout.fragment_kala, container, false);
        final SwipeRefreshLayout swipe_layout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        swipe_layout.setColorSchemeColors(Color.BLUE);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A null connectivity status string ends the refresh and leaves the current rows
                // in place; any other status clears the list and rebuilds it from the stored file.
                String status = NetworkUtil.getConnectivityStatusString(context.getActivity());
                if (status == null) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                // Only the swipe spinner is stopped here; the separate progress bar that getData
                // shows marks the reload instead.
                swipe_layout.setRefreshing(false);
                if (recyclerAdapter != null) {
                    recyclerAdapter.clearItem();
                }
                count = 0;
                isFill = false;
                loading = true;
                getData();
            }
        });
        aProgress = (ProgressBarIndeterminate) v.findViewById(R.id.list_load);
        aRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        setupRecyclerView(v, aRecyclerView);
        return v;
    }

    /**
     * Loads only when isInit is false and onCreateView has already assigned context. For example,
     * the first onResume after the view exists calls getData.
     */
    public void init(){
        if(isInit)return;
        if(context==null)return;
        getData();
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


    private void setupRecyclerView(View v, RecyclerView aRecyclerView) {
        UtilsOld.getToolbarHeight(getActivity());
        UtilsOld.getTabsHeight(getActivity());
        aRecyclerView.setPadding(
                aRecyclerView.getPaddingLeft(),
                0,
                aRecyclerView.getPaddingRight(),
                aRecyclerView.getPaddingBottom()
        );
        aRecyclerView.setLayoutManager(mLayoutManager = new LinearLayoutManager(getActivity()));
        // The adapter starts empty and is kept in recyclerAdapter, which setupView, load and the
        // refresh listener later clear and refill.
        aRecyclerView.setAdapter(recyclerAdapter = new RecyclerAdapterOrderDeliverd(this, new ArrayList<Country>()));
        aRecyclerView.scrollToPosition(this.count - 10);

        aRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
            }


        });
        aRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

    }

    /**
     * May be called from any thread: the change is posted to the UI thread and skipped once the
     * fragment has no activity or view. Only progress_visibility is applied, to the progress bar.
     */
    private void HideShow(final int progress_visibility, final int other) {

        if (context != null && context.getActivity() != null && context.getView() != null) {
            context.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (aProgress != null)
                        aProgress.setVisibility(progress_visibility);

                }
            });

        }
    }

    /**
     * The progress bar is shown first, and the file read and filtering then run on the pool thread
     * rather than the UI thread.
     */
    private void getData() {
        HideShow(View.VISIBLE, View.GONE);


        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {

                List<Country> aRecordList = new ArrayList<>();
                try {
                    // The object stored under "sms" is cast to a list of Country. A null result is
                    // treated as an empty list, which ends with an empty adapter and a hidden
                    // progress bar.
                    List<Country> beenList = (List<Country>) Serialize.getInstance().readFromFile(context.getActivity(), "sms");
                    if (beenList == null) beenList = new ArrayList<>();
                    for (Country item : beenList) {
                        // Only status 3 passes the filter; for example, statuses 1, 3, 2, 3 give
                        // two rows.
                        if (item.status == 3) {
                            aRecordList.add(item);
                        }
                    }
                    setupView(aRecordList, aRecordList.size());
                } catch (Exception e) {
                    noServerResponse();
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called from the worker thread. It does nothing when the fragment has no activity or view;
     * otherwise it posts the list replacement to the UI thread, and a count of 0 leaves the list
     * empty after the clear.
     */
    public void setupView(final List<Country> aRecordList, final int count) {
        if (this.context == null) return;
        if (this.context.getActivity() == null) return;
        if (context.getView() == null) return;
        context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerAdapter.clearItem();

                // context.count is the field, not the count parameter: the field is reset to 0 and
                // passed to the adapter as the start position, while the parameter decides whether
                // anything is added.
                context.count = 0;
                isFill = false;
                loading = true;
                if (count > 0) {
                    recyclerAdapter.addItem(aRecordList, context.count);
                }

                loading = true;
                HideShow(View.GONE, View.VISIBLE);
            }
        });
    }

    /**
     * Same reset and reload as the swipe refresh, but without the connectivity check.
     */
    public void load() {
        if (recyclerAdapter != null) {
            recyclerAdapter.clearItem();
        }
        count = 0;
        isFill = false;
        loading = true;
        getData();
    }

    /**
     * Hides the progress bar, then reports the failure on the UI thread. If rows are already
     * shown, an indefinite Snackbar with a retry action appears; with an empty list, the
     * no_server_response panel is shown instead. Both retry paths hide their message and call
     * getData again.
     */
    public void noServerResponse() {
        HideShow(View.GONE, View.VISIBLE);

        if (context != null && context.getActivity() != null && context.getView() != null) {
            context.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Kept in a field so that the retry click handler can dismiss it.
                    snackbar = Snackbar
                            .make(context.getView().findViewById(R.id.layout), getString(R.string.server_not_response), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.retry), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    new Anims(view);
                                    snackbar.dismiss();
                                    HideShow(View.VISIBLE, View.VISIBLE);
                                    getData();
                                }
                            });
                    if (recyclerAdapter.getItemCount() != 0) {
                        snackbar.show();
                    } else {
                        context.getView().findViewById(R.id.no_server_response).setVisibility(View.VISIBLE);
                    }
                    // This retry listener is installed on every failure, whichever message was
                    // shown, and it hides the panel before reloading.
                    context.getView().findViewById(R.id.no_server_response_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Anims(view);

                            context.getView().findViewById(R.id.no_server_response).setVisibility(View.GONE);
                            HideShow(View.VISIBLE, View.GONE);
                            getData();

                        }
                    });
                }
            });

        }
    }

}
