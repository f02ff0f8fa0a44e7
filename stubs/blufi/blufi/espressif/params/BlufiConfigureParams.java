/*
 * Small replacement for the Blufi client library (blufi.espressif), which no registry here
 * serves. Written from what this app's callers use; see BlufiClient for the protocol.
 */
package blufi.espressif.params;

/**
 * What {@link blufi.espressif.BlufiClient#configure} sends. Op mode: 0 none, 1 station,
 * 2 soft-AP, 3 both. The station fields are sent only for modes 1 and 3.
 */
public class BlufiConfigureParams {

    /**
     * Only station fields exist in this stub; the library's class also holds soft-AP SSID,
     * password, security, channel and connection-limit settings.
     */
    private int opMode;
    private String staBSSID;
    private byte[] staSSIDBytes;
    private String staPassword;

    public BlufiConfigureParams() {
    }

    public int getOpMode() {
        return opMode;
    }

    public void setOpMode(int opMode) {
        this.opMode = opMode;
    }

    /** Optional; sent as the UTF-8 bytes of the text given (e.g. "a1b2c3d4e5f6"). */
    public String getStaBSSID() {
        return staBSSID;
    }

    public void setStaBSSID(String staBSSID) {
        this.staBSSID = staBSSID;
    }

    /** Required for station mode; the raw SSID bytes. */
    public byte[] getStaSSIDBytes() {
        return staSSIDBytes;
    }

    public void setStaSSIDBytes(byte[] staSSIDBytes) {
        this.staSSIDBytes = staSSIDBytes;
    }

    /** Sent as UTF-8; null is sent as an empty password. */
    public String getStaPassword() {
        return staPassword;
    }

    public void setStaPassword(String staPassword) {
        this.staPassword = staPassword;
    }
}
