/*
 * Gives the pixel heights of the theme's action bar and of a tab row, for laying out content below
 * them.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class UtilsOld {
    public static int getToolbarHeight(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // The height reads as 0 when the theme sets no action bar size.
        int height = (int) a.getDimension(0, 0);
        // The typed array goes back to its pool here, which is only allowed after the read.
        a.recycle();
        return height;
    }

    /**
     * A tab row is 48dp high.
     */
    public static int getTabsHeight(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
    }
}
