/*
 * Small replacement for the Blufi client library (blufi.espressif), which no registry here
 * serves. Written from what this app's callers use; see BlufiClient for the protocol.
 */
package blufi.espressif.response;

/**
 * Payload of data frame WIFI_CONNECTION_STATE. The app reads these fields by reflection
 * (getDeclaredField on this exact class), so their names and types must stay as they are.
 *
 * <p>mStaConnectionStatus: 0 connected, 1 failed, 2 connecting, 3 connected without IP.
 * staFailReason: 1 wrong password, 2 network not found, other values unspecified.
 * Values the device did not send stay 0 / null.
 */
public class BlufiStatusResponse {

    private int mOpMode;
    private int mStaConnectionStatus;
    private int mSoftApConnectionCount;
    private String mStaSsid;
    private String mStaIp;
    private int mStaRssi;
    private int staFailReason;

    /**
     * This stub takes all values in its constructor and has no getters or setters, unlike the
     * library's class, which offers getOpMode, getStaConnectionStatus and matching setters.
     */
    public BlufiStatusResponse(int opMode, int staConnectionStatus, int softApConnectionCount,
                               String staSsid, String staIp, int staRssi, int staFailReason) {
        this.mOpMode = opMode;
        this.mStaConnectionStatus = staConnectionStatus;
        this.mSoftApConnectionCount = softApConnectionCount;
        this.mStaSsid = staSsid;
        this.mStaIp = staIp;
        this.mStaRssi = staRssi;
        this.staFailReason = staFailReason;
    }

    @Override
    public String toString() {
        return "BlufiStatusResponse{opMode=" + mOpMode
                + ", staConnectionStatus=" + mStaConnectionStatus
                + ", softApConnectionCount=" + mSoftApConnectionCount
                + ", staSsid=" + mStaSsid
                + ", staIp=" + mStaIp
                + ", staRssi=" + mStaRssi
                + ", staFailReason=" + staFailReason + "}";
    }
}
