/*
 * Shows short toast messages, either the message alone or a title and message joined by a colon
 * and a space.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.widget.Toast;

import www.sanju.motiontoast.MotionToastStyle;

/**
 * Shows the message as a plain Toast; the style is not drawn.
 */
public class Toaster {
    public static void makeText(Context context, String msg, MotionToastStyle style) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void makeText(Context context, String title, String msg, MotionToastStyle style) {
        // For example, the title "Error" and the message "no file" show "Error: no file".
        Toast.makeText(context, title + ": " + msg, Toast.LENGTH_SHORT).show();
    }
}
