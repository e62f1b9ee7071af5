/*
 * Creating an Anims starts the scalez_half_down animation on the view at once; the object holds no
 * state.
 */
package ir.norvarel.music.app.utils;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.bpadashi.app.multisms.R;

/**
 * Press animation: the view shrinks a little and springs back.
 */
public class Anims {
    public Anims(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.scalez_half_down));
    }
}
