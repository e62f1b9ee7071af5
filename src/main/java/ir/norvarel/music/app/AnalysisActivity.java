/*
 * Counts the stored message records in a date window by delivery status, then shows the counts as
 * a pie chart and as one counter button per status. Tapping a counter lets the user export the
 * numbers behind it. onResume calls init, which runs load once. load queries records whose date
 * lies between fromDate and toDate on a single background queue, splits them into fourteen lists
 * by exact status text, and hands off to getData, which builds the chart, button labels and click
 * handlers on the UI thread. A counter click copies that list's numbers into countryList and opens
 * the export dialog, which writes a text, spreadsheet or vCard file under the Download folder or
 * inserts device contacts. The search dialog and the date picker callback change fromDate and
 * toDate and call load again.
 */
package ir.norvarel.music.app;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.bpadashi.app.multisms.R;
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

import io.reactivex.Observable;

import ir.norvarel.music.app.DialogBox.LoadBox;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPoolSingle;
import ir.norvarel.music.app.custom.SublimePickerFragment;
import ir.norvarel.music.app.custom.SweetAlertDialogCustom;
import ir.norvarel.music.app.database.DBHelper;
import ir.norvarel.music.app.database.ObjEntity;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import www.sanju.motiontoast.MotionToastStyle;

/**
 * All state lives in plain instance fields shared between the UI thread and pool threads: the
 * fourteen status buckets, the export buffer and the date bounds. Each load clears and refills the
 * buckets before getData reads them on the UI thread.
 */
public class AnalysisActivity extends AppCompatActivity {
    Toolbar mToolbar;
    /**
     * Assigned at the top of onCreate, before super.onCreate, so it is set before any other code
     * here runs. Background runnables, HideShow and the export paths reach runOnUiThread and
     * isFinishing through this static field, and dialogs are built with it as their context.
     */
    public static AnalysisActivity context;
    /**
     * Export buffer. Each counter click clears it and refills it from one status bucket, and every
     * export path reads it, so an export covers the counter tapped last.
     */
    List<Country> countryList = new ArrayList<>();
    private PieChart mChart;
    /**
     * Guards init so load runs only once per activity instance. Later onResume calls, such as
     * returning from the share chooser, keep the data already shown.
     */
    public boolean isInit = false;
    private ProgressBarIndeterminate aProgress;
    /**
     * Status buckets filled by load on the background queue. Each holds the records whose status
     * equals one fixed string, and its size becomes both a chart slice and a button label.
     */
    ArrayList<ObjEntity> smsSentList = new ArrayList<>();
    ArrayList<ObjEntity> smsFailedList = new ArrayList<>();
    ArrayList<ObjEntity> whatsappSentList = new ArrayList<>();
    ArrayList<ObjEntity> whatsappFailedList = new ArrayList<>();
    ArrayList<ObjEntity> whatsappWbSentList = new ArrayList<>();
    ArrayList<ObjEntity> whatsappWbFailedList = new ArrayList<>();
    ArrayList<ObjEntity> telegramSentList = new ArrayList<>();
    ArrayList<ObjEntity> telegramFailedList = new ArrayList<>();
    ArrayList<ObjEntity> apiSentList = new ArrayList<>();
    ArrayList<ObjEntity> apiFailedList = new ArrayList<>();
    ArrayList<ObjEntity> emailSentList = new ArrayList<>();
    ArrayList<ObjEntity> emailFailedList = new ArrayList<>();
    ArrayList<ObjEntity> autoSentList = new ArrayList<>();
    ArrayList<ObjEntity> autoFailedList = new ArrayList<>();



    /**
     * One counter button per bucket. getData sets each label to its bucket's size and rebinds its
     * click to export that bucket.
     */
    Button smsSent , smsFailed , whatsappSent , whatsappFailed, whatsappWbSent, whatsappWbFailed, telegramSent, telegramFailed, apiSent,apiFailed, emailSent ,emailFailed, autoSent,autoFailed;
    EditText toDateEdt, fromDateEdt;
    /**
     * Set by whichever date field was tapped just before the picker opened. mFragmentCallback
     * reads it to decide whether the chosen day updates the lower or the upper bound.
     */
    boolean isFrom;
    /**
     * Default lower bound of the query window in epoch milliseconds: three days of 86,400,000 ms
     * each before the moment this activity object is constructed.
     */
    long fromDate = new Date().getTime()-(259200000); // = 3 days
    /**
     * Default upper bound: one day after construction time, so records stamped shortly after the
     * screen opens still fall inside the window. Together the defaults span four days, 345,600,000
     * ms.
     */
    long toDate = new Date().getTime()+(86400000); // = 1 day

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because the insets lambda and the chart colour lookups below resolve colours
        // through this static field.
        context = this;
        // The locale is applied before the theme and super.onCreate so the layout inflated by
        // setContentView resolves its strings in the stored language.
        setLang();
        // The theme has to be set before super.onCreate and setContentView, otherwise the inflated
        // views keep the theme from the manifest.
        setTheme(R.style.AppThemeBlue_back_white);
        super.onCreate(savedInstanceState);
        // Locked to portrait, so rotation does not recreate the activity and repeat the first
        // load.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_analysis);

        try {
            // Only on API levels above VANILLA_ICE_CREAM. The decor view is repainted in the
            // accent colour on each insets pass. Any exception from this setup is printed and does
            // not stop creation.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
                    Insets barInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setBackgroundColor(ContextCompat.getColor(context,R.color.accent));
                // The insets are returned unchanged, so child views still receive and apply them.
                return insets;
                });
            }}catch (Exception e){
            e.printStackTrace();
        }

        // Indeterminate progress bar shown while load queries the database and while an export or
        // contact insert runs. HideShow is the other place that toggles it.
        aProgress = (ProgressBarIndeterminate) findViewById(R.id.list_load);

        // Each button is matched to its bucket by id. getData later relies on these references
        // being non-null when it sets labels and listeners.
        smsSent = (Button)findViewById(R.id.smsSent);
        smsFailed = (Button)findViewById(R.id.smsFailed);
        whatsappSent = (Button)findViewById(R.id.whatsappSent);
        whatsappFailed = (Button)findViewById(R.id.whatsappFailed);
        whatsappWbSent = (Button)findViewById(R.id.whatsappWbSent);
        whatsappWbFailed = (Button)findViewById(R.id.whatsappWbFailed);
        telegramSent = (Button)findViewById(R.id.telegramSent);
        telegramFailed = (Button)findViewById(R.id.telegramFailed);
        apiSent = (Button)findViewById(R.id.apiSent);
        apiFailed = (Button)findViewById(R.id.apiFailed);
        emailSent = (Button)findViewById(R.id.emailSent);
        emailFailed = (Button)findViewById(R.id.emailFailed);
        autoSent = (Button)findViewById(R.id.autoSent);
        autoFailed = (Button)findViewById(R.id.autoFailed);

        initToolbar();
        Animatoo.animateSlideUp(this);

        // The search button opens the date range dialog. Only that dialog's confirm button starts
        // a new load after the first one.
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                showDialogDate();
            }
        });

        // Slice values are shown as percentages of the total count rather than raw counts.
        mChart = findViewById(R.id.chart1);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText("");
        // The centre text font is loaded from the assets folder. createFromAsset throws if the
        // asset cannot be found, which would end onCreate early.
        mChart.setCenterTextTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));
        mChart.setDrawHoleEnabled(true);
        mChart.setCenterTextColor(ContextCompat.getColor(context,R.color.color_day_night_revers));

        // The hole uses the accent colour and the ring and labels use the reversing day/night
        // colour, so text stays readable in both modes.
        mChart.setHoleColor(ContextCompat.getColor(context,R.color.accent));
        mChart.setTransparentCircleColor(ContextCompat.getColor(context,R.color.color_day_night_revers));
        mChart.setEntryLabelColor(ContextCompat.getColor(context,R.color.color_day_night_revers));
        mChart.setTransparentCircleAlpha(110);
        // The hole covers 58% of the radius and the translucent ring reaches 61%, leaving a 3%
        // band between them drawn at alpha 110 of 255.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setDrawCenterText(true);
        // Rotation starts at 0 degrees and the user can spin the chart by dragging. A tap
        // highlights the slice under the finger.
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // The legend is stacked vertically at the top right, outside the drawing area, so its
        // fourteen labels sit beside the slices rather than on them.
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);


        // Entry labels drawn on the slices use the same asset font at 12 sp.
        mChart.setEntryLabelColor(ContextCompat.getColor(context,R.color.color_day_night_revers));
        mChart.setEntryLabelTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));
        mChart.setEntryLabelTextSize(12f);

        context = this;

    }

    /**
     * Submits a pool task whose only work is to post back to the UI thread, so chart, label and
     * listener updates all run on the UI thread after load has filled the buckets. If the activity
     * is finishing when the task runs, nothing is updated and any exception is only printed.
     */
    public void getData() {
        ConnectionThreadPool.getInstance().AddTask(
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (context != null && !context.isFinishing()) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hides the progress bar that load made visible.
                                        HideShow(View.GONE , View.GONE);

                                        // Entries are added in bucket order, sent then failed for
                                        // each channel. The colour list below is matched to them
                                        // by position. A bucket of size zero still adds an entry,
                                        // but its slice has no area.
                                        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
                                        entries.add(new PieEntry(smsSentList.size(), getString(R.string.smsz_sent)));
                                        entries.add(new PieEntry(smsFailedList.size(), getString(R.string.smsz_failed)));
                                        entries.add(new PieEntry(whatsappSentList.size(), getString(R.string.whatsapp_send)));
                                        entries.add(new PieEntry(whatsappFailedList.size(), getString(R.string.whatsapp_failed)));
                                        entries.add(new PieEntry(whatsappWbSentList.size(), getString(R.string.whatsappwb_send)));
                                        entries.add(new PieEntry(whatsappWbFailedList.size(), getString(R.string.whatsappwb_failed)));
                                        entries.add(new PieEntry(telegramSentList.size(), getString(R.string.telegram_sent)));
                                        entries.add(new PieEntry(telegramFailedList.size(), getString(R.string.telegram_failed)));
                                        entries.add(new PieEntry(apiSentList.size(), getString(R.string.api_sent)));
                                        entries.add(new PieEntry(apiFailedList.size(), getString(R.string.api_failed)));
                                        entries.add(new PieEntry(emailSentList.size(), getString(R.string.email_sent)));
                                        entries.add(new PieEntry(emailFailedList.size(), getString(R.string.email_failed)));
                                        entries.add(new PieEntry(autoSentList.size(), getString(R.string.auto_sentz)));
                                        entries.add(new PieEntry(autoFailedList.size(), getString(R.string.auto_failed)));

                                        // Labels show raw counts, while the chart shows each count
                                        // as a share of the sum. For example, 30 sent SMS and 10
                                        // failed SMS with every other bucket empty give labels 30
                                        // and 10 and slices of 75% and 25%.
                                        smsSent.setText(String.valueOf(smsSentList.size()));
                                        smsFailed.setText(String.valueOf(smsFailedList.size()));
                                        whatsappSent.setText(String.valueOf(whatsappSentList.size()));
                                        whatsappFailed.setText(String.valueOf(whatsappFailedList.size()));
                                        whatsappWbSent.setText(String.valueOf(whatsappWbSentList.size()));
                                        whatsappWbFailed.setText(String.valueOf(whatsappWbFailedList.size()));

                                        telegramSent.setText(String.valueOf(telegramSentList.size()));
                                        telegramFailed.setText(String.valueOf(telegramFailedList.size()));
                                        apiSent.setText(String.valueOf(apiSentList.size()));
                                        apiFailed.setText(String.valueOf(apiFailedList.size()));
                                        emailSent.setText(String.valueOf(emailSentList.size()));
                                        emailFailed.setText(String.valueOf(emailFailedList.size()));
                                        autoSent.setText(String.valueOf(autoSentList.size()));
                                        autoFailed.setText(String.valueOf(autoFailedList.size()));

                                        // Listeners are attached again on each getData call and
                                        // replace the previous ones. Each reads its bucket at
                                        // click time, so after a reload it exports the new
                                        // contents.
                                        smsSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                // countryList is rebuilt from scratch so the export
                                                // covers only this bucket. The record's number is
                                                // passed as both of the first two Country
                                                // constructor arguments.
                                                countryList.clear();
                                                // fromIterable with no scheduler emits synchronously
                                                // on the calling thread, so countryList is complete
                                                // before export opens its dialog.
                                                Observable
                                                        .fromIterable(smsSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                // Mode 0 means export paths take every entry in
                                                // countryList regardless of its selection flag.
                                                export(0);
                                            }
                                        });

                                        // Same flow as the sent handler, fed from the failed SMS
                                        // bucket.
                                        smsFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(smsFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });


                                        // The remaining twelve handlers repeat the same three
                                        // steps (animate, rebuild countryList from one bucket,
                                        // open export in mode 0) for their own channel and
                                        // outcome.
                                        whatsappSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(whatsappSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });


                                        whatsappFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(whatsappFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });
                                        whatsappWbSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(whatsappWbSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });

                                        whatsappWbFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(whatsappWbFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });
                                        telegramSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(telegramSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });

                                        telegramFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(telegramFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });
                                        apiSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(apiSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });
                                        apiFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(apiFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });
                                        emailSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(emailSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });

                                        emailFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(emailFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });
                                        autoSent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(autoSentList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });

                                        autoFailed.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Anims(view);
                                                countryList.clear();
                                                Observable
                                                        .fromIterable(autoFailedList)
                                                        .subscribe(l -> countryList.add(new Country(l.number,l.number,false,0L,0,0)));
                                                export(0);
                                            }
                                        });


                                        // setSliceSpace leaves a 3 dp gap between neighbouring
                                        // slices, and setSelectionShift pushes a tapped slice 5 dp
                                        // outward so the highlight is visible.
                                        PieDataSet dataSet = new PieDataSet(entries, getString(R.string.diagram));
                                        dataSet.setValueTextColor(ContextCompat.getColor(context,R.color.color_day_night_revers));
                                        dataSet.setSliceSpace(3f);
                                        dataSet.setSelectionShift(5f);
                                        ArrayList<Integer> colors = new ArrayList<Integer>();

                                        // Colours come in pairs, one pair per channel. The first
                                        // is opaque and paints the sent slice. The second repeats
                                        // the same RGB behind a 0x55 alpha byte, so the failed
                                        // slice shows as a translucent version of the same hue.
                                        colors.add(Color.parseColor("#f4df62"));
                                        colors.add(Color.parseColor("#55f4df62"));

                                        colors.add(Color.parseColor("#a9e185"));
                                        colors.add(Color.parseColor("#55a9e185"));

                                        colors.add(Color.parseColor("#00ffcd"));
                                        colors.add(Color.parseColor("#5500ffcd"));

                                        colors.add(Color.parseColor("#79c2ff"));
                                        colors.add(Color.parseColor("#5579c2ff"));

                                        colors.add(Color.parseColor("#09c2ff"));
                                        colors.add(Color.parseColor("#5509c2ff"));

                                        colors.add(Color.parseColor("#0002ff"));
                                        colors.add(Color.parseColor("#550002ff"));

                                        colors.add(Color.parseColor("#006288"));
                                        colors.add(Color.parseColor("#55006288"));

                                        // Colours are applied to entries by index, so the n-th
                                        // colour in this list paints the n-th entry added above.
                                        colors.add(ColorTemplate.getHoloBlue());

                                        dataSet.setColors(colors);
                                        PieData data = new PieData(dataSet);
                                        // PercentFormatter adds a percent sign to the values that
                                        // setUsePercentValues(true) already converted to shares of
                                        // the total.
                                        data.setValueFormatter(new PercentFormatter());
                                        data.setValueTextSize(11f);
                                        data.setValueTextColor(ContextCompat.getColor(context,R.color.color_day_night_revers));
                                        data.setValueTypeface(Typeface.createFromAsset(getAssets(), "irfontlight.ttf"));
                                        // setData replaces any earlier data. Clearing highlights
                                        // drops a selection that pointed into the previous data,
                                        // and invalidate redraws from the new counts.
                                        mChart.setData(data);

                                        // undo all highlights
                                        mChart.highlightValues(null);
                                        mChart.invalidate();
                                        // The chart is made visible only once it holds data.
                                        mChart.setVisibility(View.VISIBLE);

                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    /**
     * Reads the language code stored under the lancc preference key and applies it as the JVM
     * default locale and to the base context's resources, so later getString calls on this
     * activity return text in that language.
     */
    public void setLang() {
        String lang = SharedPref.read(this,"lancc");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        // Only the locale is placed in the new Configuration before it is passed to
        // updateConfiguration along with the current display metrics.
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Installs the toolbar as the action bar with an up arrow. A tap on the arrow reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.color_day_night));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle(getString(R.string.analysis));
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
        MenuInflater menuInflater = getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow goes through onBackPressed so the slide-left transition plays, while
     * action_back finishes directly without it. The result of super is returned in both cases.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) onBackPressed();
        else if(item.getItemId() == R.id.action_back) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The transition is applied right after super.onBackPressed starts finishing the activity, so
     * the exit uses the slide animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSlideLeft(this);
    }

    /**
     * Entry point for the first load. The flag is set before load runs, so a load that throws
     * still counts as done and later resumes do not retry it.
     */
    public void init(){
        if(isInit) return;
        isInit = true;
        load();
    }

    /**
     * Runs on every resume, but init lets only the first one reach load.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    /**
     * Empties all fourteen buckets on the calling thread and shows the progress bar before queuing
     * the query. The query runs on the single-queue pool, and getData is then posted to the UI
     * thread to show the results.
     */
    public void load(){
        smsSentList.clear();
        smsFailedList.clear();
        whatsappSentList.clear();
        whatsappFailedList.clear();
        whatsappWbSentList.clear();
        whatsappWbFailedList.clear();
        telegramSentList.clear();
        telegramFailedList.clear();
        apiSentList.clear();
        apiFailedList.clear();
        emailSentList.clear();
        emailFailedList.clear();
        autoSentList.clear();
        autoFailedList.clear();
        aProgress.setVisibility(View.VISIBLE);
        ConnectionThreadPoolSingle.getInstance().AddQueue(
                new Runnable() {
                    @Override
                    public void run() {
                        try{

                            // The DAO comes from the shared DBHelper instance, built with the
                            // application context so it is not tied to this activity.
                            Dao<ObjEntity, String> dao = DBHelper.getInstance().getDaoObjEntity(MyApplication.getContext());
                            QueryBuilder<ObjEntity, String> builder = dao.queryBuilder();
                            // Records are ordered by id ascending, which fixes the order of
                            // numbers inside each bucket and therefore the line or row order of
                            // any export.
                            builder.orderBy("id",true);
                            // Keeps every record whose date is between fromDate and toDate with
                            // both ends included, using le and ge. The bounds are read when this
                            // task runs, not when it was queued.
                            builder.where().le("date",toDate).and().ge("date",fromDate);
                            List<ObjEntity> list1 = dao.query(builder.prepare());

                            // Each pass scans the whole result once and keeps only records whose
                            // status equals one string exactly. A record whose status matches none
                            // of the fourteen strings lands in no bucket. The passes run
                            // synchronously, one after another, before the UI is updated.
                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("SENT"))
                                    .subscribe(data -> smsSentList.add(data));

                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("FAILED"))
                                    .subscribe(data -> smsFailedList.add(data));


                            // The sent and failed strings for this channel differ in letter case.
                            // equals matches each only against a stored status with exactly the
                            // casing written here.
                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Whatsapp SENT"))
                                    .subscribe(data -> whatsappSentList.add(data));

                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("WhatsApp FAILED"))
                                    .subscribe(data -> whatsappFailedList.add(data));


                            // These channel strings use the WB suffix, which keeps them apart from
                            // the plain WhatsApp statuses above: a WhatsAppWB record never equals
                            // a WhatsApp string.
                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("WhatsAppWB SENT"))
                                    .subscribe(data -> whatsappWbSentList.add(data));

                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("WhatsAppWB FAILED"))
                                    .subscribe(data -> whatsappWbFailedList.add(data));

                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Telegram SENT"))
                                    .subscribe(data -> telegramSentList.add(data));
                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Telegram FAILED"))
                                    .subscribe(data -> telegramFailedList.add(data));


                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Api SENT"))
                                    .subscribe(data -> apiSentList.add(data));
                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Api FAILED"))
                                    .subscribe(data -> apiFailedList.add(data));


                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Email SENT"))
                                    .subscribe(data -> emailSentList.add(data));

                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Email FAILED"))
                                    .subscribe(data -> emailFailedList.add(data));


                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Auto SENT"))
                                    .subscribe(data -> autoSentList.add(data));

                            Observable
                                    .fromIterable(list1)
                                    .filter(data -> data.status.equals("Auto FAILED"))
                                    .subscribe(data -> autoFailedList.add(data));


                            // The UI update is skipped if the activity started finishing while the
                            // query ran.
                            if (context != null && !context.isFinishing()) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getData();
                                    }
                                });
                            }


                        }catch (Exception e){
                            // A query failure is only printed. getData is not reached, so the
                            // progress bar stays visible and the previous chart stays on screen.
                            e.printStackTrace();
                        }

                    }
                }
        );
    }

    /**
     * Builds a new date range dialog each time. toDateEdt and fromDateEdt are repointed at its
     * empty fields, so the picker callback writes into the dialog currently shown.
     */
    private void showDialogDate() {
        Dialog dialog = new Dialog(context);
        // The dialog window gets a transparent background, so only the layout's own shapes are
        // drawn, and the title bar is removed before the content is set, as requestWindowFeature
        // requires.
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_picker_ans);
        dialog.setCancelable(true);

        toDateEdt = (EditText) dialog.findViewById(R.id.to_date_edt);
        fromDateEdt = (EditText) dialog.findViewById(R.id.from_date_edt);

        toDateEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // The flag has to be set before the picker opens, because the callback has no
                // other way to tell which field launched it.
                isFrom = false;
                showDialogPickerDateEn();
            }
        });

        fromDateEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                isFrom = true;
                showDialogPickerDateEn();
            }
        });

        // Confirms the range and reloads. fromDate and toDate have already been updated by the
        // picker callback, so load only has to re-run the query with them.
        dialog.findViewById(R.id.btnGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                // Both fields are checked even when the first is empty, so each empty field gets
                // its own error marker at once.
                boolean toFilled = false;
                boolean fromFilled = false;


                if(toDateEdt.getText().toString().length() == 0){
                    toFilled = false;
                    toDateEdt.setError(getString(R.string.is_empty));
                }else {
                    toFilled = true;
                    toDateEdt.setError(null);
                }
                if(fromDateEdt.getText().toString().length() == 0){
                    fromFilled = false;
                    fromDateEdt.setError(getString(R.string.is_empty));
                }else {
                    fromFilled = true;
                    fromDateEdt.setError(null);
                }



                // The picker callback writes a field's text and its bound together. When both
                // fields were filled by the picker, both bounds hold the chosen days before load
                // reruns the query.
                if( toFilled && fromFilled ){
                    dialog.dismiss();
                    load();
                }else {
                    Toaster.makeText(SmsActivity.context,getString(R.string.error),getString(R.string.plz_fill),MotionToastStyle.ERROR);
                }
            }
        });



        // The dialog is cancelable, so a back press or outside tap closes it without touching the
        // bounds or the data.
        dialog.show();
    }



    /**
     * Shared by both date fields. isFrom, set by the tapped field's handler, selects which text
     * and bound are updated. Cancelling changes nothing.
     */
    SublimePickerFragment.Callback mFragmentCallback =
            new SublimePickerFragment.Callback() {
                @Override
                public void onCancelled() {
                }

                @Override
                public void onDateTimeRecurrenceSet(SelectedDate selectedDate,
                                                    int hourOfDay, int minute,
                                                    SublimeRecurrencePicker.RecurrenceOption recurrenceOption,
                                                    String recurrenceRule) {

                    if(isFrom){
                        // Text is year/month/day with month and day padded to two digits. Calendar
                        // months start at 0, hence the +1, so the first month prints as 01.
                        fromDateEdt.setText(
                                String.format("%02d" , selectedDate.getStartDate().get(Calendar.YEAR))+"/"+
                                        String.format("%02d" , selectedDate.getStartDate().get(Calendar.MONTH) + 1)+"/"+
                                        String.format("%02d" , selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH))
                        );
                        // The lower bound is set 86,400,000 ms (one day) before the picked moment,
                        // widening the window by a day on this side.
                        fromDate = selectedDate.getStartDate().getTime().getTime() - (86400000);
                    }else {
                        toDateEdt.setText(
                                String.format("%02d" , selectedDate.getStartDate().get(Calendar.YEAR))+"/"+
                                        String.format("%02d" , selectedDate.getStartDate().get(Calendar.MONTH) + 1)+"/"+
                                        String.format("%02d" , selectedDate.getStartDate().get(Calendar.DAY_OF_MONTH))
                        );
                        // The upper bound is set one day after the picked moment. Picking the same
                        // day in both fields therefore gives a window from one day before that
                        // moment to one day after it, 172,800,000 ms wide.
                        toDate = selectedDate.getStartDate().getTime().getTime() + (86400000);
                    }

                }
            };


    /**
     * Opens the date picker as a dialog fragment. The options from getOptions are passed under the
     * SUBLIME_OPTIONS argument key, and the result arrives in mFragmentCallback.
     */
    public void showDialogPickerDateEn() {
        SublimePickerFragment pickerFrag = new SublimePickerFragment();
        pickerFrag.setCallback(mFragmentCallback);

        Pair<Boolean, SublimeOptions> optionsPair = getOptions();

        // getOptions always returns true as its first value, so the picker is shown on every call.
        if (!optionsPair.first) {
            Toast.makeText(context, "No pickers activated",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Valid options
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBLIME_OPTIONS", optionsPair.second);
        pickerFrag.setArguments(bundle);

        // STYLE_NO_TITLE with theme 0 keeps the fragment's default theme without a title bar. The
        // SUBLIME_PICKER tag names the fragment in the manager.
        pickerFrag.setStyle(SublimePickerFragment.STYLE_NO_TITLE, 0);
        pickerFrag.show(getSupportFragmentManager(), "SUBLIME_PICKER");
    }



    /**
     * Configures a date-only picker that selects one day rather than a range. The Boolean half of
     * the pair reports whether a picker is enabled and is fixed at true.
     */
    Pair<Boolean, SublimeOptions> getOptions() {
        SublimeOptions options = new SublimeOptions();
        SublimeOptions.Picker mPickerToShow = SublimeOptions.Picker.DATE_PICKER;
        options.setPickerToShow(mPickerToShow);
        options.setDisplayOptions(SublimeOptions.ACTIVATE_DATE_PICKER);


        options.setCanPickDateRange(false);

        return new Pair<>(true, options);
    }

    /**
     * Opens the export dialog for the entries in countryList. Mode 0 takes every entry; any other
     * mode keeps only entries whose selection flag is set. Each file option checks the file name,
     * dismisses the dialog, shows progress and writes on a pool thread, then reports through
     * msgSave or msgSaveFailed on the UI thread.
     */
    private void export(int mode){
        Dialog dialog = new Dialog(context);
        // The window is made fullscreen with a transparent background before the content view is
        // set, so the export layout fills the screen without a frame.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_export_ans);
        // The file name field is read on the pool thread once the dialog is dismissed, so its text
        // is taken at write time, not at click time.
        EditText aEditText = (EditText) dialog.findViewById(R.id.edt_file_name);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setTitle(getString(R.string.export));

        dialog.findViewById(R.id.export_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // An empty file name keeps the dialog open and shows an error toast, and nothing
                // is written.
                if(aEditText.getText().toString().length() == 0){
                    Toaster.makeText(SmsActivity.context,getString(R.string.error),getString(R.string.filename_is_empty),MotionToastStyle.ERROR);
                }else {
                    dialog.dismiss();
                    HideShow(View.VISIBLE , View.VISIBLE);
                    ConnectionThreadPool.getInstance().AddTask(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The export set is copied from countryList when the task
                                    // runs, so the write loop iterates a private list even if a
                                    // later counter click clears the shared one.
                                    List<Country> countryList2 = new ArrayList<>();
                                    if(mode == 0) countryList2.addAll(countryList);
                                    else {
                                        for (Country l : countryList) if(l.isSelected()) countryList2.add(l);
                                    }
                                    // Target folder is the Download directory plus the folder name
                                    // stored under the export_folder preference. mkdirs creates
                                    // any missing parents.
                                    File file = new File(ReturnPathDoc() + File.separator + SharedPref.read(MyApplication.getContext(), "export_folder"));
                                    if(!file.exists()) file.mkdirs();
                                    // The extension is appended to the user's text, so entering
                                    // report writes report.txt in that folder. FileOutputStream
                                    // replaces any existing file of that name.
                                    String fileName = aEditText.getText().toString() + ".txt";
                                    String outputFile = file.getAbsolutePath() + File.separator + fileName;
                                    File myFile = new File(outputFile);
                                    try {
                                        FileOutputStream fOut = new FileOutputStream(myFile);
                                        BufferedWriter myOutWriter = new BufferedWriter(new OutputStreamWriter(fOut));

                                        // Writes one code per line in countryList order. An empty
                                        // list produces an empty file that is still reported as
                                        // saved.
                                        for (int i = 0; i < countryList2.size(); i++){
                                            myOutWriter.write(countryList2.get(i).code);
                                            myOutWriter.newLine();
                                        }

                                        // Closing the buffered writer flushes it and closes the
                                        // file stream. If writing throws, an error toast replaces
                                        // the save dialog below.
                                        myOutWriter.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msgSaveFailed();
                                        return;
                                    }



                                    // The success dialog needs the UI thread. Progress is hidden
                                    // after the dialog is shown.
                                    context.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    msgSave(context, getString(R.string.save_666) + " " +
                                                            SharedPref.read(MyApplication.getContext(), "export_folder") + " " +
                                                            fileName , outputFile);
                                                    HideShow(View.GONE , View.VISIBLE);
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }
            }
        });

        dialog.findViewById(R.id.export_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                if(aEditText.getText().toString().length() == 0){
                    Toaster.makeText(SmsActivity.context,getString(R.string.error),getString(R.string.filename_is_empty),MotionToastStyle.ERROR);
                }else {
                    dialog.dismiss();
                    HideShow(View.VISIBLE , View.VISIBLE);
                    ConnectionThreadPool.getInstance().AddTask(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // The workbook is built fully in memory, then written out in a
                                    // single call below.
                                    XSSFWorkbook workbook = new XSSFWorkbook();
                                    XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("mysheet")); // create sheet

                                    List<Country> countryList2 = new ArrayList<>();
                                    if(mode == 0) countryList2.addAll(countryList);
                                    else {
                                        for (Country l : countryList)if(l.isSelected()) countryList2.add(l);
                                    }
                                    // Rows are numbered from 0 with no header row, so the n-th
                                    // entry lands on spreadsheet row n+1 with its code in column
                                    // A.
                                    int rows = 0;
                                    for (Country l : countryList2){
                                        Row row = sheet.createRow(rows); // create row

                                        Cell cell = row.createCell(0); // create cell
                                        cell.setCellValue(l.code); // set cell value

                                        rows++;
                                    }
                                    // Same folder and overwrite rule as the text export, with the
                                    // .xlsx extension.
                                    File file = new File(ReturnPathDoc() + File.separator + SharedPref.read(MyApplication.getContext(), "export_folder"));
                                    if(!file.exists()) file.mkdirs();
                                    String fileName = aEditText.getText().toString() + ".xlsx";
                                    String outputFile = file.getAbsolutePath() + File.separator + fileName;
                                    // The whole workbook is serialised as one .xlsx stream. As
                                    // with the text export, a failure shows an error toast and no
                                    // save dialog.
                                    try {
                                        // The workbook is written as a single stream. flush and
                                        // close run only when write succeeds; an exception goes
                                        // straight to msgSaveFailed.
                                        OutputStream outputStream = new FileOutputStream(outputFile);
                                        workbook.write(outputStream);
                                        outputStream.flush();
                                        outputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msgSaveFailed();
                                        return;
                                    }
                                    context.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    msgSave(context, getString(R.string.save_666) + " " +
                                                            SharedPref.read(MyApplication.getContext(), "export_folder") + " " +
                                                            fileName , outputFile);
                                                    HideShow(View.GONE , View.VISIBLE);
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }
            }
        });

        // Same as the one-column spreadsheet, but each row also carries the entry's name in column
        // B. With both columns, an entry whose two fields came from the same number shows that
        // number twice.
        dialog.findViewById(R.id.export_excel_multi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                if(aEditText.getText().toString().length() == 0){
                    Toaster.makeText(SmsActivity.context,getString(R.string.error),getString(R.string.filename_is_empty),MotionToastStyle.ERROR);
                }else {
                    dialog.dismiss();
                    HideShow(View.VISIBLE , View.VISIBLE);
                    ConnectionThreadPool.getInstance().AddTask(
                            new Runnable() {
                                @Override
                                public void run() {
                                    XSSFWorkbook workbook = new XSSFWorkbook();
                                    XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("mysheet")); // create sheet
                                    List<Country> countryList2 = new ArrayList<>();
                                    if(mode == 0) countryList2.addAll(countryList);
                                    else {
                                        for (Country l : countryList) if(l.isSelected()) countryList2.add(l);
                                    }
                                    int rows = 0;
                                    for (Country l : countryList2){
                                        Row row = sheet.createRow(rows); // create row

                                        Cell cell = row.createCell(0); // create cell
                                        cell.setCellValue(l.code); // set cell value

                                        Cell cell2 = row.createCell(1); // create cell
                                        cell2.setCellValue(l.name); // set cell value
                                        rows++;
                                    }
                                    File file = new File(ReturnPathDoc() + File.separator + SharedPref.read(MyApplication.getContext(), "export_folder"));
                                    if(!file.exists()) file.mkdirs();
                                    String fileName = aEditText.getText().toString() + ".xlsx";
                                    String outputFile = file.getAbsolutePath() + File.separator + fileName;
                                    try {
                                        OutputStream outputStream = new FileOutputStream(outputFile);
                                        workbook.write(outputStream);
                                        outputStream.flush();
                                        outputStream.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msgSaveFailed();
                                        return;
                                    }
                                    context.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    msgSave(context, getString(R.string.save_666) + " " +
                                                            SharedPref.read(MyApplication.getContext(), "export_folder") + " " +
                                                            fileName , outputFile);
                                                    HideShow(View.GONE , View.VISIBLE);
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }
            }
        });

        // vCard export: builds one card per entry and writes all of them to a single .vcf file.
        dialog.findViewById(R.id.export_vcf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                if(aEditText.getText().toString().length() == 0){
                    Toaster.makeText(SmsActivity.context,getString(R.string.error),getString(R.string.filename_is_empty),MotionToastStyle.ERROR);
                }else {
                    dialog.dismiss();
                    HideShow(View.VISIBLE , View.VISIBLE);
                    ConnectionThreadPool.getInstance().AddTask(
                            new Runnable() {
                                @Override
                                public void run() {

                                    List<Country> countryList2 = new ArrayList<>();
                                    if(mode == 0) countryList2.addAll(countryList);
                                    else {
                                        for (Country l : countryList) if(l.isSelected()) countryList2.add(l);
                                    }
                                    // Each entry becomes one vCard with its name as family name
                                    // (an empty string when the name is null or empty), an empty
                                    // given name, and its code as the only telephone.
                                    List<VCard> result= new ArrayList<>();
                                    for (Country l : countryList2){
                                        VCard vCard = new VCard();
                                        StructuredName structuredName = new StructuredName();
                                        if(l.name != null && l.name.length() > 0) structuredName.setFamily(l.name);
                                        else structuredName.setFamily("");
                                        structuredName.setGiven("");
                                        vCard.setStructuredName(structuredName);
                                        vCard.addTelephoneNumber(new Telephone(l.code));
                                        result.add(vCard);
                                    }
                                    // All cards are serialised together into one vCard 3.0 string,
                                    // which is then written in a single call.
                                    String writeVCard = Ezvcard.write(result).version(VCardVersion.V3_0).go();

                                    // Same folder rule as the other exports, with the .vcf
                                    // extension. An existing file of that name is replaced.
                                    File file = new File(ReturnPathDoc() + File.separator + SharedPref.read(MyApplication.getContext(), "export_folder"));
                                    if(!file.exists()) file.mkdirs();
                                    String fileName = aEditText.getText().toString() + ".vcf";
                                    String outputFile = file.getAbsolutePath() + File.separator + fileName;
                                    File myFile = new File(outputFile);
                                    try {
                                        FileOutputStream fOut = new FileOutputStream(myFile);
                                        BufferedWriter myOutWriter = new BufferedWriter(new OutputStreamWriter(fOut));
                                        myOutWriter.write(writeVCard);
                                        myOutWriter.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        msgSaveFailed();
                                        return;
                                    }



                                    context.runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    msgSave(context, getString(R.string.save_666) + " " +
                                                            SharedPref.read(MyApplication.getContext(), "export_folder") + " " +
                                                            fileName , outputFile);
                                                    HideShow(View.GONE , View.VISIBLE);
                                                }
                                            }
                                    );
                                }
                            }
                    );
                }
            }
        });

        // Contact export does not use the file name field. It needs WRITE_CONTACTS because each
        // entry is inserted into the device contacts.
        dialog.findViewById(R.id.export_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // Without WRITE_CONTACTS the dialog stays open and the system permission prompt is
                // requested with request code 100.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, 100);
                }else {
                    // With permission, contacts are written for every entry in countryList. This
                    // path does not apply the mode filter.
                    dialog.dismiss();
                    exportContact();
                }
            }
        });
        dialog.show();
    }

    /**
     * True only for non-empty text that matches Android's built-in email pattern. addContact uses
     * it to decide whether a code is stored as a phone number or as an email address.
     */
    public boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Inserts one contact in a single batch. The first operation creates a raw contact with no
     * account. Every data row refers back to it through back-reference index 0, which resolves to
     * the id that first insert produced.
     */
    private void addContact(Country l) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // The name falls back to the code, so an entry without a name still appears under its
        // number or address.
        String name;
        if(l.name != null && l.name.length() > 0) name = l.name;
        else name = l.code;

        // First structured-name row: the chosen name as given name and an empty family name.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "")
                .build());
        // A code that is not an email address becomes a home phone number. For an email code, a
        // phone row with an empty number is still added, and the address goes into the email row
        // below.
        if(!isValidEmail(l.code)){
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, l.code)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        }else {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, "")
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                    .build());
        }

        // A second structured-name row carrying only the display name is added to the same raw
        // contact.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,name)
                .build());
        // Only email-shaped codes get a work email row, so a phone number is never stored as an
        // address.
        if(isValidEmail(l.code)){
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, l.code)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }

        // applyBatch runs all operations for this contact as one batch. A failure is printed and
        // swallowed, so exportContact moves on to the next entry.
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs addContact for each entry on a pool thread, skipping entries with a null or empty code,
     * then posts a success toast and hides the progress bar. The whole list is copied first, so
     * the selection flag is not consulted.
     */
    private void exportContact(){
        HideShow(View.VISIBLE , View.VISIBLE);
        ConnectionThreadPool.getInstance().AddTask(
                new Runnable() {
                    @Override
                    public void run() {
                        List<Country> countryList2 = new ArrayList<>();
                        countryList2.addAll(countryList);

                        for (Country l : countryList2){
                            if(l.code != null && l.code.length() > 0) addContact(l);
                        }
                        LoadBox.Hide();
                        // The success toast is posted after the loop, even if some addContact
                        // batches failed, because those failures are swallowed inside addContact.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toaster.makeText(SmsActivity.context,getString(R.string.success),getString(R.string.done),MotionToastStyle.SUCCESS);
                            }
                        });
                        context.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        HideShow(View.GONE , View.VISIBLE);
                                    }
                                }
                        );
                    }
                }
        );
    }

    /**
     * Posts the progress bar visibility change to the UI thread, so it can be called from pool
     * threads as well as from the UI thread. It does nothing once the activity is finishing.
     */
    private void HideShow(int pro ,int list){
        if (context != null && !context.isFinishing()) {
            context.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers calls that arrive before onCreate has looked
                            // up the progress bar.
                            if(aProgress != null) aProgress.setVisibility(pro);
                        }
                    }
            );
        }
    }

    /** Shows an error toast in place of msgSave when the export file could not be written. */
    private void msgSaveFailed() {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toaster.makeText(SmsActivity.context,getString(R.string.error),MotionToastStyle.ERROR);
                HideShow(View.GONE , View.VISIBLE);
            }
        });
    }

    /**
     * Shows a success toast, then a dialog with the save message. Close just dismisses it. Share,
     * wired as the cancel button, dismisses it and opens the share chooser for the file at path.
     */
    private void msgSave(FragmentActivity aContext , String body , String path) {
        Toaster.makeText(SmsActivity.context,getString(R.string.success),MotionToastStyle.SUCCESS);
        SweetAlertDialogCustom myDialog = new SweetAlertDialogCustom(context);
        myDialog.setCancelable(true);
        myDialog.setTitle(R.string.export);
        myDialog.setContentText(body);
        myDialog.setCustomImage(R.drawable.ic_save);
        myDialog.setConfirmButton(context.getString(R.string.close), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();

            }
        });
        myDialog.setCancelButton(context.getString(R.string.share), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                shareFile(path);
            }
        });
        myDialog.show();
    }

    /**
     * Building the VM policy from an empty builder turns off VM-level StrictMode checks for the
     * process. The file is then exposed through the FileProvider whose authority is the package
     * name followed by .provider. getUriForFile throws if the file lies outside the paths that
     * provider is configured to share.
     */
    private void shareFile(String file) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        File myFile = new File(file);
        Uri uri = FileProvider.getUriForFile(SmsActivity.context, MyApplication.getApplication().getPackageName() + ".provider", myFile);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The MIME type is looked up from the content URI, so the chooser can offer apps that
        // accept text, spreadsheet or vCard files.
        intent.setType(getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent,"Share file"));
    }

    /**
     * Returns the absolute path of the Download folder under the primary external storage root,
     * creating it if missing. Every export path appends the configured folder name to it, and if
     * the folder cannot be created, the later FileOutputStream throws and the export reports
     * failure.
     */
    public String ReturnPathDoc(){
        String SdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(SdCard + "/Download");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
