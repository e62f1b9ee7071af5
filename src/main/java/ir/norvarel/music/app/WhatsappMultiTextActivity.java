/*
 * Keeps a saved list of message texts and shows it in a RecyclerView. On the first onResume a pool
 * task reads the "textlistmulti" file and posts the list to the adapter on the UI thread. A dialog
 * adds new texts, and each row can delete or share its text. Each new text is also written to a
 * separate "textlist" history file, kept to its most recent 50 distinct entries. The static
 * context field lets the pool task reach the live screen until onDestroy clears it. A numeric
 * field is written to shared preferences on every edit.
 */
package ir.norvarel.music.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bpadashi.app.multisms.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import ir.norvarel.music.app.Model.BasketModel;
import ir.norvarel.music.app.Model.ModelHolder;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.ShareUtil;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import www.sanju.motiontoast.MotionToastStyle;

public class WhatsappMultiTextActivity extends AppCompatActivity {

    Toolbar mToolbar;
    RecyclerView recyclerView;
    public List<String> aListString;
    /**
     * Set in onCreate and cleared in onDestroy. Null means the screen is gone, and setupView then
     * drops late background results.
     */
    public static WhatsappMultiTextActivity context;
    RecyclerAdapterTextListMulti adapter;
    /**
     * Guards getData so the file is read once, on the first onResume. Later resumes, such as
     * coming back from the sent-texts screen, keep the rows already shown.
     */
    boolean init = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before setLang and before any pool task runs, because setupView and the dialog
        // both read this static field.
        context=this;
        // The locale is applied before super.onCreate and setContentView, so the theme and the
        // inflated layout pick up the chosen language's resources.
        setLang();
        setTheme(R.style.AppThemeBlue_back_white);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_multi_text);
        try {
            // Only above that SDK level, the listener repaints the decor view with the accent
            // color on each insets pass. It returns the insets unchanged, so child views still get
            // them; the systemBars value is read but not applied.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.accent));
                    return insets;
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Animatoo.animateSlideUp(this);
        initToolbar();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter owns this initially empty list. Later, addItem(List) replaces its contents
        // with what was loaded from the file.
        adapter = new RecyclerAdapterTextListMulti(new ArrayList<String>(),WhatsappMultiTextActivity.this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.text_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                Intent i = new Intent(WhatsappMultiTextActivity.this, SendedTextWhatsappActivity.class);
                startActivity(i);
            }
        });

        findViewById(R.id.fab_add_multitext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                showDialogAddText();
            }
        });

        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sms-help.example/app_sms_help_whatsapp_mutli_en.html"));
                startActivity(browserIntent);
            }
        });




        EditText d_divide_whatsapp = (EditText) findViewById(R.id.d_divide_whatsapp);
        // A stored 0 is treated as unset, so the field keeps its layout default instead of showing
        // 0.
        if (SharedPref.readInt(MyApplication.getContext(), "d_divide_whatsapp") != 0) {
            d_divide_whatsapp.setText(String.valueOf(SharedPref.readInt(MyApplication.getContext(), "d_divide_whatsapp")));
        }
        d_divide_whatsapp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field writes nothing, so the last stored number stays in
                // preferences.
                if (d_divide_whatsapp.getText().toString().length() == 0) {
                    return;
                }
                // This runs on every keystroke. Typing "15" first stores 1 and then 15.
                SharedPref.write(MyApplication.getContext(), "d_divide_whatsapp", Integer.parseInt(d_divide_whatsapp.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                finish();
            }
        });
    }

    public void setLang() {
        // The language code comes from the "lancc" preference and becomes the process-wide default
        // locale before the base resources are updated.
        Locale locale = new Locale(SharedPref.read(this, "lancc"));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.color_day_night));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow goes through onBackPressed so that the slide-left transition runs.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Lets go of the static reference and resets the count of every item in the shared basket
     * singleton, so counts do not carry over once this screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (context == this) context = null;
        for (BasketModel item : ModelHolder.getInstance().getBasket()) {
            item.count = 0;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the transition applies to this closing activity.
        Animatoo.animateSlideLeft(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (init) return;
        getData();
        init = true;
    }


    public void getData(){
        // The file is read on a pool thread, off the UI thread. setupView then hands the result
        // back to the UI thread.
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                try {
                     aListString = (List<String>) Serialize.getInstance().readFromFile(context, "textlistmulti");
                    // A missing or unreadable file gives null. It becomes an empty list, which
                    // shows the empty-state layout.
                    if (aListString==null){
                        aListString = new ArrayList<>();
                    }
                    setupView(aListString);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setupView(List<String> aList){
        // Drops the result if the screen was destroyed before the read finished.
        if (context==null){
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (aList.size() == 0) {
                    context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                } else {
                    context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                }
                // Replaces all rows rather than appending. This way a reload after a delete does
                // not duplicate the rows already shown.
                adapter.addItem(aList);
            }
        });

    }
    private void showDialogAddText() {
        Dialog dialogAddText = new Dialog(context);
        // The fullscreen flag is set both before and after setContentView on the dialog window.
        dialogAddText.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogAddText.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogAddText.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialogAddText.setContentView(R.layout.dialog_multitext_whatsapp);
        dialogAddText.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogAddText.setTitle("");
        EditText editText = (EditText) dialogAddText.findViewById(R.id.ticket_body);
      TextInputLayout cTitle = (TextInputLayout) dialogAddText.findViewById(R.id.ctitle);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text shows zero counts without calling SmsManager.
                    if (s.length() == 0) {
                        cTitle.setHint(getString(R.string.char_count) + " : 0 | " + getString(R.string.msg_count) + " : 0");
                        return;
                    }
                    SmsManager smsManager = SmsManager.getDefault();
                    ArrayList<String> parts = new ArrayList<>();
                    try {
                        // divideMessage splits the text by SMS length limits, so the number of
                        // parts is the message count. If it throws, parts stays empty and the hint
                        // shows 0 messages.
                        parts = smsManager.divideMessage(editText.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cTitle.setHint(getString(R.string.char_count) + " : " + s.toString().length() + " | " + getString(R.string.msg_count) + " : " + parts.size());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialogAddText.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // Empty text keeps the dialog open. Whitespace-only text passes this check, but
                // addText ignores it and the dialog still closes with nothing saved.
                if (editText.getText().toString().length() == 0) {
                    return;
                }
                addText(editText.getText().toString());
                dialogAddText.dismiss();
            }
        });
        dialogAddText.show();
    }
public void addText(String s){
    if (s.trim().length()==0){
        return;
    }
    // Re-reads the file instead of using the in-memory list, so the append builds on the latest
    // saved state, including rows deleted through the adapter.
    aListString = (List<String>) Serialize.getInstance().readFromFile(context, "textlistmulti");
    if(aListString==null){
        aListString=new ArrayList<>();
    }
    aListString.add(s);
    Serialize.getInstance().saveToFile(context, aListString, "textlistmulti");
    // The same text is also appended to a second file, "textlist", which is trimmed below.
    List<String> aListText = (List<String>) Serialize.getInstance().readFromFile(context, "textlist");

    if (aListText==null) {
        aListText=new ArrayList<>();
    }
    aListText.add(s);

    // copy the last 50 entries into the text history, skipping duplicates
    List<String>tmpList=new ArrayList<>();
    int count=0;
    // Example: after the append the history holds 60 entries, so subList covers indices 10 to 59.
    // A repeated string keeps its first position in that window, and entries before index 10 are
    // dropped from the saved file.
    for (String k : aListText.subList(Math.max(0, aListText.size() - 50), aListText.size())){
        // Only the last 50 entries, s among them, are examined, and skipped duplicates still count
        // toward those 50.
        if (count==50){
            break;
        }
        if (!tmpList.contains(k)){
            tmpList.add(k);
        }
        count++;
    }
    Serialize.getInstance().saveToFile(context,tmpList,"textlist");



    // After the append the list holds at least s, so this hides the empty-state layout.
    if (aListString.size() == 0) {
        context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
    } else {
        context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
    }
    // Appends one row and does not reload the file.
    adapter.addItem(s);

}


    /**
     * Each row shows one saved text with three buttons: one closes the screen, one deletes the
     * text from the file, and one shares it.
     */
    public class RecyclerAdapterTextListMulti extends RecyclerView.Adapter<RecyclerAdapterTextListMulti.ViewHolder> {

        private List<String> mItems;
        WhatsappMultiTextActivity activity;

        public RecyclerAdapterTextListMulti(List<String> mItems, WhatsappMultiTextActivity activity) {
            this.mItems = mItems;
            this.activity = activity;
        }

        /**
         * Clears the list and copies the given elements in, so later changes to the caller's list
         * do not change the rows.
         */
        public void addItem(List<String> mItemsNew) {
            mItems.clear();
            mItems.addAll(mItemsNew);
            notifyDataSetChanged();
        }

        public void addItem(String mItemsNew) {
            mItems.add(mItemsNew);
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.text_list_row_just_delete, parent, false);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // s is captured for this binding; delete and share both act on this value rather than
            // on the position.
            final String s = mItems.get(position);
            viewHolder.mTextView.setText(s);
            viewHolder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Anims(view);
                    // This row button only closes the screen.
                    activity.finish();
                }
            });
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Anims(view);
                    try {
                        Toaster.makeText(SmsActivity.context,context.getString(R.string.delete), MotionToastStyle.DELETE);
                        // Deletes by reading the saved file afresh, not from mItems, so the file
                        // stays the source of truth.
                        List<String > aList = (List<String>) Serialize.getInstance().readFromFile(activity, "textlistmulti");
                        if (aList == null) {
                            aList=new ArrayList<>();
                        }
                        // remove(Object) drops only the first equal string. If the same text was
                        // saved twice, one copy stays.
                        aList.remove(s);

                        Serialize.getInstance().saveToFile(activity, aList, "textlistmulti");
                        // Calls getData directly, ignoring the init flag. This rereads the file on
                        // a pool thread and replaces all rows.
                        activity.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            viewHolder.fab_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Anims(view);
                    try {
                        ShareUtil.shareText(activity, s);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView mTextView;
            private final FrameLayout add;
            private final FrameLayout delete;
            private final FloatingActionButton fab_share;

            ViewHolder(View itemView) {
                super(itemView);
                mTextView = (TextView) itemView.findViewById(R.id.list_item);
                add = (FrameLayout) itemView.findViewById(R.id.add);
                delete = (FrameLayout) itemView.findViewById(R.id.delete);
                fab_share = (FloatingActionButton) itemView.findViewById(R.id.fab_share);
            }
        }
    }
}
