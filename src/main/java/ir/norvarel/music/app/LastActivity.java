/*
 * Shows the past sends by placing FragmentLast in its container, and publishes the activity as a
 * static context for other code to reach.
 */
package ir.norvarel.music.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bpadashi.app.multisms.R;

import ir.norvarel.music.app.fragment.FragmentLast;

/**
 * The past sends, shown by FragmentLast.
 */
public class LastActivity extends AppCompatActivity {
    /**
     * Set on every onCreate, so it points at the latest instance.
     */
    public static LastActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_last);
        // Skipped on a re-creation because the fragment manager restores the existing
        // FragmentLast, which a new replace would swap for a fresh instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FragmentLast()).commit();
        }
    }
}
