/*
 * A SweetAlertDialog fixed to the custom-image type: callers pass only a Context, then set the
 * image and text themselves.
 */
package ir.norvarel.music.app.custom;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's SweetAlertDialog: the kind that shows the image its callers set (setCustomImage).
 */
public class SweetAlertDialogCustom extends SweetAlertDialog {
    public SweetAlertDialogCustom(Context context) {
        super(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
    }
}
