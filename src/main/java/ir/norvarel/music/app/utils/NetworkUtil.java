/*
 * Reports from ConnectivityManager's active network whether the device is connected and whether
 * the connection is Wi-Fi.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * Names the active connection, or returns null when there is none.
     */
    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing network and one that exists but is not connected both give null.
        if (info == null || !info.isConnected()) return null;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "Wifi enabled";
        // Every connected type other than Wi-Fi, Ethernet included, is reported as mobile data.
        return "Mobile data enabled";
    }
}
