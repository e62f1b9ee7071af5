/*
 * Shows, read-only, the texts stored in the "textlistauto" file, and the add button is hidden. The
 * only data path is the first onResume: it loads the file on a ConnectionThreadPool task, and
 * setupView passes the list to the adapter on the UI thread. The locale stored under "lancc" is
 * applied before the layout is inflated.
 */
package ir.norvarel.music.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.fragment.RecyclerAdapterTextListAutoReplay;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SendedTextActivityAutoReplay extends AppCompatActivity {


    /**
     * Makes init run getData once per activity instance, so returning to the screen does not hand
     * the list to the adapter again.
     */
    public boolean isInit = false;
    private SendedTextActivityAutoReplay context;

    RecyclerView recyclerView;

    public List<String> aListString;

    RecyclerAdapterTextListAutoReplay adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Precedes setContentView so the inflated views use the stored language.
        setLang();
        setContentView(R.layout.fragmen_text_list_view);

        // The add button is hidden, leaving this screen with no way to add entries.
        findViewById(R.id.fab_add_multitext).setVisibility(View.GONE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapterTextListAutoReplay(new ArrayList<>(), this);
        recyclerView.setAdapter(adapter);

    }

    public void setLang() {
        Locale myLocale = new Locale(SharedPref.read(this, "lancc"));
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    public void init() {


        if (isInit)
            return;
        isInit = true;

        getData();

    }

    public void getData() {

        // Loads off the main thread. A null read becomes an empty list, and an exception only
        // prints its trace.
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    aListString = (List<String>) Serialize.getInstance().readFromFile(context, "textlistauto");
                    if (aListString == null) {
                        aListString = new ArrayList<>();
                    }
                    setupView(aListString);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });


    }


    public void setupView(List<String> aList) {
        if (context == null)
            return;

        // Posted to the main thread because views and the adapter may only be touched there. An
        // empty list shows the not-found layout.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aList.size() == 0)
                    context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                else context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                adapter.addItem(aList);

            }
        });

    }

    /**
     * Tap and long-press callbacks for a row, given the row's view and position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


}
