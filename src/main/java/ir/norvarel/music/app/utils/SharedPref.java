/*
 * Reads and writes string, int and boolean settings kept in one private preferences file, fetched
 * anew from the given context on every call. Each write commits through apply, so later reads in
 * the process see the value at once while the disk write finishes in the background.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. An unset key reads as "", 0 or false.
 */
public class SharedPref {
    /**
     * The file is named after the package, so every caller of this class shares the same store.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key) {
        return get(context).getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static int readInt(Context context, String key) {
        return get(context).getInt(key, 0);
    }

    public static void write(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static boolean readBool(Context context, String key) {
        return get(context).getBoolean(key, false);
    }

    public static void writeBool(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}
