// Stand-in for Animatoo (com.blogspot.atifsoftwares.animatoolib), which cannot be had: the
// transition of an activity that is opening or closing, here Android's own fade.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {

    public static void animateSlideUp(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * This is the same fade as animateSlideUp, while the library gives each method its own slide.
     */
    public static void animateSlideLeft(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
