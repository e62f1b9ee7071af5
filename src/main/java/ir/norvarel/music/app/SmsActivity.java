package ir.norvarel.music.app;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.Model.SplitFile;
import ir.norvarel.music.app.fragment.FragmentHome;
import ir.norvarel.music.app.utils.SimUtil;

/**
 * The launcher: refreshes the saved SIM list and shows FragmentHome with its pages.
 */
public class SmsActivity extends AppCompatActivity {
    public static SmsActivity context;
    /** The saved file that FragmentSaved hands to the contact list (mode 7 and 8). */
    public static SplitFile splitFile;
    /** No buy dialog is built in this app, so it stays null. */
    public Dialog alertDialogBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_sms);
        SimUtil.getSimStatusString(this, true);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentHome()).commit();
        }
    }
}
