/*
 * Shows the saved link texts kept in the "linklist" file and lets the user add new ones through a
 * dialog. onCreate applies the stored locale, inflates the layout and attaches an empty adapter.
 * The first onResume then loads the file on a ConnectionThreadPool task, and setupView hands the
 * list to the adapter on the UI thread. The dialog's button calls addText, which reads the same
 * file again, keeps the newest 50 distinct entries, saves them and appends the new text to the
 * adapter.
 */
package ir.norvarel.music.app;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bpadashi.app.multisms.R;
import com.google.android.material.textfield.TextInputLayout;

import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.fragment.RecyclerAdapterLinkList;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SendedLinkActivity extends AppCompatActivity {


    /**
     * Set by the first init call, so later onResume calls neither reload the file nor hand the
     * stored list to the adapter again.
     */
    public boolean isInit = false;
    /**
     * Self-reference used by the background task and the dialog callbacks. It is set in onCreate,
     * so setupView's null check fails only before that.
     */
    private SendedLinkActivity context;

    RecyclerView recyclerView;

    /**
     * Holds the list last read by getData, and is assigned on a pool thread.
     */
    public List<String> aListString;

    RecyclerAdapterLinkList adapter;


    /**
     * Read from the launching intent's "showBtnAdd" extra, true when the extra is absent, and
     * passed to the adapter before the adapter is attached.
     */
    boolean showBtnAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before setContentView so the layout is inflated with the stored language's
        // resources.
        setLang();
        setContentView(R.layout.fragmen_link_list_view);

        if (getIntent() != null) {
            showBtnAdd = getIntent().getBooleanExtra("showBtnAdd", true);
        }

        findViewById(R.id.fab_add_multitext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                showDialogAddText();
            }
        });
        // Stretches the activity window to the full screen width and height.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the stored entries arrive later through setupView.
        adapter = new RecyclerAdapterLinkList(new ArrayList<>(), this);
        adapter.showBtnAddM(showBtnAdd);

        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds a Locale from the code saved under "lancc", makes it the default, and writes it into
     * the base context's resource configuration.
     */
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


        // Reading the file runs on a pool thread. A null result becomes an empty list, so the
        // empty-state layout appears. An exception only prints its trace and leaves the list
        // unfilled.
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                    aListString = (List<String>) Serialize.getInstance().readFromFile(context, "linklist");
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

        // View and adapter changes must happen on the main thread, so the work is posted there
        // from the pool task.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An empty list shows the not-found layout; otherwise it is hidden.
                if (aList.size() == 0)
                    context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                else context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);

                adapter.addItem(aList);

            }
        });

    }


    /**
     * Callback pair for taps and long presses on a row, given the row view and its position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Opens a full-screen dialog with a transparent window background where the user types a new
     * entry. The text field's hint tracks the entry's length and its SMS part count.
     */
    private void showDialogAddText() {
        final Dialog dialog = new Dialog(this.context);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(back);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        dialog.setContentView(R.layout.dialog_add_templete_link);

        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setTitle("");
        final EditText editText = dialog.findViewById(R.id.ticket_body);
        final TextInputLayout cTitle = dialog.findViewById(R.id.ctitle);
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Recomputes the hint on each edit. Empty text shows 0 and 0 without asking
            // SmsManager. Otherwise divideMessage splits the current text, so a short text gives 1
            // part. If splitting throws, the part list stays empty and the count shows 0.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {

                    if (s.length() == 0) {
                        cTitle.setHint(getString(R.string.char_count) + " : " + 0 + " | " + getString(R.string.msg_count) + " : " + 0);
                        return;
                    }
                    SmsManager smsManager = SmsManager.getDefault();


                    ArrayList<String> aparts = new ArrayList<>();
                    try {
                        aparts = smsManager.divideMessage(editText.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int msgCount = aparts.size();
                    cTitle.setHint(getString(R.string.char_count) + " : " + s.toString().length() + " | " + getString(R.string.msg_count) + " : " + msgCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        dialog.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);

                // Empty input keeps the dialog open. Text made only of spaces passes here, and the
                // dialog still closes even though addText ignores it.
                if (editText.getText().toString().length() == 0)
                    return;
                addText(editText.getText().toString());
                dialog.dismiss();
            }
        });


        dialog.show();
    }


    /**
     * Runs on the calling thread, which is the UI thread when called from the dialog button. It
     * appends msg to the stored list, copies the newest 50 entries with repeats dropped and the
     * first copy kept, then saves. Example: 50 stored entries plus msg gives 51, the window starts
     * at index 1, and the oldest entry is lost. If msg already sits in the window, the earlier
     * copy keeps its place and the file gets no second copy, yet the adapter still receives msg.
     */
    public void addText(String msg) {

        if (msg.trim().length() == 0)
            return;
        List<String> l = (List<String>) Serialize.getInstance().readFromFile(context, "linklist");
        if (l == null)
            l = new ArrayList<>();

        l.add(msg);

        // keep at most the last 50 entries, without duplicates
        List<String> taskL = new ArrayList<>();
        // i counts every entry scanned, duplicates included, so a kept list can be shorter than
        // 50. msg sits last, so the oldest entry gives way to it.
        int i = 0;
        for (String key : l.subList(Math.max(0, l.size() - 50), l.size())) {
            if (i == 50)
                break;
            if (!taskL.contains(key)) {
                taskL.add(key);
            }
            i++;
        }

        Serialize.getInstance().saveToFile(context, taskL, "linklist");
        if (taskL.size() == 0)
            context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
        else context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
        adapter.addItem(msg);

    }


}
