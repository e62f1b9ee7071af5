/*
 * Lets the user pick days of the week for SMS answers, each day carrying a list of start–end time
 * ranges with an optional reply message. onCreate clears the shared static list and checks the
 * READ_CONTACTS permission. Once it is granted, getData loads the saved list on a pool thread, or
 * builds seven default days. setupView then fills the adapter on the UI thread and syncs the
 * select-all checkbox. Row and dialog edits change the day models and copy them back into the
 * static list, which saveList writes to a file; saveList also restarts ServicesBroadcast when the
 * "isautoreplay" flag is set.
 */
package ir.norvarel.music.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import ir.norvarel.music.app.Model.SchByDayModel;
import ir.norvarel.music.app.Model.SchByDaySubModel;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.services.ServicesBroadcast;
import ir.norvarel.music.app.utils.AnimUtils;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import www.sanju.motiontoast.MotionToastStyle;

/**
 * Implements OnTimeSetListener so the time pickers opened from the range dialog report back to
 * this activity, which then fills the dialog's fields.
 */
public class SchByDaySmsAnswerActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {
    /**
     * Request code for the READ_CONTACTS request; onRequestPermissionsResult loads data only when
     * it sees this code.
     */
    private final int PERMISSION = 1;
    /**
     * Set in onCreate. Pool-thread tasks and UI posts check it, and isFinishing, before touching
     * views.
     */
    public static SchByDaySmsAnswerActivity context;
    Toolbar mToolbar;
    LinearLayoutManager mLayoutManager;
    MyRecyclerViewAdapterSchByDayModel dataAdapter = null;
    /**
     * Static and synchronized because getData writes it from a pool thread while the UI thread
     * reads it. It is the exact list that saveList serializes.
     */
    public static final List<SchByDayModel> countryList = Collections.synchronizedList(new ArrayList<SchByDayModel>());
    CheckBox checkBox;
    private ProgressBarIndeterminate aProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because setupRecyclerView and the insets listener read this static field.
        context = this;
        // Runs before super.onCreate and setContentView so the layout and strings load in the
        // stored language.
        setLang();
        setTheme(R.style.AppThemeBlue_back_white);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_sch_by_day);
        try {
            // Only on SDK levels above VANILLA_ICE_CREAM, this paints the decor view with the
            // accent color whenever insets arrive. The insets are returned unchanged, so layout is
            // not affected.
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

        RecyclerView recyclerView = findViewById(R.id.listView1);
        setupRecyclerView(recyclerView);
        aProgress = findViewById(R.id.list_load);
        initToolbar();
        Animatoo.animateSlideUp(this);
        checkBox = findViewById(R.id.checkbox);
        // The select-all box stays hidden, yet setupView and the row listeners still set its
        // state.
        checkBox.setVisibility(View.GONE);
        checkBox.setOnCheckedChangeListener(cmpbtn);
        findViewById(R.id.filter_by_contact_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                saveList();
            }
        });
        // Emptied so entries left by an earlier instance cannot be shown or saved before getData
        // refills the list.
        countryList.clear();
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS);
        // Without the permission, data loads only after the grant callback; a denial leaves the
        // list empty.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION);
        } else {
            getData();
        }
    }

    /**
     * Reads the stored language code under "lancc", then sets it as the JVM default locale and on
     * the base context's resources.
     */
    public void setLang() {
        String lang = SharedPref.read(this, "lancc");
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.color_day_night));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle(getString(R.string.schedule_by_day));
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
        // Home goes through onBackPressed, which adds the slide-left animation; action_back
        // finishes without it.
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
        Animatoo.animateSlideLeft(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION) {
            // An empty grantResults array, as in a cancelled request, counts as a denial and loads
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getData();
            }
        }
    }

    /**
     * Sets the progress bar's visibility on the UI thread, so pool-thread code can call it too;
     * does nothing once the activity is finishing.
     */
    private void HideShow(final int Show, final int Hide) {
        if (context != null && !context.isFinishing()) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (aProgress != null)
                        aProgress.setVisibility(Show);
                }
            });
        }
    }

    /**
     * Select-all handler. It marks every day with the new state, pushes the list into the adapter
     * and saves at once, so it also shows the toast and may restart the service.
     */
    CompoundButton.OnCheckedChangeListener cmpbtn = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            for (SchByDayModel day : countryList) {
                day.setSelected(isChecked);
            }
            dataAdapter.addItem(countryList);
            dataAdapter.notifyDataSetChanged();
            saveList();
        }
    };

    /**
     * Shows the progress bar, then reads or builds the day list off the UI thread.
     */
    private void getData() {
        HideShow(View.VISIBLE, View.GONE);
        ConnectionThreadPool.getInstance().AddTask(new Runnable() {
            @Override
            public void run() {
                // Same file name that saveList writes to, so a saved list comes back here on the
                // next launch.
                List<SchByDayModel> sList = (List<SchByDayModel>) Serialize.getInstance().readFromFile(SchByDaySmsAnswerActivity.context, "schbydayfilterSmsAnswer");
                // No saved file, so seven days are built. The ids and days follow
                // java.util.Calendar's DAY_OF_WEEK numbering (SUNDAY 1 to SATURDAY 7), and Sunday
                // is added last so rows begin with Monday.
                if (sList == null) {
                    sList = new ArrayList<>();
                    SchByDayModel aSchByDayModel = new SchByDayModel();
                    aSchByDayModel.id = 2;
                    aSchByDayModel.day = 2;
                    aSchByDayModel.name = getString(R.string.monday);
                    sList.add(aSchByDayModel);

                    aSchByDayModel = new SchByDayModel();
                    aSchByDayModel.id = 3;
                    aSchByDayModel.day = 3;
                    aSchByDayModel.name = getString(R.string.tuesday);
                    sList.add(aSchByDayModel);

                    aSchByDayModel = new SchByDayModel();
                    aSchByDayModel.id = 4;
                    aSchByDayModel.day = 4;
                    aSchByDayModel.name = getString(R.string.wednesday);
                    sList.add(aSchByDayModel);

                    aSchByDayModel = new SchByDayModel();
                    aSchByDayModel.id = 5;
                    aSchByDayModel.day = 5;
                    aSchByDayModel.name = getString(R.string.thursday);
                    sList.add(aSchByDayModel);

                    aSchByDayModel = new SchByDayModel();
                    aSchByDayModel.id = 6;
                    aSchByDayModel.day = 6;
                    aSchByDayModel.name = getString(R.string.friday);
                    sList.add(aSchByDayModel);

                    aSchByDayModel = new SchByDayModel();
                    aSchByDayModel.id = 7;
                    aSchByDayModel.day = 7;
                    aSchByDayModel.name = getString(R.string.saturday);
                    sList.add(aSchByDayModel);
                    aSchByDayModel = new SchByDayModel();

                    aSchByDayModel.id = 1;
                    aSchByDayModel.day = 1;
                    aSchByDayModel.name = getString(R.string.sunday);
                    sList.add(aSchByDayModel);

                }
                // Copied into the shared list on the pool thread; setupView then moves the view
                // work onto the UI thread.
                countryList.clear();
                countryList.addAll(sList);
                setupView(countryList);
            }
        });
    }

    /**
     * Checks the activity twice, before posting and inside the post, since it can finish in
     * between.
     */
    public void setupView(final List<SchByDayModel> countryList) {
        if (SchByDaySmsAnswerActivity.context != null && !SchByDaySmsAnswerActivity.context.isFinishing())
            if (countryList != null)
                SchByDaySmsAnswerActivity.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (countryList != null && SchByDaySmsAnswerActivity.context != null && !SchByDaySmsAnswerActivity.context.isFinishing()) {
                            dataAdapter.addItem(countryList);
                            // Select-all is on only when every day is selected. Example: six
                            // selected and one not gives false; an empty list gives true.
                            boolean isAll = true;
                            for (SchByDayModel obj : countryList) {
                                if (!obj.isSelected()) {
                                    isAll = false;
                                }
                            }
                            // Set without the listener, so loading saves nothing.
                            checkBox.setOnCheckedChangeListener(null);
                            checkBox.setChecked(isAll);
                            checkBox.setOnCheckedChangeListener(cmpbtn);
                            HideShow(View.GONE, View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Builds the adapter here, before getData can call setupView and use it.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        mLayoutManager = new LinearLayoutManager(SchByDaySmsAnswerActivity.context);
        recyclerView.setLayoutManager(mLayoutManager);
        dataAdapter = new MyRecyclerViewAdapterSchByDayModel(SchByDaySmsAnswerActivity.context);
        recyclerView.setAdapter(dataAdapter);
    }

    /**
     * Writes the whole shared list to file and shows a success toast. If "isautoreplay" is on, it
     * sends ServicesBroadcast a "stop" action, then starts the service again 1500 ms later so it
     * picks up the new file.
     */
    public void saveList() {
        Serialize.getInstance().saveToFile(SchByDaySmsAnswerActivity.context, countryList, "schbydayfilterSmsAnswer");
        Toaster.makeText(SmsActivity.context, getString(R.string.success), getString(R.string.done), MotionToastStyle.SUCCESS);
        if (SharedPref.readBool(SchByDaySmsAnswerActivity.this, "isautoreplay")) {
            Intent intent = new Intent(SchByDaySmsAnswerActivity.this, ServicesBroadcast.class);
            intent.putExtra("action", "stop");
            startService(intent);
            // The no-argument Handler binds to the calling thread's looper; saveList runs from
            // click and checkbox listeners on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(SchByDaySmsAnswerActivity.this, ServicesBroadcast.class);
                        // From Android O onward, background apps cannot start a plain service, so
                        // the foreground variant is used there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent);
                        } else {
                            startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Keeps its own list, countryList1, which holds the same SchByDayModel objects as the shared
     * list. Edits change those models directly, and each handler copies countryList1 back into the
     * shared list. Nothing reaches the file until saveList runs.
     */
    class MyRecyclerViewAdapterSchByDayModel extends RecyclerView.Adapter<MyRecyclerViewAdapterSchByDayModel.ViewHolder> {
        public List<SchByDayModel> countryList1 = new ArrayList<>();
        private LayoutInflater mInflater;

        MyRecyclerViewAdapterSchByDayModel(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }


        /**
         * Replaces the list contents and redraws every row; setupView and the select-all handler
         * use it.
         */
        public void addItem(List<SchByDayModel> countryList) {
            this.countryList1.clear();
            this.countryList1.addAll(countryList);
            notifyDataSetChanged();
        }

        public void clear() {
            this.countryList1.clear();
            notifyDataSetChanged();
        }

        // inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.item_row_sch_by_day, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the view and textview in each row
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A new AnimUtils is made on every bind and given the row view and its position.
            final AnimUtils animUtils = new AnimUtils();
            animUtils.setAnimation(holder.itemView, position);
            final SchByDayModel obj = countryList1.get(position);

            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Anims(v);
                    dialogSch(countryList1, position);
                }
            });
            // Recycled holders still hold sub-rows from their last bind, so they are cleared
            // before rebuilding.
            holder.layout.removeAllViews();
            // One inflated sub-row per time range, showing its start, end and message text.
            for (final SchByDaySubModel aSchByDaySubModel : obj.getSubList()) {
                final View layout1 = LayoutInflater.from(SchByDaySmsAnswerActivity.context).inflate(R.layout.item_row_sch_by_day_time_by_msg, null, false);
                TextView start_time = layout1.findViewById(R.id.start_time);
                start_time.setText(aSchByDaySubModel.getStartTime());

                TextView end_time = layout1.findViewById(R.id.end_time);
                end_time.setText(aSchByDaySubModel.getEndTime());

                TextView message_icon = layout1.findViewById(R.id.message_icon);
                TextView message = layout1.findViewById(R.id.message);
                // An empty or null message blanks the text. The icon is made INVISIBLE rather than
                // GONE, so the row keeps its width.
                if (aSchByDaySubModel.message != null && aSchByDaySubModel.message.length() > 0) {
                    message.setText(aSchByDaySubModel.message);
                    message_icon.setVisibility(View.VISIBLE);
                } else {
                    message_icon.setVisibility(View.INVISIBLE);
                    message.setText("");
                }
                Button delete = layout1.findViewById(R.id.delete);
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new Anims(v);
                        // Removes the range from the model and its view directly, without
                        // notifying the adapter, then copies the adapter's list back into the
                        // shared list. The change is kept only in memory until saved.
                        obj.getSubList().remove(aSchByDaySubModel);
                        holder.layout.removeView(layout1);
                        countryList.clear();
                        countryList.addAll(countryList1);
                    }
                });
                holder.layout.addView(layout1);
            }

            holder.checkBox.setText(obj.getName());
            holder.checkBox.setChecked(obj.isSelected());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Anims(v);
                    CheckBox cb = (CheckBox) v;
                    SchByDayModel day = (SchByDayModel) cb.getTag();
                    day.setSelected(cb.isChecked());
                }
            });
            // The model travels as the view tag, so the click handler reads the model bound to
            // this row.
            holder.checkBox.setTag(obj);
            holder.checkBox.setText(obj.getName());
            holder.checkBox.setChecked(obj.isSelected());
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Anims(v);
                    CheckBox cb = (CheckBox) v;
                    SchByDayModel day = (SchByDayModel) cb.getTag();
                    // Unchecking one day turns select-all off. The listener is detached first, so
                    // cmpbtn cannot deselect every day and save. Checking a day leaves select-all
                    // as it is.
                    if (!cb.isChecked()) {
                        checkBox.setOnCheckedChangeListener(null);
                        checkBox.setChecked(false);
                        checkBox.setOnCheckedChangeListener(SchByDaySmsAnswerActivity.this.cmpbtn);
                    }
                    day.setSelected(cb.isChecked());
                    countryList.clear();
                    countryList.addAll(countryList1);
                }
            });
            holder.checkBox.setTag(obj);
        }

        @Override
        public int getItemCount() {
            return countryList1.size();
        }

        /**
         * Caches the day checkbox, the container for the time-range sub-rows and the edit icon
         * from the row layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            LinearLayout layout;
            ImageView edit;

            ViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.checkBox1);
                layout = itemView.findViewById(R.id.layout);
                edit = itemView.findViewById(R.id.edit);
            }
        }
    }

    /**
     * These dialog fields live on the activity because the time picker calls onTimeSet here, which
     * must reach the open dialog and its draft range.
     */
    Dialog dialogSch;
    EditText timeEdtStart, timeEdtEnd, msgEdt;
    SchByDaySubModel aSchByDaySubModel;

    /**
     * Opens the add-range dialog for the day at position. It makes a new draft whose id is the
     * current time in milliseconds; the draft joins the day only on submit.
     */
    public void dialogSch(final List<SchByDayModel> countryList1, final int position) {
        aSchByDaySubModel = new SchByDaySubModel();
        aSchByDaySubModel.id = System.currentTimeMillis();
        dialogSch = new Dialog(SchByDaySmsAnswerActivity.this);
        dialogSch.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialogSch.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSch.setContentView(R.layout.dialog_sch_by_day_by_msg);
        timeEdtStart = dialogSch.findViewById(R.id.start_time);
        timeEdtEnd = dialogSch.findViewById(R.id.end_time);
        msgEdt = dialogSch.findViewById(R.id.edt_msg);
        timeEdtStart.setLongClickable(false);
        timeEdtEnd.setLongClickable(false);
        CheckBox chkKeywordFirst = dialogSch.findViewById(R.id.chk_keyword_first);

        // The keyword-first choice is a global SharedPref flag. Submit copies its current value
        // into the draft.
        chkKeywordFirst.setChecked(SharedPref.readBool(SchByDaySmsAnswerActivity.context, "chk_keyword_first"));
        chkKeywordFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPref.writeBool(SchByDaySmsAnswerActivity.context, "chk_keyword_first", isChecked);
            }
        });

        timeEdtStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // Tells onTimeSet which field and which draft times to fill.
                isStartTime = true;
                Calendar now = Calendar.getInstance();
                // The picker opens at the current time, in 24-hour mode because of the last
                // argument, true.
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        SchByDaySmsAnswerActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        now.get(Calendar.SECOND),
                        true
                );
                boolean isdark = SharedPref.readBool(MyApplication.getContext(), "themenight");
                if (isdark) {
                    tpd.setThemeDark(true);
                }
                tpd.show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        timeEdtEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                isStartTime = false;
                Calendar now = Calendar.getInstance();
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        SchByDaySmsAnswerActivity.this,
                        now.get(Calendar.HOUR_OF_DAY),
                        now.get(Calendar.MINUTE),
                        now.get(Calendar.SECOND),
                        true
                );
                boolean isdark = SharedPref.readBool(MyApplication.getContext(), "themenight");
                if (isdark) {
                    tpd.setThemeDark(true);
                }
                tpd.show(getSupportFragmentManager(), "Datepickerdialog");
            }
        });

        dialogSch.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Anims(v);
                // Both times are required and the message may be empty. The order of start and end
                // is not checked.
                if (timeEdtStart.getText().toString().trim().length() == 0) {
                    return;
                }
                if (timeEdtEnd.getText().toString().trim().length() == 0) {
                    return;
                }
                aSchByDaySubModel.isKeyFirst = SharedPref.readBool(SchByDaySmsAnswerActivity.context, "chk_keyword_first");
                aSchByDaySubModel.message = msgEdt.getText().toString();
                // Appends the draft to the day in the adapter's list, which is the same object the
                // shared list holds. It then refreshes the shared list and the rows; nothing is
                // saved until saveList.
                countryList1.get(position).subList.add(aSchByDaySubModel);
                dialogSch.dismiss();
                countryList.clear();
                countryList.addAll(countryList1);
                dataAdapter.notifyDataSetChanged();
            }
        });

        dialogSch.show();
    }

    /**
     * Default start-field mode; each time field's click sets it before opening a picker.
     */
    boolean isStartTime = true;

    /**
     * Example: picking 09:45 shows "09:00" in the field and stores hour 9 and minute 45 in the
     * draft.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // only whole hours are shown
        String time = String.format(Locale.ENGLISH, "%02d", hourOfDay) + ":00";
        if (isStartTime) {
            timeEdtStart.setText(time);
            aSchByDaySubModel.setStartTime(time);
            aSchByDaySubModel.setStartTimehourOfDay(hourOfDay);
            aSchByDaySubModel.setStartTimeminute(minute);

        } else {
            timeEdtEnd.setText(time);
            aSchByDaySubModel.setEndTime(time);
            aSchByDaySubModel.setEndTimehourOfDay(hourOfDay);
            aSchByDaySubModel.setEndTimeminute(minute);
        }
    }
}
