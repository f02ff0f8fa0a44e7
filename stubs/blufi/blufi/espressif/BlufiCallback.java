/*
 * Small replacement for the Blufi client library (blufi.espressif), which no registry here
 * serves. Written from what this app's callers use; see BlufiClient for the protocol.
 */
package blufi.espressif;

import android.bluetooth.BluetoothGatt;

import java.util.List;

import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

/**
 * Receives the results of a {@link BlufiClient}. Every method does nothing by default, so a
 * subclass overrides only what it needs. All methods are called on the main thread.
 *
 * <p>Parameters carry no nullability annotations on purpose: Kotlin subclasses may declare them
 * either nullable or not.
 */
public abstract class BlufiCallback {

    /** The operation succeeded. */
    public static final int STATUS_SUCCESS = 0;

    /**
     * Passed to {@link #onError} when the BLE link could not be set up: the GATT connection failed
     * or dropped before it was ready, the Blufi service or its characteristics were missing,
     * notifications could not be enabled, or setup took longer than 30 s.
     */
    public static final int CODE_CONNECTION_FAILED = -1000;

    public BlufiCallback() {
    }

    /**
     * The link is ready: connected, Blufi characteristics found, notifications on and MTU
     * requested. Only called with {@link #STATUS_SUCCESS}; failures go to {@link #onError} with
     * {@link #CODE_CONNECTION_FAILED}. Called again when connect() is called on a ready client.
     */
    public void onGattPrepared(BlufiClient client, int status, BluetoothGatt gatt) {
    }

    /** Never called by this replacement: it has no security negotiation (traffic is plain). */
    public void onNegotiateSecurityResult(BlufiClient client, int status) {
    }

    /**
     * All frames of a configure() request were written ({@link #STATUS_SUCCESS}), or the request
     * failed: -3002 for parameters that cannot be sent, -4000 when a write failed.
     */
    public void onPostConfigureParams(BlufiClient client, int status) {
    }

    /** The device reported its Wi-Fi state (data frame WIFI_CONNECTION_STATE). */
    public void onDeviceStatusResponse(BlufiClient client, int status, BlufiStatusResponse response) {
    }

    /**
     * The device reported its version (data frame VERSION). response is null, with a non-zero
     * status, when the frame was too short.
     */
    public void onDeviceVersionResponse(BlufiClient client, int status, BlufiVersionResponse response) {
    }

    /** The device reported the Wi-Fi networks it sees (data frame WIFI_LIST). */
    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
    }

    /** A postCustomData() frame was written (or failed with -4000); data is what the caller gave. */
    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
    }

    /** The device sent custom data (data frame CUSTOM_DATA). */
    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
    }

    /**
     * An error: {@link #CODE_CONNECTION_FAILED}, -4000 when a request's write failed or timed
     * out, or the device's own code (0..255) from a data frame ERROR.
     */
    public void onError(BlufiClient client, int errCode) {
    }
}
