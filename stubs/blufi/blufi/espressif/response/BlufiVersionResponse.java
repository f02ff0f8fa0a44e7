/*
 * Small replacement for the Blufi client library (blufi.espressif), which no registry here
 * serves. Written from what this app's callers use; see BlufiClient for the protocol.
 */
package blufi.espressif.response;

/** Payload of data frame VERSION: [major][minor] and an optional third byte, the Wi-Fi-list flag. */
public class BlufiVersionResponse {

    private final int major;
    private final int minor;
    private final boolean supportWifiList;

    /**
     * The library's class is filled by setVersionValues(major, minor) instead of this constructor.
     */
    public BlufiVersionResponse(int major, int minor, boolean supportWifiList) {
        this.major = major;
        this.minor = minor;
        this.supportWifiList = supportWifiList;
    }

    /** "major.minor", e.g. "1.3". */
    public String getVersionString() {
        return major + "." + minor;
    }

    /** True when the device answered with a third, non-zero byte: it can list Wi-Fi networks. */
    public boolean isSupportWifiList() {
        return supportWifiList;
    }

    @Override
    public String toString() {
        return "BlufiVersionResponse{" + getVersionString() + ", supportWifiList=" + supportWifiList + "}";
    }
}
