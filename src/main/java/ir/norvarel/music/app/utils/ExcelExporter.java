/*
 * Shows a full-screen dialog that asks for a file name. On confirm it builds an XLSX workbook with
 * one row for each Country, holding its code. It writes the workbook to a folder under Download
 * named by the export_folder preference. It then shows a success toast and a dialog from which the
 * user can close or share the file. Toasts go through SmsActivity.context, and sharing goes
 * through a FileProvider whose authority is the package name plus ".provider".
 */
package ir.norvarel.music.app.utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bpadashi.app.multisms.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import ir.norvarel.music.app.Model.Country;
import ir.norvarel.music.app.MyApplication;
import ir.norvarel.music.app.SmsActivity;
import ir.norvarel.music.app.custom.SweetAlertDialogCustom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import www.sanju.motiontoast.MotionToastStyle;

/**
 * Asks for a file name, then writes the numbers into column A of an .xlsx under
 * Download/<export_folder>/ and shows the saved message with a share button.
 */
public class ExcelExporter {
    /**
     * Supplies the activity for the dialogs, the string resources and the startActivity call for
     * the share chooser.
     */
    private final Fragment fragment;

    /**
     * mode is the caller's tab (2: the Sent tab); the file is the same for every tab.
     */
    public ExcelExporter(Fragment fragment, int mode) {
        this.fragment = fragment;
    }

    public void exportExcel(final List<Country> countries) {
        final Dialog dialog = new Dialog(fragment.getActivity());
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_export_excel);
        dialog.setTitle(fragment.getString(R.string.export));
        // The field is read when the export button is tapped, not when the dialog opens.
        final EditText edt_file_name = dialog.findViewById(R.id.edt_file_name);

        dialog.findViewById(R.id.export_excel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Anims(view);
                // An empty name keeps the dialog open, shows an error toast and writes nothing.
                if (edt_file_name.getText().toString().length() == 0) {
                    Toaster.makeText(SmsActivity.context, fragment.getString(R.string.error), fragment.getString(R.string.filename_is_empty), MotionToastStyle.ERROR);
                    return;
                }
                // The dialog closes before the write, so a failed write is reported only by a
                // toast.
                dialog.dismiss();

                XSSFWorkbook workbook = new XSSFWorkbook();
                XSSFSheet sheet = workbook.createSheet(WorkbookUtil.createSafeSheetName("mysheet"));
                // rows gives each Country its own row, counting from 0, so three entries fill A1,
                // A2 and A3.
                int rows = 0;
                for (Country country : countries) {
                    Row row = sheet.createRow(rows);
                    // Only code is written; no other field of Country reaches the sheet.
                    row.createCell(0).setCellValue(country.code);
                    rows++;
                }

                // The folder is the Download directory plus the export_folder value, and mkdirs
                // creates any missing parent folders.
                File folder = new File(ReturnPathDoc() + File.separator + SharedPref.read(MyApplication.getContext(), "export_folder"));
                if (!folder.exists()) folder.mkdirs();
                // The typed name is used as it stands with ".xlsx" added, so an existing file of
                // the same name is overwritten.
                String fName = edt_file_name.getText().toString() + ".xlsx";
                String path = folder.getAbsolutePath() + File.separator + fName;
                try {
                    OutputStream fileOut = new FileOutputStream(path);
                    // Any exception while opening or writing shows the error toast and returns
                    // before the success message.
                    workbook.write(fileOut);
                    fileOut.flush();
                    fileOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.makeText(SmsActivity.context, fragment.getString(R.string.error), MotionToastStyle.ERROR);
                    return;
                }

                // The message joins the save text, the folder name and the file name, separated by
                // spaces.
                msgSave(fragment.getString(R.string.save_666) + " " + SharedPref.read(MyApplication.getContext(), "export_folder") + " " + fName, path);
            }
        });

        dialog.show();
    }

    private String ReturnPathDoc() {
        // Uses the Download folder at the root of external storage and creates it if it is
        // missing.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    private void msgSave(String text, final String path) {
        // The toast comes first, then the dialog. Its confirm button only closes the dialog, and
        // its cancel button, labeled share, closes it and then starts sharing.
        Toaster.makeText(SmsActivity.context, fragment.getString(R.string.success), MotionToastStyle.SUCCESS);

        SweetAlertDialogCustom sweetAlertDialog = new SweetAlertDialogCustom(fragment.getActivity());
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setTitle(R.string.export);
        sweetAlertDialog.setContentText(text);
        sweetAlertDialog.setCustomImage(R.drawable.ic_save);
        sweetAlertDialog.setConfirmButton(fragment.getString(R.string.close), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        sweetAlertDialog.setCancelButton(fragment.getString(R.string.share), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                shareFile(path);
            }
        });
        sweetAlertDialog.show();
    }

    private void shareFile(String path) {
        // Replaces the process-wide VM policy with a newly built one that has no checks enabled,
        // before the share intent is built.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The authority must match a provider the app declares, and the path must lie in a
        // location that provider serves; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(SmsActivity.context,
                MyApplication.getApplication().getPackageName() + ".provider", new File(path));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        // The MIME type is the one the provider reports for this URI.
        share.setType(fragment.getContext().getContentResolver().getType(uri));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        fragment.startActivity(Intent.createChooser(share, "Share file"));
    }
}
