/*
 * Each call starts a 300 ms fade on the given view, from fully transparent to fully opaque.
 */
package ir.norvarel.music.app.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades a list row in as it is bound.
 */
public class AnimUtils {
    public void setAnimation(View view, int position) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        view.startAnimation(anim);
    }
}
