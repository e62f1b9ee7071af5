/*
 * Shows a paged list of board entries fetched from a remote service and lets the user post a new
 * entry through a dialog. A fetch starts once, on the first resume, with offset 0. Scrolling to
 * the bottom then asks for further pages in steps of 200, gated by the loading flag so only one
 * page is pending at a time. setupView appends each result to the adapter on the UI thread and
 * reopens the gate, while onError rolls the offset back. Posting uses a separate request that only
 * shows a toast and leaves the list unchanged.
 */
package ir.norvarel.music.app;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bpadashi.app.multisms.R;
import com.rilixtech.widget.countrycodepicker.Country;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import ir.bpadashi.requester.RequestHandler;
import ir.bpadashi.requester.Requester;
import ir.bpadashi.requester.model.ParentContext;
import ir.bpadashi.requester.model.ResponseString;
import ir.bpadashi.requester.statics.ContentType;
import ir.bpadashi.requester.statics.RequestMethod;
import ir.norvarel.music.app.Model.Board;
import ir.norvarel.music.app.Model.MessageModel;
import ir.norvarel.music.app.config.UrlUtils;
import ir.norvarel.music.app.utils.AnimUtils;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.DeviceMessageDigest;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import www.sanju.motiontoast.MotionToastStyle;

/**
 * Reads the fields below from the scroll listener, the request callbacks and the dialog, all
 * through this one activity instance.
 */
public class BoardActivity extends AppCompatActivity {
    /**
     * Holds this instance so the anonymous listeners and runnables can reach the activity.
     * setupView checks it against null and isFinishing before touching views.
     */
    private BoardActivity context;
    MyRecyclerViewAdapter dataAdapter = null;
    RecyclerView recyclerView;
    FrameLayout proLa;
    boolean isInit;
    /**
     * Holds the most recent page passed to setupView, not the whole list. The adapter keeps the
     * accumulated entries.
     */
    public static List<Board> aListSelect;

    Toolbar mToolbar;
    LinearLayoutManager mLayoutManager;
    /**
     * Starts true so the first scroll to the bottom may request a page. It is cleared when a page
     * is requested and set again by setupView or onError.
     */
    private boolean loading = true;
    /**
     * Holds the offset of the last page requested, stepping 0, 200, 400 as pages are asked for.
     */
    private long count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Applies the saved language before the theme and layout, so the strings inflated by
        // setContentView come from that locale.
        setLang();
        setTheme(R.style.AppThemeBlue_back_white);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_board);
        try {
            // Installs the listener only on releases above VANILLA_ICE_CREAM. It paints the decor
            // view with the accent color behind the system bars and returns the insets unchanged.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
                    insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.accent));
                    return insets;
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initToolbar();
        Animatoo.animateSlideUp(context);
        // Stretches the window to the full screen width and height.
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        proLa = findViewById(R.id.pro_la);

        recyclerView = findViewById(R.id.recyclerview);
        // Must run before onResume calls getData, since getData clears dataAdapter, which is
        // created here.
        setupRecyclerView(recyclerView);


        findViewById(R.id.brn_refer_and_eran_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                ShowDialogReg();

            }
        });
    }

    /**
     * Holds the country code sent with a new entry. It starts as the picker's default code and
     * becomes "+" followed by the phone code once the user picks a country.
     */
    String ccode;

    /**
     * Builds a title-less dialog with a transparent background. Submit is accepted only when both
     * fields hold non-blank text. The dialog then closes and setData posts the untrimmed texts
     * with the current ccode.
     */
    public void ShowDialogReg() {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_board);
        CountryCodePicker ccp = (CountryCodePicker) dialog.findViewById(R.id.ccp);
        // Seeds ccode so a submit without any country change still sends a value.
        ccode = ccp.getDefaultCountryCode();
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected(Country selectedCountry) {
                ccode = "+" + selectedCountry.getPhoneCode();
            }
        });
        final EditText edt_msg = dialog.findViewById(R.id.msg);
        final EditText edt_contact = dialog.findViewById(R.id.contact);
        dialog.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                // Checks the trimmed text, so input made only of spaces counts as empty and keeps
                // the dialog open with an error.
                if (edt_msg.getText().toString().trim().length() == 0) {
                    edt_msg.setError(getString(R.string.is_empty));
                    return;
                } else {
                    edt_msg.setError(null);
                }
                if (edt_contact.getText().toString().trim().length() == 0) {
                    edt_contact.setError(getString(R.string.is_empty));
                    return;
                } else {
                    edt_contact.setError(null);
                }
                // Dismisses before sending, so the outcome is reported only by the toast from
                // setData.
                dialog.dismiss();
                setData(edt_msg.getText().toString(), edt_contact.getText().toString(), ccode);
            }
        });
        dialog.show();
    }

    /**
     * Reads the language code stored under "lancc" and makes it both the JVM default locale and
     * the base context's configuration.
     */
    public void setLang() {
        String lang = SharedPref.read(this, "lancc");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources()
                .getDisplayMetrics());
    }

    private void initToolbar() {

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.color_day_night));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setTitle(getString(R.string.board));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loads the first page only on the first resume. Later resumes keep the list and the
        // paging offset as they are.
        if (isInit) return;
        isInit = true;
        getData(0);
    }

    /**
     * Posts status 2 and the offset as "count" to the getboard service, then maps the JSON reply
     * to a list of Board objects. An offset of 0 empties the adapter first, so a first load starts
     * from a clean list. Later offsets append to it.
     */
    private void getData(long offset) {
        if (offset == 0) {
            dataAdapter.clear();
        }
        Requester.RequesterBuilder builder = new Requester.RequesterBuilder(this);
        Requester requester = builder.
                setUrl(UrlUtils.getInstance().mainUrl + "/bulksmssender/restful/services/getboard")
                .addHeaderParam("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addBodyParams("status", 2)
                .addBodyParams("count", offset)
                .addMapClass(Board.class)
                .setRequestMethod(RequestMethod.POST)
                .addHeaderParam("sessionId", "YOUR_SESSION_ID")
                .setResponseContentType(ContentType.JSON).addRequestHandler(new RequestHandler() {
                    @Override
                    public void onStart() {
                        // Shows the progress layout and hides the list while the request is in
                        // flight. Both callbacks that end the request restore the list.
                        proLa.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(ParentContext context, ResponseString stringResponse) {
                        Log.d("Info", stringResponse.getResponse());
                    }

                    @Override
                    public void onSuccess(ParentContext context, Object response, int statusCode, boolean isCached) {
                        proLa.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Relies on addMapClass(Board.class) with a JSON response to yield a List
                        // of Board here.
                        List<Board> list = (List<Board>) response;
                        setupView(list);
                    }

                    @Override
                    public void onError(ParentContext context, Exception error, String statusCode, String message) {
                        proLa.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Log.e("Error", error.toString());
                        // A failed page is asked for again at the next scroll to the bottom.
                        if (offset > 0) count = offset - 200;
                        // Reopens the paging gate so another scroll to the bottom can try again
                        // after a failure.
                        loading = true;
                    }

                    @Override
                    public void onCache(ParentContext context, Object cacheResponse) {

                    }

                }).build();
        requester.executeAnSync();
    }

    /**
     * Attaches a vertical linear layout and the adapter to the list. The scroll listener fires the
     * next page request when the last item becomes visible.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        dataAdapter = new MyRecyclerViewAdapter(this);
        recyclerView.setAdapter(dataAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                if (dy > 0) {
                    //check for scroll down
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // loading is the in-flight gate. It is cleared here and set again in
                    // setupView or onError, so at most one page request is pending at a time.
                    if (loading) {
                        // Triggers when the visible rows reach the end. For example, 8 visible
                        // rows starting at position 192 out of 200 items gives 8 + 192 >= 200.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            //do pagination.. i.e. fetch new data
                            loading = false;
                            // Advances the offset by the page size before requesting. After the
                            // first page this gives 200, then 400.
                            count = count + 200;
                            getData(count);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    /**
     * Records the page and updates the views on the UI thread. An empty page shows the not-found
     * layout only if the adapter is still empty. A non-empty page is appended, and in both cases
     * the paging gate reopens.
     */
    public void setupView(final List<Board> aList) {
        aListSelect = aList;
        // Skips every view update once the activity is finishing. The loading flag then stays
        // false, so no further page is requested.
        if (context != null && !context.isFinishing()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (aList.size() == 0) {
                        context.findViewById(R.id.not_found_layout).setVisibility(View.VISIBLE);
                    } else {
                        context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                    }
                    // Runs before the page is added, so it hides the not-found layout whenever
                    // earlier pages already fill the list, even when this page is empty.
                    if (dataAdapter.countryList.size() > 0) {
                        context.findViewById(R.id.not_found_layout).setVisibility(View.GONE);
                    }
                    if (aList.size() > 0) {
                        dataAdapter.addItem(aList);
                    }
                    // Reopens the paging gate only after the page has been added, so the next
                    // bottom check sees the new item count.
                    loading = true;
                }
            });
        }
    }

    /**
     * Posts the message, contact, country code and device fingerprint to the setboard service as a
     * form body and treats the reply as plain text. Success shows a toast saying the entry is
     * ready for review, and the list is not reloaded.
     */
    private void setData(String message, String contact, String locale) {
        Requester.RequesterBuilder builder = new Requester.RequesterBuilder(this);
        Requester requester = builder.
                setUrl(UrlUtils.getInstance().mainUrl + "/bulksmssender/restful/services/setboard")
                .addHeaderParam("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addBodyParams("deviceId", DeviceMessageDigest.getInstance().fingerPrint())
                .addBodyParams("msg", message)
                .addBodyParams("locale", locale)
                .addBodyParams("contact", contact)
                .addMapClass(MessageModel.class)
                .setRequestMethod(RequestMethod.POST)
                .addHeaderParam("sessionId", "YOUR_SESSION_ID")
                .setResponseContentType(ContentType.TEXT).addRequestHandler(new RequestHandler() {
                    @Override
                    public void onStart() {
                        proLa.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(ParentContext context, ResponseString stringResponse) {
                        Log.d("Info", stringResponse.getResponse());

                    }

                    @Override
                    public void onSuccess(ParentContext context, Object response, int statusCode, boolean isCached) {
                        proLa.setVisibility(View.GONE);
                        // Uses BoardActivity.this because the callback's own context parameter
                        // hides the activity field.
                        Toaster.makeText(BoardActivity.this, getString(R.string.success), getString(R.string.success_ready_for_review), MotionToastStyle.SUCCESS);

                    }

                    @Override
                    public void onError(ParentContext context, Exception error, String statusCode, String message) {
                        proLa.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Toaster.makeText(BoardActivity.this, getString(R.string.error), getString(R.string.error), MotionToastStyle.ERROR);
                    }

                    @Override
                    public void onCache(ParentContext context, Object cacheResponse) {

                    }

                }).build();
        requester.executeAnSync();

    }


    /**
     * Keeps the entries in countryList and refreshes the whole list on every add or clear.
     */
    class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

        public List<Board> countryList = new ArrayList<>();


        /**
         * Appends the entries after the existing ones, which is how later pages extend the list.
         */
        public void addItem(List<Board> a) {
            countryList.addAll(a);
            notifyDataSetChanged();
        }

        public void clear() {
            countryList.clear();
            notifyDataSetChanged();
        }

        public LayoutInflater mInflater;

        MyRecyclerViewAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView msg, contact;
            CountryCodePicker ccp;

            ViewHolder(View itemView) {
                super(itemView);
                msg = itemView.findViewById(R.id.msg);
                contact = itemView.findViewById(R.id.contact);
                ccp = itemView.findViewById(R.id.ccp);
            }
        }


        @Override
        public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.list_board, parent, false);
            return new MyRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position) {
            // Plays the item animation keyed by the row position on each bind.
            new AnimUtils().setAnimation(holder.itemView, position);

            final Board country = countryList.get(position);
            // Makes the picker display-only in the list, so it shows the entry's country without
            // opening a chooser.
            holder.ccp.setClickable(false);
            try {
                // Treats the stored locale as a numeric phone code. Java's parseInt accepts a
                // leading "+", so "+98" gives 98. A value that fails to parse leaves the picker as
                // it was.
                holder.ccp.setCountryForPhoneCode(Integer.parseInt(country.locale));
            } catch (Exception e) {

            }
            System.out.println();
            holder.contact.setText(country.contact);
            holder.msg.setText(country.msg);


        }


        @Override
        public int getItemCount() {
            return countryList.size();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the toolbar's up arrow through onBackPressed, which plays the slide-left exit. The
        // action_back item finishes without that animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_back) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-left transition after the activity has been asked to close.
        Animatoo.animateSlideLeft(context);
    }

}
