/*
 * Lets the user pick the address used for a wifi link. On the first onResume a DevicesFinder scans
 * the local network and adds a row as each device is found. When the scan completes or fails, the
 * screen shows the empty-list or error panel. Tapping a row, or typing an address longer than five
 * characters, puts it in FragmentSmsMenu.ipz, calls syncWinWifi(true) on that fragment's static
 * context, and finishes. Because ipz is nulled in onCreate, leaving without choosing makes
 * onDestroy uncheck the fragment's wifi switch.
 */
package ir.norvarel.music.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.WifiModel;
import ir.norvarel.music.app.fragment.FragmentSmsMenu;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;

import tej.wifitoolslib.DevicesFinder;
import tej.wifitoolslib.interfaces.OnDeviceFindListener;
import tej.wifitoolslib.models.DeviceItem;

public class WifiActivity extends AppCompatActivity {
    private WifiActivity context;
    /**
     * Makes onResume start only one scan per activity instance. The retry button bypasses this
     * flag by calling getData directly.
     */
    public boolean isInit=false;
    FrameLayout proLa;
    LinearLayout not_found_layout;
    TextView not_found_layout_txt;
    Button btn_retry;
    RecyclerView recyclerView;
    MyRecyclerViewAdapter adapter;
    List<String> aListString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_wifi);
        // Clearing ipz at startup is what lets onDestroy tell whether an address was chosen on
        // this screen.
        FragmentSmsMenu.ipz = null;
        // Makes the window fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        proLa=findViewById(R.id.pro_la);
        not_found_layout=findViewById(R.id.not_found_layout);
        not_found_layout_txt=findViewById(R.id.not_found_layout_txt);
        btn_retry=findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                getData();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRecyclerViewAdapter(WifiActivity.this);
        recyclerView.setAdapter(adapter);
        context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);

        EditText editText=findViewById(R.id.txt_ip);
        // A non-empty saved address is put into the field.
        if (SharedPref.read(MyApplication.getContext(),"ippz").length()>0){
            editText.setText(SharedPref.read(MyApplication.getContext(),"ippz"));
        }

        findViewById(R.id.btn_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                if (editText.getText().toString().length()>5) {
                    // ipz is set before finish, so onDestroy sees it as non-null and leaves the
                    // wifi switch on.
                    FragmentSmsMenu.ipz = editText.getText().toString();
                     FragmentSmsMenu.context.syncWinWifi(true);

                    // Only a typed address is saved for next time. Picking a row does not update
                    // "ippz".
                    SharedPref.write(MyApplication.getContext(),"ippz",editText.getText().toString());
                    finish();
                }else{
                    editText.setError(getString(R.string.is_empty));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    public void init(){
        if (isInit){
            return;
        }
        isInit=true;
        getData();
    }

    private void getData() {
        // bList holds only the current scan's results. onComplete refills it from the finder's
        // full list to decide whether to show the empty state.
        List<WifiModel> bList = new ArrayList<>();
        DevicesFinder devicesFinder = new DevicesFinder(this, new OnDeviceFindListener() {
            @Override
            public void onStart() {
                // Each scan start hides the empty panel and shows the progress layout.
                context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                proLa.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                bList.clear();
            }

            @Override
            public void onDeviceFound(DeviceItem deviceItem) {
                final WifiModel workModel = new WifiModel(deviceItem);
                // Rows appear one at a time as devices are found. onComplete adds no rows and only
                // decides the empty-state panel.
                setupViewSingle(workModel);
            }

            @Override
            public void onComplete(List<DeviceItem> deviceItems) {
                proLa.setVisibility(View.GONE);
                bList.clear();
                for (DeviceItem k : deviceItems) {
                    bList.add(new WifiModel(k));
                }
                setupView(bList);

            }

            @Override
            public void onFailed(int errorType) {
                // Ignores failures that arrive after the screen has begun finishing.
                if (context==null || WifiActivity.this.isFinishing()){
                    return;
                }
                proLa.setVisibility(View.GONE);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                        not_found_layout_txt.setText(getString(R.string.error));
                    }
                });
            }
        });
        devicesFinder.start();
    }

    public void setupViewSingle(WifiModel workModel){
        if (context==null || WifiActivity.this.isFinishing()){
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.addItem(workModel);
            }
        });

    }

    public void setupView(List<WifiModel> bList){
        if (context==null || WifiActivity.this.isFinishing()){
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The empty and error cases share one panel. A completed scan with no devices
                // shows the empty-list text, while onFailed shows the error text.
                if (bList.size() == 0) {
                    context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                    not_found_layout_txt.setText(getString(R.string.empty_list));
                } else {
                    context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null means no address was chosen, whether by typing or by tapping a row, so the
        // fragment's wifi switch is turned back off.
        if (FragmentSmsMenu.ipz==null){
            FragmentSmsMenu.context.switchCompatWifi.setChecked(false);
        }
    }

    class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
        private List<WifiModel> mItems = new ArrayList<>();

        private LayoutInflater mInflater;

        // data is passed into the constructor
        MyRecyclerViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Signals a one-item range insert at the old size instead of a full refresh, so existing
         * rows are not rebound.
         */
        public void addItem(WifiModel item) {
            int curSize = mItems.size();
            mItems.add(item);
            notifyItemRangeInserted(curSize, mItems.size() - curSize);
        }

        public void addItems(List<WifiModel> item) {
            int curSize = mItems.size();
            mItems.addAll(item);
            notifyItemRangeInserted(curSize, mItems.size() - curSize);
        }

        public void clearItem() {
            mItems.clear();
            notifyDataSetChanged();
        }

        // inflates the row layout from xml when needed
        @Override
        public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.wifi_row, parent, false);
            return new MyRecyclerViewAdapter.ViewHolder(view);
        }

        // binds the data to the views in each row
        @Override
        public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position) {
            final WifiModel obj = mItems.get(position);
            holder.name.setText(obj.deviceItem.getDeviceName());
            holder.ip.setText(obj.deviceItem.getIpAddress());

            holder.connect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Anims(v);
                    // Does the same as the connect button but skips the length check and does not
                    // save to "ippz".
                    FragmentSmsMenu.ipz = obj.deviceItem.getIpAddress();
                      FragmentSmsMenu.context.syncWinWifi(true);

                    finish();

                }
            });
        }

        // total number of rows
        @Override
        public int getItemCount() {
            return mItems.size();
        }

        // stores and recycles views as they are scrolled off screen
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView ip;
            Button connect;

            ViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                ip = itemView.findViewById(R.id.ip);
                connect = itemView.findViewById(R.id.connect);
            }
        }
    }
}
