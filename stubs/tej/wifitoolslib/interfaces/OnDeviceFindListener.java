// Stand-in for WifiToolsLib's OnDeviceFindListener (tej.wifitoolslib.interfaces), which cannot be
// had: what a DevicesFinder reports, always on the main thread.
package tej.wifitoolslib.interfaces;

import java.util.List;

import tej.wifitoolslib.models.DeviceItem;

public interface OnDeviceFindListener {

    void onStart();

    void onDeviceFound(DeviceItem deviceItem);

    void onComplete(List<DeviceItem> deviceItems);

    void onFailed(int errorType);
}
