// Stand-in for WifiToolsLib's DevicesFinder (tej.wifitoolslib), which cannot be had: finds the
// devices that answer in the /24 of the Wi-Fi address WifiManager reports, and nowhere else.
package tej.wifitoolslib;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import tej.wifitoolslib.interfaces.OnDeviceFindListener;
import tej.wifitoolslib.models.DeviceItem;

public class DevicesFinder {

    /**
     * onFailed's errorType when there is no Wi-Fi address (WifiManager reports 0).
     */
    private static final int ERROR_NO_WIFI = 1;

    private static final int TIMEOUT_MS = 300;
    private static final int THREADS = 32;

    private final Context context;
    private final OnDeviceFindListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DevicesFinder(Context context, OnDeviceFindListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Reports onStart, then probes .1 to .254 of the Wi-Fi /24 in the background, reporting each
     * address that answers as it comes and all of them, in address order, at the end.
     */
    public void start() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The address comes in network order packed little-endian: the lowest byte is the first.
        final int ip = wifiManager.getConnectionInfo().getIpAddress();
        if (ip == 0) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(ERROR_NO_WIFI);
                }
            });
            return;
        }
        final String own = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "."
                + ((ip >> 24) & 0xff);
        final String prefix = (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + ".";

        new Thread(new Runnable() {
            @Override
            public void run() {
                final DeviceItem[] found = new DeviceItem[255];
                ExecutorService pool = Executors.newFixedThreadPool(THREADS);
                for (int i = 1; i <= 254; i++) {
                    final int host = i;
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            String address = prefix + host;
                            try {
                                if (InetAddress.getByName(address).isReachable(TIMEOUT_MS)) {
                                    // No name lookup is made (it could ask a server off this
                                    // network): this device is named by its model, others by
                                    // their address.
                                    final DeviceItem item = new DeviceItem(address,
                                            address.equals(own) ? Build.MODEL : address);
                                    found[host] = item;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceFound(item);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Not reachable.
                            }
                        }
                    });
                }
                pool.shutdown();
                try {
                    pool.awaitTermination(1, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                final List<DeviceItem> items = new ArrayList<>();
                for (DeviceItem item : found) {
                    if (item != null) items.add(item);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(items);
                    }
                });
            }
        }).start();
    }
}
