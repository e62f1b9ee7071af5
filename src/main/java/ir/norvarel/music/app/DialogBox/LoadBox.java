package ir.norvarel.music.app.DialogBox;

import android.app.Dialog;

/**
 * The loading box. Hide may be called from any thread: Dialog.dismiss posts to the dialog's own
 * thread.
 */
public class LoadBox {
    static Dialog dialog;

    public static void Hide() {
        if (dialog != null) dialog.dismiss();
    }
}
