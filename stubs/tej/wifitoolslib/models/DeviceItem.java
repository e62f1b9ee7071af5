// Stand-in for WifiToolsLib's DeviceItem (tej.wifitoolslib.models), which cannot be had: a device
// that answered on the local network.
package tej.wifitoolslib.models;

public class DeviceItem {

    private final String ipAddress;
    private final String deviceName;

    public DeviceItem(String ipAddress, String deviceName) {
        this.ipAddress = ipAddress;
        this.deviceName = deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
