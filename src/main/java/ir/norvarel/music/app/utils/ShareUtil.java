/*
 * Opens the system share sheet for one piece of text, sent as a plain-text message through a
 * chooser with no title.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.content.Intent;

public class ShareUtil {
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, null));
    }
}
