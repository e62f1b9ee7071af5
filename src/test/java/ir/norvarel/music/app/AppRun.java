/*
 * Runs the whole app once under Robolectric with native graphics. It fakes a Wi-Fi address, starts
 * the launcher screen and grants whatever permissions it requests. It then starts a local server
 * that answers with the stubbed wallets JSON, optionally taps a text to open another screen, and
 * renders a 1080×1920 frame. The drawn activity changes only when the tap starts a new activity,
 * so a tap that switches tabs or content in place is drawn on the same screen.
 */
package ir.norvarel.music.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import ir.norvarel.music.app.config.UrlUtils;
import ir.norvarel.music.server.ReplacementServer;

/**
 * Not a test: the README's start command. Starts the app from its launcher activity, allows the
 * permissions it asks for, optionally taps the view whose text is -Dopen=... (a tab, a menu entry,
 * a button) and opens what it starts, then draws the screen to target/screen.png and prints its
 * visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setInetAddress(InetAddress.getByName("127.0.0.2"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Activity shown = TestApp.start();
        // The user allows the permissions that the app asks for at its start.
        Intent asked = shadowOf(shown).getNextStartedActivity();
        if (asked != null) {
            // Grants exactly the names carried in the permission request intent, then delivers an
            // OK result as the system dialog would.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
            shadowOf(shown).receiveResult(asked, Activity.RESULT_OK, new Intent());
        }
        String wallets = new String(Files.readAllBytes(Paths.get("stubs/ir/norvarel/music/server/wallets.json")), "UTF-8");
        // The server listens on the port of the app's main URL, so the app's requests reach it.
        new ReplacementServer(URI.create(UrlUtils.mainUrl).getPort(), wallets).start();
        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            View target = find(shown.getWindow().getDecorView(), open);
            if (target == null) throw new AssertionError("nothing on the screen reads " + open);
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            target.performClick();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(screen, next).setup().get();
            }
        }
        // Idles the looper for about 2 s, 20 steps of 100 ms, so that loads and server replies
        // arrive before the frame is drawn.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View root = shown.getWindow().getDecorView();
        // No real window lays the views out, so they are measured and placed at exactly 1080×1920
        // pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " drawn to " + png.getAbsolutePath());
        print(root);
    }

    /**
     * Returns the first view, depth-first, whose whole text matches while ignoring case, or null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Skips hidden views and views outside the frame, together with their children. An empty field
     * prints its hint in brackets, so a field with the hint Name prints "(Name)".
     */
    private static void print(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!v.isShown() || !Rect.intersects(new Rect(0, 0, 1080, 1920), new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight()))) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!text.isEmpty()) System.out.println("  " + text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
