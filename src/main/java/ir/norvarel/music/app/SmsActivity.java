/*
 * Entry screen of the app. Each time it is created, it refreshes the saved SIM list through
 * SimUtil. On a fresh start it also shows FragmentHome and asks, in one request, for any declared
 * permissions not yet granted. When the permission answer arrives, whatever it is, the SIM list is
 * refreshed again. The activity and a picked SplitFile are published as statics for other screens
 * to read.
 */
package ir.norvarel.music.app;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.SplitFile;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.utils.SimUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: refreshes the saved SIM list and shows FragmentHome with its pages.
 */
public class SmsActivity extends AppCompatActivity {
    /**
     * Updated on every create, including re-creations such as after a rotation.
     */
    public static SmsActivity context;
    /** The saved file that FragmentSaved hands to the contact list (mode 7 and 8). */
    public static SplitFile splitFile;
    /** No buy dialog is built in this app, so it stays null. */
    public Dialog alertDialogBuy;
    /** The dangerous permissions that the manifest declares. */
    private static final String[] PERMISSIONS = {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sms);
        SimUtil.getSimStatusString(this, true);
        // Null only on a fresh start; after a re-creation the fragment manager restores
        // FragmentHome, and the permission request is not repeated.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentHome()).commit();
            // Asks once, in one request, for those not granted yet.
            List<String> missing = new ArrayList<>();
            for (String permission : PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                // Request code 1 is never checked: onRequestPermissionsResult reacts to any result
                // in the same way.
                requestPermissions(missing.toArray(new String[0]), 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SimUtil.getSimStatusString(this, true);
    }
}
