/*
 * Shows a list of phone-number rows in a RecyclerView, choosing the rows by a shared static mode
 * and an isInit flag. On each resume it refreshes the connection banner. It then either keeps what
 * is shown, loads numbers for modes 7, 8 and 9, or flattens the batches saved under "smsLast".
 * Every path ends in the static setupView, which reaches the live fragment through the static
 * context field set in onCreateView and posts the list to the adapter on the UI thread. Two
 * buttons open a web page built from the device fingerprint and the analysis screen.
 */
package ir.norvarel.music.app.fragmentAuto;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.gc.materialdesign.views.ProgressBarIndeterminate;

import ir.norvarel.music.app.AutoActivity;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.Model.CountryWrapper;
import ir.norvarel.music.app.MyApplication;
import ir.norvarel.music.app.AnalysisActivity;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.fragment.FragmentOrderSent;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.DeviceMessageDigest;
import ir.norvarel.music.app.utils.NetworkUtil;
import ir.norvarel.music.app.utils.Serialize;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentSmsContactList extends Fragment {

    /**
     * Key under which createInstance stores the requested item count in the fragment arguments.
     */
    public static final String ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    
    /**
     * Static so that other screens and the static setupView and clearView methods can reach the
     * current adapter; each onCreateView replaces it with a new, empty one.
     */
    public static RecyclerAdapterContactList recyclerAdapter;
    /**
     * Points at the fragment whose view was created last; the static methods check it, its
     * activity and its view before touching the UI.
     */
    public static FragmentSmsContactList context;
    public static boolean isRun = false;
    static TextView txtTotal;
    /**
     * Selects what onResume loads: 7, 8 and 9 read the handed-over numbers, and any other value
     * falls back to the saved "smsLast" batches.
     */
    public static int mode = 0;

    LinearLayout aLayout;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;

    /**
     * While true, onResume leaves the shown list alone; init, getData and the mode 7/8/9 path set
     * it.
     */
    public boolean isInit = false;

    TextView txtInternet;
    
    public FragmentSmsContactList() {
    }
    
    /**
     * Puts the item count into the argument bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static FragmentSmsContactList createInstance(final int itemsCount) {
        final FragmentSmsContactList fragment = new FragmentSmsContactList();
        final Bundle args = new Bundle();
        args.putInt(ITEMS_COUNT_KEY, itemsCount);
        fragment.setArguments(args);
        return fragment;
    }

    public static ProgressBarIndeterminate aProgress;
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        // Set first, because the guards in HideShow, AccessOn and AccessOff test this static
        // field.
        context = this;
        View v = inflater.inflate(R.layout.fragment_contactlist, container, false);

        txtInternet= v.findViewById(R.id.txt_internet);
        
        txtTotal = v.findViewById(R.id.txt_total);
        // Hidden when the view is built; nothing in this class shows it again.
        txtTotal.setVisibility(View.GONE);
        
        aProgress = v.findViewById(R.id.list_load);

        
        HideShow(View.GONE, View.VISIBLE);

        // A null status string counts as no connection; onResume repeats this check, so the banner
        // follows changes made while the screen was away.
        if (NetworkUtil.getConnectivityStatusString(SmsActivity.context) == null) {
            AccessOff();
        } else {
            AccessOn();
        }

        recyclerView = v.findViewById(R.id.recyclerView);
        // use a linear layout manager
        setupRecyclerView();

        v.findViewById(R.id.site_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                String strUrl = "https://app.example/bulksmssender/page.jsp?deviceid=";
                // Appends the first 10 characters of the device fingerprint as the deviceid value
                // before handing the URL to an ACTION_VIEW intent.
                strUrl = strUrl + DeviceMessageDigest.getInstance().fingerPrint().substring(0, 10);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(strUrl));
                startActivity(i);
            }
        });

        v.findViewById(R.id.app_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                Intent intent = new Intent(getActivity(), AnalysisActivity.class);
                startActivity(intent);
            }
        });

        
        return v;
    }

    
    
    /**
     * Marks the fragment as initialised only once onCreateView has set context; before that the
     * call changes nothing.
     */
    public void init() {
        if (!isInit) {
            if (context != null) {
                
                isInit = true;
            }
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        try {
            
            if (NetworkUtil.getConnectivityStatusString(SmsActivity.context) == null) {
                AccessOff();
            } else {
                AccessOn();
            }

            // Numbers handed over (mode 7, 8 and 9, or a group) set isInit and stay until it is
            // cleared; while it is false every resume reloads the saved rows.
            if (isInit) {
                return;
            }
            // isInit is set before the list is built, so the handed-over numbers are loaded once
            // and kept by later resumes.
            if (mode == 7 || mode == 8 || mode == 9) {
                isInit = true;
                setupView(getModeList());
                return;
            }

            // The saved value is a list of batches; a missing file reads as null and becomes an
            // empty list, which shows the not-found layout.
            List<List<Country>> list = (List<List<Country>>)Serialize.getInstance().readFromFile(MyApplication.getContext(), "smsLast");
            
            if (list == null) {
                list = new ArrayList<>();
            }

                List<Country> rows = new ArrayList<>();
                // Flattens the batches in order: [[a, b], [c]] becomes [a, b, c].
                for (List<Country> batch : list) {
                    for (Country row : batch) {
                        rows.add(row);
                    }
                }

                setupView(rows);
               
           

        } catch (Exception e) {
            // Any failure, including an IOException from reading the split file, is only printed,
            // and the rows on screen stay as they were.
            e.printStackTrace();
        }

        
        
    }

    /**
     * The numbers that mode names: 7 column A of the saved .xlsx file, 8 the lines of the saved
     * text file, 9 the rows FragmentOrderSent hands over.
     */
    private List<Country> getModeList() throws IOException {
        // Mode 9 returns the shared list itself; setupViewMain adds its elements into the
        // adapter's own list with addAll.
        if (mode == 9) {
            return FragmentOrderSent.aListSelect;
        }
        List<Country> aList = new ArrayList<>();
        if (mode == 7) {
            // Reads only the first sheet; DataFormatter turns each column-A cell into its
            // displayed text, so numeric cells come back as strings.
            XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(SmsActivity.splitFile.path));
            DataFormatter formatter = new DataFormatter();
            for (Row row : workbook.getSheetAt(0)) {
                String code = formatter.formatCellValue(row.getCell(0)).trim();
                if (!code.isEmpty()) {
                    // The trimmed text fills both of the first two Country fields and the rest
                    // start at false and zero; a cell holding " 0912 " gives "0912", and empty
                    // cells are skipped.
                    aList.add(new Country(code, code, false, 0L, 0, 0));
                }
            }
            workbook.close();
        } else {
            // Any mode other than 7 and 9 reaches this branch; each line is one number, so "  0912
            // " becomes "0912" and blank lines are dropped.
            BufferedReader reader = new BufferedReader(new FileReader(SmsActivity.splitFile.path));
            String line;
            while ((line = reader.readLine()) != null) {
                String code = line.trim();
                if (!code.isEmpty()) {
                    aList.add(new Country(code, code, false, 0L, 0, 0));
                }
            }
            reader.close();
        }
        return aList;
    }

    /**
     * Shows the numbers of a contact group. isInit is set so the next resume keeps them.
     */
    public void getData(CountryWrapper group) {
        isInit = true;
        // The group's list is passed to setupView, which copies its elements into the adapter
        // rather than keeping the list.
        setupView(group.aListCountry);
        // Switches the shared pager to page index 1.
        FragmentHome.viewPager.setCurrentItem(1);
    }

    private void setupRecyclerView() {
        // The adapter owns the new empty ArrayList; every later setupView clears and refills it
        // instead of replacing the adapter.
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // Set Adapter
        recyclerAdapter = new RecyclerAdapterContactList(this, new ArrayList<Country>());
        
        recyclerView.setAdapter(recyclerAdapter);
    }

    public static synchronized void setupView(final List<Country> list) {
        // Without an added fragment that has an activity and a view, the list is dropped.
        // AutoActivity is then started from SmsActivity, unless that activity is finishing.
        if (context == null || context.getActivity() == null || context.getView() == null || !context.isAdded()) {
            if (SmsActivity.context != null && !SmsActivity.context.isFinishing()) {
                Intent dialogIntent = new Intent(SmsActivity.context, AutoActivity.class);
                SmsActivity.context.startActivity(dialogIntent);
            }
            return;
        }
        setupViewMain(list);
    }

    public static synchronized void setupViewMain(final List<Country> list) {
        // The lock covers only the posting; the adapter is changed on the UI thread, where the
        // inner runOnUiThread runs at once.
        context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the fragment can lose its view between posting and
                // running.
                if (context == null || context.getActivity() == null || context.getView() == null) {
                    return;
                }
                context.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list shows the not-found layout; the adapter is then cleared
                        // before refilling, so old rows never mix with new ones.
                        if(list.size() == 0)
                        {
                            context.getView().findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            context.getView().findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                        }
                        recyclerAdapter.clearItem();
                        recyclerAdapter.addItem(list, 0);
                    }
                });
            }
        });
    }

    public static synchronized void clearView() {
        // Same guard as setupView but with no fallback activity; the posted work only empties the
        // adapter.
        if (context == null || context.getActivity() == null || context.getView() == null || !context.isAdded()) {
            return;
        }
        context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (context == null || context.getActivity() == null || context.getView() == null) {
                    return;
                }
                context.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        
                        recyclerAdapter.clearItem();

                    }
                });
            }
        });
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * pro sets the visibility of the progress bar and fab that of aLayout, both applied on the UI
     * thread.
     */
    private void HideShow(int pro, int fab) {
        if (context == null || context.getActivity() == null || context.getView() == null || !isAdded()) {
            return;
        }
        context.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aProgress != null) {
                    aProgress.setVisibility(pro);
                }
                aLayout.setVisibility(fab);
            }
        });
        
    }

    public void AccessOn() {
        // Returns without change until the fragment has a view, since txtInternet is only set in
        // onCreateView.
        if (context == null || context.getActivity() == null || context.getView() == null || !isAdded()) {
            return;
        }
        // Sets the connected text and its background colour; AccessOff sets the no-connection text
        // and its own colour.
        txtInternet.setText(getString(R.string.connect_to));
        txtInternet.setBackgroundColor(Color.parseColor("#009900"));
    }

    public void AccessOff() {
        if (context == null || context.getActivity() == null || context.getView() == null || !isAdded()) {
            return;
        }
        txtInternet.setText(getString(R.string.no_connect_to));
        txtInternet.setBackgroundColor(Color.parseColor("#990000"));
    }

}
