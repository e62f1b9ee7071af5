/*
 * Wraps one DeviceItem in a public field, which the constructor sets.
 */
package ir.norvarel.music.app.Model;

import tej.wifitoolslib.models.DeviceItem;

public class WifiModel {
    public DeviceItem deviceItem;

    public WifiModel(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }
}
