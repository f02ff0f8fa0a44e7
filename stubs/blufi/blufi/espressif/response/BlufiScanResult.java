/*
 * Small replacement for the Blufi client library (blufi.espressif), which no registry here
 * serves. Written from what this app's callers use; see BlufiClient for the protocol.
 */
package blufi.espressif.response;

/** One entry of data frame WIFI_LIST: a network the device sees. */
public class BlufiScanResult {

    private final String ssid;
    private final String bssid;
    private final int rssi;

    /**
     * @param bssid 12 lower-case hex digits without separators (e.g. "a1b2c3d4e5f6"), the same
     *              form the app makes from the phone's own BSSID, so it can be sent back as
     *              STA_BSSID unchanged
     */
    public BlufiScanResult(String ssid, String bssid, int rssi) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }

    @Override
    public String toString() {
        return "BlufiScanResult{ssid=" + ssid + ", bssid=" + bssid + ", rssi=" + rssi + "}";
    }
}
