/*
 * Shows each saved send batch, a list of Country records, as one card. The card's channel label
 * and icon come from the first record's returnApi and sim, its date from the last record, and its
 * three counters from the records' status values. The card's buttons open OrderActivity on the
 * batch through the static aListCountry, export the batch to an .xlsx file, or delete it. Deleting
 * is refused while ServicesSend.isRun is set; otherwise the remaining groups are written back
 * through Serialize. Export builds an Apache POI workbook, writes it under the Download folder,
 * then offers to share it through a FileProvider URI.
 */
package ir.norvarel.music.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.LastActivity;
import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.MyApplication;
import ir.norvarel.music.app.OrderActivity;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.custom.SweetAlertDialogCustom;
import ir.norvarel.music.app.services.ServicesSend;
import ir.norvarel.music.app.utils.Anims;
import ir.norvarel.music.app.utils.FontUtils;
import ir.norvarel.music.app.utils.MyClipboardManager;
import ir.norvarel.music.app.utils.Serialize;
import ir.norvarel.music.app.utils.SharedPref;
import ir.norvarel.music.app.utils.Toaster;
import ir.norvarel.music.app.utils.UtilsDateConverter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import www.sanju.motiontoast.MotionToastStyle;

public class RecyclerAdapterLast extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 2;
    private static final int TYPE_ITEM = 1;

    /**
     * Each inner list is one batch. The constructor keeps the caller's list object itself, so
     * addItem, clearItem and the delete button all change that same list.
     */
    private List<List<Country>> mItemList;
    private FragmentLast fragmentActivity;
    /**
     * Set from the parent's context in onCreateViewHolder, so it is null until the first row has
     * been created.
     */
    private Context context;
    public static int selected = 0;
    /**
     * Set to the tapped group just before OrderActivity starts. Deleting that group clears it.
     */
    public static List<Country> aListCountry;

    public RecyclerAdapterLast(FragmentLast context, List<List<Country>> itemList) {
        mItemList = itemList;
        this.fragmentActivity = context;
    }

    public void scaleView(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scalez_half_down));
    }

    /**
     * Appends every group to the end and reports them as inserted there; position is not used.
     */
    public void addItem(List<List<Country>> itemList, int position) {
        mItemList.addAll(itemList);
        // The new range starts where the old end was: with 5 groups held and 3 added, size becomes
        // 8 and the range reported is start 8 - 3 = 5, count 3.
        notifyItemRangeInserted(mItemList.size() - itemList.size(), itemList.size());
    }

    public void clearItem() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context for later use in dialogs, string lookups, Serialize calls and
        // the content resolver.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_order_all, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView date;
        TextView sent;
        TextView sending;
        TextView not_sent;
        Button btn_more;
        Button btn_excel_export;
        TextView simple_date;
        ImageView delete;
        TextView msg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            sent = itemView.findViewById(R.id.sent);
            sending = itemView.findViewById(R.id.sending);
            not_sent = itemView.findViewById(R.id.not_sent);
            btn_more = itemView.findViewById(R.id.btn_more);
            simple_date = itemView.findViewById(R.id.simple_date);
            delete = itemView.findViewById(R.id.delete);
            msg = itemView.findViewById(R.id.msg);
            btn_excel_export = itemView.findViewById(R.id.btn_excel_export);

        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever builds this ViewHolder and
        // getItemViewType returns a single type.
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Any exception while binding is printed and the remaining steps for this row are skipped.
        // For example, an empty batch passes the guarded message and date steps but throws at
        // aCountry.get(0) in the channel checks.
        try {
            final List<Country> aCountry = mItemList.get(position);
            viewHolder.image.setVisibility(View.VISIBLE);

            // The message row appears only when the first record has a non-blank msg. Otherwise it
            // is set to GONE so a recycled row does not keep an earlier batch's message.
            if (aCountry.size() > 0 && aCountry.get(0) != null && aCountry.get(0).msg != null && aCountry.get(0).msg.trim().length() > 0) {
                viewHolder.msg.setVisibility(View.VISIBLE);
                viewHolder.msg.setText(aCountry.get(0).msg);
                viewHolder.msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        new Anims(view);
                        String msg = aCountry.get(0).msg;
                        // Tapping the message copies the first record's full msg to the clipboard
                        // and confirms it with a toast.
                        new MyClipboardManager().copyToClipboard(fragmentActivity.getActivity(), msg);
                        Toaster.makeText(fragmentActivity.getActivity(), fragmentActivity.getActivity().getString(R.string.copy), MotionToastStyle.INFO);
                    }
                });
            } else {
                viewHolder.msg.setVisibility(View.GONE);
            }

            try {
                if (aCountry.size() != 0) {

                    // The card's date comes from the last record in the batch. A failure in
                    // UtilsDateConverter is caught just here, so the channel label and the
                    // counters still get bound.
                    String simpleDate = new UtilsDateConverter(aCountry.get(aCountry.size() - 1).date).get();

                    viewHolder.simple_date.setVisibility(View.VISIBLE);
                    viewHolder.simple_date.setText(simpleDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The checks are plain substring tests, tried in order, and the first match wins. A
            // returnApi containing both "whatsapp" and "Api" gets the WhatsApp label, and "Api" is
            // case-sensitive, so "api" falls through to the SIM branch.
            if (aCountry.get(0).returnApi != null && aCountry.get(0).returnApi.contains("whatsapp")) {
                // Inside the WhatsApp case, a sim value of exactly "whatsapp" picks one label and
                // icon pair; any other sim, including null, picks the other pair.
                if (aCountry.get(0).sim != null && aCountry.get(0).sim.equals("whatsapp")) {
                    viewHolder.title.setText(fragmentActivity.getString(R.string.send_in_date_whatsapp));
                    viewHolder.image.setImageResource(R.drawable.whatsapp_logo_ico_accent);
                } else {
                    viewHolder.title.setText(fragmentActivity.getString(R.string.send_in_date_whatsapp_wb));
                    viewHolder.image.setImageResource(R.drawable.whatsapp_wb_logo_ico_accent);
                }
                viewHolder.date.setText(aCountry.get(0).getDate());
            } else if (aCountry.get(0).returnApi != null && aCountry.get(0).returnApi.contains("telegram")) {
                viewHolder.title.setText(fragmentActivity.getString(R.string.send_in_date_telegram));
                viewHolder.date.setText(aCountry.get(0).getDate());
                viewHolder.image.setImageResource(R.drawable.ic_telegram_logo_svgrepo_com);
            } else if (aCountry.get(0).returnApi != null && aCountry.get(0).returnApi.contains("email")) {
                viewHolder.title.setText(fragmentActivity.getString(R.string.email));
                viewHolder.date.setText(aCountry.get(0).getDate());
                viewHolder.image.setImageResource(R.drawable.email_svgrepo_com);
            } else if (aCountry.get(0).returnApi != null && aCountry.get(0).returnApi.contains("Api")) {
                viewHolder.title.setText(fragmentActivity.getString(R.string.api));
                viewHolder.date.setText(aCountry.get(0).getDate());
                viewHolder.image.setImageResource(R.drawable.api_svgrepo_com_accent);
            } else {

                // Fallback for a null or unmatched returnApi: the SIM label and icon, with the
                // record's sim name appended after a space when it is non-empty.
                viewHolder.title.setText(fragmentActivity.getString(R.string.send_in_date2));
                viewHolder.date.setText(aCountry.get(0).getDate());
                viewHolder.image.setImageResource(R.drawable.sim_accent2);
                if (aCountry.get(0).sim != null && aCountry.get(0).sim.length() > 0) {
                    viewHolder.title.append(" " + aCountry.get(0).sim);
                }

            }

            // A batch of 12 records shows the total_counter text, then " : 12 (", then the
            // click_to_view_details text and ")".
            viewHolder.btn_more.setText(fragmentActivity.getString(R.string.total_counter) + " : " + aCountry.size() + " (" + fragmentActivity.getString(R.string.click_to_view_details) + ")");

            // The three counters split the batch by status: 1 counts as sending, 2 as sent, and
            // every other value as not sent, so together they always equal aCountry.size().
            // Statuses [1, 2, 2, 0, 5] give 1, 2 and 2.
            viewHolder.sending.setText(String.valueOf(aCountry.stream()
                    .filter(item -> item.status == 1)
                    .count()));

            viewHolder.sent.setText(String.valueOf(aCountry.stream()
                    .filter(item -> item.status == 2)
                    .count()));

            viewHolder.not_sent.setText(String.valueOf(aCountry.stream()
                    .filter(item -> item.status != 1 && item.status != 2)
                    .count()));

            viewHolder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Anims(view);
                    // The batch is stored in the static field before startActivity, so the field
                    // already holds it when the new activity starts. LastActivity is then closed
                    // through its static context.
                    aListCountry = mItemList.get(position);
                    OrderActivity.isLast = true;
                    fragmentActivity.getActivity().startActivity(new Intent(fragmentActivity.getActivity(), OrderActivity.class));
                    LastActivity.context.finish();
                }
            });


            viewHolder.btn_excel_export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new Anims(view);
                    // The batch is looked up in mItemList again at click time, using the position
                    // captured when this row was bound.
                    exportExcel(mItemList.get(position));
                }
            });


            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new Anims(view);

                    // While ServicesSend.isRun is true, a non-cancelable dialog with only a Close
                    // button is shown and the method returns without touching the list or the
                    // stored data.
                    if (ServicesSend.isRun) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(fragmentActivity.getActivity(), R.style.MyAlertDialogStyle);
                        final Typeface font = Typeface.createFromAsset(MyApplication.getContext().getAssets(), "irfontnumbold.ttf");
                        dialog.setTitle(FontUtils.typeface(font, context.getString(R.string.not_allowed)));
                        dialog.setMessage(FontUtils.typeface(font, context.getString(R.string.not_allowed_des)));
                        dialog.setCancelable(false);

                        dialog.setNegativeButton(context.getString(R.string.close), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alertDialog = dialog.create();
                        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                        alertDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
                        alertDialog.show();
                        return;

                    }

                    Toaster.makeText(fragmentActivity.getActivity(), fragmentActivity.getString(R.string.delete), MotionToastStyle.DELETE);
                    // This is a reference comparison, so only this exact list object clears
                    // aListCountry; an equal but separate list leaves it set.
                    if (aListCountry == aCountry)
                        aListCountry = null;
                    // The adapter list is changed first and every row is redrawn. After that,
                    // deleteLocal(context) runs, the remaining groups are saved under "smsLast",
                    // and finally deleteLocal runs with the batch's first fname. aCountry still
                    // holds its records after being removed from mItemList, so get(0) works.
                    mItemList.remove(aCountry);
                    notifyDataSetChanged();
                    Serialize.getInstance().deleteLocal(context);
                    Serialize.getInstance().saveToFile(MyApplication.getContext(), mItemList, "smsLast");
                    Serialize.getInstance().deleteLocal(context, aCountry.get(0).fname);


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int getBasicItemCount() {
        // A null list shows no rows instead of throwing.
        if (mItemList == null)
            return 0;
        return mItemList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }


    public synchronized void ani(View v) {
        // Fades the view in from fully transparent to opaque over 1000 ms, slowing toward the end.
        final Animation alphaAnimationn = new AlphaAnimation(0, 1);
        alphaAnimationn.setInterpolator(new DecelerateInterpolator());
        alphaAnimationn.setDuration(1000);
        v.startAnimation(alphaAnimationn);
    }


    /**
     * Opens a full-screen dialog that asks for a file name. All the export work happens in the
     * dialog's export button, and the dialog is dismissed before the workbook is built.
     */
    private void exportExcel(List<Country> countries) {

        final Dialog dialog = new Dialog(fragmentActivity.getActivity());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_export_excel);
        EditText edt_file_name = dialog.findViewById(R.id.edt_file_name);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.setTitle(fragmentActivity.getString(R.string.export));

        dialog.findViewById(R.id.export_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);

                // Only a zero-length name is rejected: the dialog stays open and an error toast is
                // shown. A name made of spaces passes.
                if (edt_file_name.getText().toString().length() == 0) {
                    Toaster.makeText(fragmentActivity.getActivity(), fragmentActivity.getString(R.string.filename_is_empty), MotionToastStyle.ERROR);
                    return;
                }

                dialog.dismiss();

                XSSFWorkbook workbook = new XSSFWorkbook();

                //Creating sheet
                XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("mysheet"));

                // Row 0 holds the three column headers, in the same order as the card's counters:
                // sending, sent and rejected.
                Row headerRow = sheet.createRow(0);

                headerRow.createCell(0)
                        .setCellValue(fragmentActivity.getString(R.string.sms_send));
                headerRow.createCell(1)
                        .setCellValue(fragmentActivity.getString(R.string.sms_sent));
                headerRow.createCell(2)
                        .setCellValue(fragmentActivity.getString(R.string.sms_reject));

                List<Country> countryListSending = countries.stream()
                        .filter(item -> item.status == 1)
                        .collect(Collectors.toList());
                //add max row
                int j = 1;
                // Rows 1 to n are created up front for all n records, so the three column loops
                // below can call getRow(i) without getting null. Each status group has at most n
                // records, so i never passes n.
                for (Country country : countries) {
                    Row row = sheet.createRow(j);
                    j++;
                }

                //add country list
                int i = 1;
                // Each column is filled from row 1 down with its group's codes. With 5 records, 2
                // with status 1, 2 with status 2 and 1 other, column A fills rows 1-2, B rows 1-2
                // and C row 1, and rows 3-5 stay empty.
                for (Country country : countryListSending) {
                    sheet.getRow(i).createCell(0).setCellValue(country.code);
                    i++;
                }

                i = 1;
                for (Country country : countries.stream()
                        .filter(item -> item.status == 2)
                        .collect(Collectors.toList())) {
                    sheet.getRow(i).createCell(1).setCellValue(country.code);
                    i++;
                }

                i = 1;
                for (Country country : countries.stream()
                        .filter(item -> item.status != 1 && item.status != 2)
                        .collect(Collectors.toList())) {
                    sheet.getRow(i).createCell(2).setCellValue(country.code);
                    i++;
                }

                // The target folder is the Download folder plus the subfolder name stored under
                // "export_folder". Missing folders are created.
                File fx = new File(ReturnPathDoc() + File.separator + SharedPref.read(MyApplication.getContext(), "export_folder"));
                if (!fx.exists()) {
                    fx.mkdirs();
                }


                // ".xlsx" is appended to the typed name. FileOutputStream truncates an existing
                // file with the same name, so that file is overwritten.
                String fName = edt_file_name.getText().toString() + ".xlsx";

                String tadookFile = fx.getAbsolutePath() + File.separator + fName;
                // A write failure shows an error toast, and msgSave below does not run.
                try {
                    OutputStream fileOut = new FileOutputStream(tadookFile);
                    workbook.write(fileOut);
                    fileOut.flush();
                    fileOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.makeText(SmsActivity.context, fragmentActivity.getString(R.string.error), MotionToastStyle.ERROR);
                    return;
                }

                // The message joins the save_666 text, the folder name and the file name. The full
                // path is passed on so the share button can find the file.
                msgSave(fragmentActivity.getActivity(), fragmentActivity.getActivity().getString(R.string.save_666) + " " + SharedPref.read(MyApplication.getContext(), "export_folder") + " " + fName, tadookFile);

            }
        });


        dialog.show();

    }


    /**
     * Builds the path from the external storage root plus "/Download", creates the folder if
     * needed, and returns its absolute path.
     */
    public String ReturnPathDoc() {
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        File folder = new File(sdcard + "/Download");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }


    private void msgSave(FragmentActivity activity, String text, String path) {

        // Shows a success toast, then a dialog: the confirm button only closes it, and the cancel
        // slot, labelled share, closes it and calls shareFile with the saved path.
        Toaster.makeText(SmsActivity.context, fragmentActivity.getString(R.string.success), MotionToastStyle.SUCCESS);

        SweetAlertDialogCustom sweetAlertDialog = new SweetAlertDialogCustom(fragmentActivity.getActivity());
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setTitle(R.string.export);
        sweetAlertDialog.setContentText(text);
        sweetAlertDialog.setCustomImage(R.drawable.ic_save);
        sweetAlertDialog.setConfirmButton(context.getString(R.string.close), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

        sweetAlertDialog.setCancelButton(context.getString(R.string.share), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                shareFile(path);
            }
        });

        sweetAlertDialog.show();

    }

    private void shareFile(String path) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VmPolicy built with no detection options, replacing the process-wide policy
        // before the URI is built.
        StrictMode.setVmPolicy(builder.build());

        File file = new File(path);

        // The URI comes from the FileProvider with the authority package name + ".provider".
        // getUriForFile throws IllegalArgumentException if the file lies outside that provider's
        // configured paths.
        Uri fileUri = FileProvider.getUriForFile(SmsActivity.context,
                MyApplication.getApplication().getPackageName() + ".provider", file);

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The MIME type is whatever the content resolver reports for the provider URI, and the
        // file is attached as EXTRA_STREAM.
        share.setType(context.getContentResolver().getType(fileUri));
        share.putExtra(Intent.EXTRA_STREAM, fileUri);

        fragmentActivity.startActivity(Intent.createChooser(share, "Share file"));


    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so onCreateViewHolder inflates one layout for all
        // rows.
        return TYPE_ITEM;
    }
}
