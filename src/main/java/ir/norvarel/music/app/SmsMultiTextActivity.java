/*
 * Reuses all of WhatsappMultiTextActivity and adds only its own static context.
 */
package ir.norvarel.music.app;

import android.os.Bundle;

/**
 * The multi-text screen of WhatsappMultiTextActivity, reached through its own static context.
 */
public class SmsMultiTextActivity extends WhatsappMultiTextActivity {

    public static SmsMultiTextActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so code that runs while the parent is being created already
        // finds it.
        context = this;
        super.onCreate(savedInstanceState);
    }
}
