/*
 * Shared setup for the app tests: clearStore empties both Serialize roots, and start launches
 * SmsActivity as the launcher would. Tests call clearStore in setUp, before start.
 */
package ir.norvarel.music.app;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import ir.norvarel.music.app.utils.Serialize;

/** Starts the app as Android does, from a clean file store (Serialize writes under /data/data). */
public class TestApp {
    public static void clearStore() {
        Context context = RuntimeEnvironment.getApplication();
        // Serialize keeps data under two roots, and both are deleted, so no saved list survives
        // into the next test.
        Serialize.getInstance().DeleteRecursive(new File(Serialize.getInstance().ReturnPath(context)));
        Serialize.getInstance().DeleteRecursive(new File(Serialize.getInstance().ReturnPathLocal(context)));
    }

    public static SmsActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        // Using the package's launch intent also exercises the manifest's launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SmsActivity activity = Robolectric.buildActivity(SmsActivity.class, launch).setup().get();
        // Runs posted work, such as fragment and pager setup, so tests can use the static fragment
        // handles right away.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
