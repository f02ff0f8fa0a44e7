/*
 * Small replacement for the Blufi client library (blufi.espressif), which no registry here
 * serves. Written from what this app's callers use; it speaks a plain (unencrypted, no checksum)
 * form of the Blufi provisioning protocol described below.
 *
 * ============================== PROTOCOL ==============================
 *
 * GATT: service 0000ffff-0000-1000-8000-00805f9b34fb,
 *       write characteristic  0000ff01-... (phone -> device, write with response),
 *       notify characteristic 0000ff02-... (device -> phone; the client writes 0x0001 to its
 *       CCCD 0x2902). After notifications are on, the client requests an MTU of 247, then
 *       reports onGattPrepared.
 *
 * Frame (both directions):
 *   [0] type          = (subtype << 2) | frameType   frameType 0 = control, 1 = data
 *   [1] frame control bit 4 (0x10) = another fragment of this message follows.
 *                     The client always sends 0x00 or 0x10: no encryption, no checksum, no
 *                     direction flag, never asks for an ack. On frames it receives, bit 0
 *                     (encrypted) makes it drop the frame; any bytes after the data (a checksum)
 *                     are ignored; other bits are ignored.
 *   [2] sequence      phone -> device: 0, 1, 2 ... per frame written (wraps at 255);
 *                     resetSequence() makes the next frame 0. The client does not check the
 *                     device's sequence numbers.
 *   [3] data length   bytes in [4...] of this frame (0..255)
 *   [4...] data
 *
 * Fragments: one write carries at most min(postPackageLengthLimit, mtu - 3) bytes, header
 * included (postPackageLengthLimit defaults to 20, so 16 data bytes). A message whose data does
 * not fit is split: every frame but the last has bit 4 set and its data is
 * [remaining length, 2 bytes little-endian][next chunk], where remaining length counts the
 * message bytes from this chunk to the end; the last frame has bit 4 clear and carries only the
 * rest. The receiver joins the chunks and handles the message when a frame without bit 4
 * arrives. The client reassembles device frames the same way.
 *
 * Phone -> device:
 *   control 0x02 SET_OP_MODE      [opMode]  (0 none, 1 station, 2 soft-AP, 3 both)
 *   control 0x03 CONNECT_WIFI     no data
 *   control 0x05 GET_WIFI_STATUS  no data -> device answers data 0x0F
 *   control 0x07 GET_VERSION      no data -> device answers data 0x10
 *   control 0x09 GET_WIFI_LIST    no data -> device answers data 0x11
 *   data    0x01 STA_BSSID        UTF-8 of the text the app gives, e.g. "a1b2c3d4e5f6"
 *                                 (sent only when non-empty; may be any text, e.g. "unknown")
 *   data    0x02 STA_SSID         SSID bytes
 *   data    0x03 STA_PASSWORD     UTF-8 password (possibly empty)
 *   data    0x13 CUSTOM_DATA      [index & 0xFF][total & 0xFF][chunk...]  (postCustomData;
 *                                 index and total are whatever the caller passes: this app
 *                                 passes the 1-based chunk number and the byte length of the
 *                                 whole custom payload, chunks of 128 bytes)
 *   configure() with op mode 1 or 3 sends SET_OP_MODE, STA_BSSID (if set), STA_SSID,
 *   STA_PASSWORD, CONNECT_WIFI in that order; other modes send SET_OP_MODE only.
 *
 * Device -> phone (data frames; control frames from the device are ignored):
 *   0x0F WIFI_CONNECTION_STATE [opMode][staConnectionStatus][softApConnectionCount]
 *                              then optional items [type][len][value...]:
 *                                0x01 STA_BSSID (ignored), 0x02 STA_SSID (UTF-8),
 *                                additions of this replacement:
 *                                0x20 STA_IP text, e.g. "192.168.1.23"
 *                                0x21 STA_RSSI, 1 signed byte (dBm)
 *                                0x22 STA_FAIL_REASON, 1 byte: 1 wrong password, 2 not found
 *                              staConnectionStatus: 0 connected, 1 failed, 2 connecting,
 *                              3 connected without IP. Unknown item types are skipped.
 *                              The device may send it unasked (e.g. when it has joined or
 *                              failed to join the Wi-Fi) -> onDeviceStatusResponse
 *   0x10 VERSION               [major][minor] and, optional, [wifiListFlag] (non-zero = the
 *                              device answers GET_WIFI_LIST) -> onDeviceVersionResponse
 *   0x11 WIFI_LIST             repeated [len][rssi][bssid, 6 bytes][ssid...] where len counts
 *                              the bytes after itself (7 + ssid length); rssi is signed dBm
 *                              -> onDeviceScanResult (bssid as 12 lower-case hex digits)
 *   0x12 ERROR                 [code] -> onError(client, code)
 *   0x13 CUSTOM_DATA           [bytes...] -> onReceiveCustomData (passed on unchanged)
 *
 * Error codes given to callbacks: BlufiCallback.CODE_CONNECTION_FAILED (-1000) link set-up
 * failed; -4000 a write failed or was not acknowledged within 5 s (the rest of that request is
 * dropped); -3002 configure() parameters that cannot be sent (op mode outside 0..3, SSID
 * missing or over 32 bytes); 0..255 device ERROR codes. Status -3001 comes with a null response
 * when a WIFI_CONNECTION_STATE (under 3 bytes) or VERSION (under 2 bytes) frame is too short.
 *
 * Threading: every public method may be called from any thread; the work is posted to the main
 * looper and done there in call order, and every BlufiCallback method is called on the main
 * thread. Writes go out one at a time, each waiting for onCharacteristicWrite.
 */
package blufi.espressif;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import blufi.espressif.params.BlufiConfigureParams;
import blufi.espressif.response.BlufiScanResult;
import blufi.espressif.response.BlufiStatusResponse;
import blufi.espressif.response.BlufiVersionResponse;

/**
 * Provisions an ESP32-style Blufi device over BLE: see the protocol in the file header.
 */
@SuppressLint("MissingPermission")
public class BlufiClient {

    private static final String TAG = "BlufiClient";

    private static final UUID SERVICE_UUID = UUID.fromString("0000ffff-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final int FRAME_CTRL = 0;
    private static final int FRAME_DATA = 1;

    private static final int CTRL_SET_OP_MODE = 0x02;
    private static final int CTRL_CONNECT_WIFI = 0x03;
    private static final int CTRL_GET_WIFI_STATUS = 0x05;
    private static final int CTRL_GET_VERSION = 0x07;
    private static final int CTRL_GET_WIFI_LIST = 0x09;

    private static final int DATA_STA_BSSID = 0x01;
    private static final int DATA_STA_SSID = 0x02;
    private static final int DATA_STA_PASSWORD = 0x03;
    private static final int DATA_WIFI_CONNECTION_STATE = 0x0F;
    private static final int DATA_VERSION = 0x10;
    private static final int DATA_WIFI_LIST = 0x11;
    private static final int DATA_ERROR = 0x12;
    private static final int DATA_CUSTOM_DATA = 0x13;

    // Items of WIFI_CONNECTION_STATE added by this replacement.
    private static final int STATE_STA_IP = 0x20;
    private static final int STATE_STA_RSSI = 0x21;
    private static final int STATE_STA_FAIL_REASON = 0x22;

    private static final int FC_ENCRYPTED = 0x01;
    private static final int FC_FRAG = 0x10;

    private static final int HEADER_LENGTH = 4;
    private static final int MAX_FRAME_DATA = 255;
    private static final int MIN_FRAME_LENGTH = HEADER_LENGTH + 3;
    private static final int DEFAULT_POST_PACKAGE_LIMIT = 20;
    private static final int DEFAULT_MTU = 23;
    private static final int REQUEST_MTU = 247;

    private static final int CODE_WRITE_FAILED = -4000;
    private static final int CODE_INVALID_PARAMS = -3002;
    private static final int CODE_INVALID_DATA = -3001;

    private static final long PREPARE_TIMEOUT_MS = 30_000L;
    private static final long WRITE_TIMEOUT_MS = 5_000L;
    private static final long BUSY_RETRY_MS = 20L;
    private static final int BUSY_RETRY_MAX = 150;

    private static final int STATE_IDLE = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DISCOVERING = 2;
    private static final int STATE_ENABLING_NOTIFY = 3;
    private static final int STATE_REQUESTING_MTU = 4;
    private static final int STATE_READY = 5;

    /** Called with the status of a whole request once its last frame is written, or on failure. */
    private interface Done {
        void run(int status);
    }

    /** One Blufi message: a type byte and its whole data, before fragmentation. */
    private static final class Message {
        final int type;
        final byte[] data;

        Message(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** Messages sent together; frames are cut from the current message when it is reached. */
    private static final class Request {
        final Message[] messages;
        final Done done;
        int messageIndex;
        List<byte[]> frames;
        int frameIndex;
        int attempts;

        Request(Message[] messages, Done done) {
            this.messages = messages;
            this.done = done;
        }
    }

    private final Context context;
    private final BluetoothDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile BlufiCallback callback;

    // Everything below is touched on the main thread only.
    private int state = STATE_IDLE;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private int mtu = DEFAULT_MTU;
    private int postPackageLengthLimit = DEFAULT_POST_PACKAGE_LIMIT;
    private int sequence;
    private final ArrayDeque<Request> queue = new ArrayDeque<>();
    private Request current;
    private final ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();

    private final Runnable prepareTimeoutTask = () -> failConnection("setup timed out");
    private final Runnable writeTimeoutTask = () -> finishCurrent(CODE_WRITE_FAILED);
    private final Runnable writeRetryTask = this::writeCurrentFrame;

    public BlufiClient(Context context, BluetoothDevice device) {
        // The application context, so an Activity passed in is not kept alive by the client.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        this.device = device;
    }

    public void setBlufiCallback(BlufiCallback callback) {
        this.callback = callback;
    }

    /**
     * Connects and prepares the link; the outcome is onGattPrepared or onError
     * (CODE_CONNECTION_FAILED). On a client that is already prepared it reports onGattPrepared
     * again; while a connection is being set up it does nothing.
     */
    public void connect() {
        mainHandler.post(() -> {
            if (state == STATE_READY) {
                BlufiCallback cb = callback;
                if (cb != null) cb.onGattPrepared(this, BlufiCallback.STATUS_SUCCESS, gatt);
                return;
            }
            if (state != STATE_IDLE) return;
            state = STATE_CONNECTING;
            mtu = DEFAULT_MTU;
            receiveBuffer.reset();
            mainHandler.postDelayed(prepareTimeoutTask, PREPARE_TIMEOUT_MS);
            BluetoothGatt g;
            try {
                g = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                Log.e(TAG, "connectGatt not permitted: " + e.getMessage());
                g = null;
            }
            if (g == null) {
                failConnection("connectGatt failed");
                return;
            }
            gatt = g;
        });
    }

    /** Drops the link and any queued requests; no callbacks follow. connect() may be called again. */
    public void close() {
        mainHandler.post(() -> {
            queue.clear();
            current = null;
            releaseGatt();
        });
    }

    /** Bytes per write, header included (default 20); also capped by the MTU. */
    public void setPostPackageLengthLimit(int lengthLimit) {
        mainHandler.post(() -> postPackageLengthLimit = lengthLimit);
    }

    /** The next frame written carries sequence 0. */
    public void resetSequence() {
        mainHandler.post(() -> sequence = 0);
    }

    public void requestDeviceVersion() {
        postSimpleRequest(CTRL_GET_VERSION);
    }

    public void requestDeviceStatus() {
        postSimpleRequest(CTRL_GET_WIFI_STATUS);
    }

    public void requestDeviceWifiScan() {
        postSimpleRequest(CTRL_GET_WIFI_LIST);
    }

    /** Sends the Wi-Fi settings; onPostConfigureParams reports when all frames are written. */
    public void configure(BlufiConfigureParams params) {
        mainHandler.post(() -> {
            List<Message> messages = new ArrayList<>();
            int opMode = params == null ? -1 : params.getOpMode();
            if (opMode < 0 || opMode > 3) {
                deliverConfigure(CODE_INVALID_PARAMS);
                return;
            }
            messages.add(new Message(type(CTRL_SET_OP_MODE, FRAME_CTRL), new byte[]{(byte) opMode}));
            // With op mode 2 this stub sends SET_OP_MODE alone, and with 3 only the station
            // settings; the library's configure also posts the soft-AP SSID, password, security,
            // channel and connection limit from the params for those modes.
            if (opMode == 1 || opMode == 3) {
                byte[] ssid = params.getStaSSIDBytes();
                if (ssid == null || ssid.length == 0 || ssid.length > 32) {
                    deliverConfigure(CODE_INVALID_PARAMS);
                    return;
                }
                String bssid = params.getStaBSSID();
                if (bssid != null && !bssid.isEmpty()) {
                    messages.add(new Message(type(DATA_STA_BSSID, FRAME_DATA), bssid.getBytes(StandardCharsets.UTF_8)));
                }
                messages.add(new Message(type(DATA_STA_SSID, FRAME_DATA), ssid.clone()));
                String password = params.getStaPassword();
                byte[] pwd = password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8);
                messages.add(new Message(type(DATA_STA_PASSWORD, FRAME_DATA), pwd));
                messages.add(new Message(type(CTRL_CONNECT_WIFI, FRAME_CTRL), new byte[0]));
            }
            enqueue(new Request(messages.toArray(new Message[0]), this::deliverConfigure));
        });
    }

    /**
     * Sends data frame CUSTOM_DATA: [index & 0xFF][total & 0xFF][data...]. onPostCustomDataResult
     * reports the outcome with the data given here.
     */
    public void postCustomData(byte[] data, int index, int total) {
        final byte[] copy = data == null ? new byte[0] : data.clone();
        mainHandler.post(() -> {
            byte[] payload = new byte[copy.length + 2];
            payload[0] = (byte) index;
            payload[1] = (byte) total;
            System.arraycopy(copy, 0, payload, 2, copy.length);
            Message m = new Message(type(DATA_CUSTOM_DATA, FRAME_DATA), payload);
            enqueue(new Request(new Message[]{m}, status -> {
                BlufiCallback cb = callback;
                if (cb != null) cb.onPostCustomDataResult(this, status, copy);
            }));
        });
    }

    // ------------------------------------------------------------------ requests and writes

    private void postSimpleRequest(int ctrlSubtype) {
        mainHandler.post(() -> {
            Message m = new Message(type(ctrlSubtype, FRAME_CTRL), new byte[0]);
            enqueue(new Request(new Message[]{m}, status -> {
                if (status != BlufiCallback.STATUS_SUCCESS) deliverError(status);
            }));
        });
    }

    private void deliverConfigure(int status) {
        BlufiCallback cb = callback;
        if (cb != null) cb.onPostConfigureParams(this, status);
    }

    private void deliverError(int code) {
        BlufiCallback cb = callback;
        if (cb != null) cb.onError(this, code);
    }

    private static int type(int subtype, int frameType) {
        return (subtype << 2) | frameType;
    }

    /** Queues a request; without a connection (never connected, closed, or lost) it fails at once. */
    private void enqueue(Request request) {
        if (state == STATE_IDLE) {
            Log.e(TAG, "request without a connection");
            request.done.run(CODE_WRITE_FAILED);
            return;
        }
        queue.add(request);
        pump();
    }

    private void pump() {
        if (state != STATE_READY || current != null) return;
        current = queue.poll();
        if (current == null) return;
        startMessage();
    }

    private void startMessage() {
        Request r = current;
        r.frames = buildFrames(r.messages[r.messageIndex]);
        r.frameIndex = 0;
        r.attempts = 0;
        writeCurrentFrame();
    }

    /** Cuts one message into frames; byte [2] (sequence) is filled in when a frame is written. */
    private List<byte[]> buildFrames(Message m) {
        int frameLength = Math.min(postPackageLengthLimit, mtu - 3);
        frameLength = Math.max(MIN_FRAME_LENGTH, Math.min(frameLength, HEADER_LENGTH + MAX_FRAME_DATA));
        int capacity = frameLength - HEADER_LENGTH;
        List<byte[]> frames = new ArrayList<>();
        byte[] data = m.data;
        int offset = 0;
        while (data.length - offset > capacity) {
            int remaining = data.length - offset;
            int chunk = capacity - 2;
            byte[] frame = new byte[HEADER_LENGTH + 2 + chunk];
            frame[0] = (byte) m.type;
            frame[1] = (byte) FC_FRAG;
            frame[3] = (byte) (chunk + 2);
            frame[4] = (byte) (remaining & 0xFF);
            frame[5] = (byte) ((remaining >> 8) & 0xFF);
            System.arraycopy(data, offset, frame, 6, chunk);
            frames.add(frame);
            offset += chunk;
        }
        int rest = data.length - offset;
        byte[] frame = new byte[HEADER_LENGTH + rest];
        frame[0] = (byte) m.type;
        frame[1] = 0;
        frame[3] = (byte) rest;
        System.arraycopy(data, offset, frame, HEADER_LENGTH, rest);
        frames.add(frame);
        return frames;
    }

    @SuppressWarnings("deprecation")
    private void writeCurrentFrame() {
        Request r = current;
        if (r == null || state != STATE_READY) return;
        byte[] frame = r.frames.get(r.frameIndex);
        if (r.attempts == 0) {
            frame[2] = (byte) sequence;
            sequence = (sequence + 1) & 0xFF;
        }
        r.attempts++;
        writeCharacteristic.setValue(frame);
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        boolean started;
        try {
            started = gatt.writeCharacteristic(writeCharacteristic);
        } catch (SecurityException e) {
            Log.e(TAG, "write not permitted: " + e.getMessage());
            finishCurrent(CODE_WRITE_FAILED);
            return;
        }
        if (!started) {
            // Busy with another GATT operation (e.g. an MTU exchange the app started): try again.
            if (r.attempts <= BUSY_RETRY_MAX) {
                mainHandler.postDelayed(writeRetryTask, BUSY_RETRY_MS);
            } else {
                Log.e(TAG, "write could not be started");
                finishCurrent(CODE_WRITE_FAILED);
            }
            return;
        }
        mainHandler.postDelayed(writeTimeoutTask, WRITE_TIMEOUT_MS);
    }

    private void onFrameWritten(int gattStatus) {
        Request r = current;
        if (r == null) return;
        mainHandler.removeCallbacks(writeTimeoutTask);
        if (gattStatus != BluetoothGatt.GATT_SUCCESS) {
            Log.e(TAG, "write failed, gatt status " + gattStatus);
            finishCurrent(CODE_WRITE_FAILED);
            return;
        }
        r.frameIndex++;
        r.attempts = 0;
        if (r.frameIndex < r.frames.size()) {
            writeCurrentFrame();
        } else if (r.messageIndex + 1 < r.messages.length) {
            r.messageIndex++;
            startMessage();
        } else {
            finishCurrent(BlufiCallback.STATUS_SUCCESS);
        }
    }

    /** Ends the current request (the rest of it is dropped on failure) and starts the next one. */
    private void finishCurrent(int status) {
        mainHandler.removeCallbacks(writeTimeoutTask);
        mainHandler.removeCallbacks(writeRetryTask);
        Request r = current;
        current = null;
        if (r != null) r.done.run(status);
        pump();
    }

    // ------------------------------------------------------------------ connection set-up

    @SuppressWarnings("deprecation")
    private void onServicesReady(BluetoothGatt g) {
        BluetoothGattService service = g.getService(SERVICE_UUID);
        BluetoothGattCharacteristic w = service == null ? null : service.getCharacteristic(WRITE_UUID);
        BluetoothGattCharacteristic n = service == null ? null : service.getCharacteristic(NOTIFY_UUID);
        if (w == null || n == null) {
            failConnection("Blufi service or characteristics not found");
            return;
        }
        writeCharacteristic = w;
        if (!g.setCharacteristicNotification(n, true)) {
            failConnection("setCharacteristicNotification failed");
            return;
        }
        BluetoothGattDescriptor cccd = n.getDescriptor(CCCD_UUID);
        if (cccd == null) {
            requestMtuStep(g);
            return;
        }
        state = STATE_ENABLING_NOTIFY;
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!g.writeDescriptor(cccd)) {
            failConnection("writing the CCCD failed");
        }
    }

    private void requestMtuStep(BluetoothGatt g) {
        state = STATE_REQUESTING_MTU;
        if (!g.requestMtu(REQUEST_MTU)) {
            becomeReady();
        }
    }

    private void becomeReady() {
        mainHandler.removeCallbacks(prepareTimeoutTask);
        state = STATE_READY;
        Log.d(TAG, "ready, mtu " + mtu);
        BlufiCallback cb = callback;
        if (cb != null) cb.onGattPrepared(this, BlufiCallback.STATUS_SUCCESS, gatt);
        pump();
    }

    /** Set-up failed: release the link, fail queued requests, report CODE_CONNECTION_FAILED. */
    private void failConnection(String why) {
        Log.e(TAG, "connection failed: " + why);
        releaseGatt();
        failAllRequests();
        deliverError(BlufiCallback.CODE_CONNECTION_FAILED);
    }

    /** The link dropped after it was ready: fail what is pending; connect() may be called again. */
    private void onLinkLost() {
        Log.e(TAG, "link lost");
        releaseGatt();
        failAllRequests();
    }

    private void failAllRequests() {
        Request r = current;
        current = null;
        List<Request> pending = new ArrayList<>(queue);
        queue.clear();
        if (r != null) r.done.run(CODE_WRITE_FAILED);
        for (Request p : pending) p.done.run(CODE_WRITE_FAILED);
    }

    private void releaseGatt() {
        mainHandler.removeCallbacks(prepareTimeoutTask);
        mainHandler.removeCallbacks(writeTimeoutTask);
        mainHandler.removeCallbacks(writeRetryTask);
        state = STATE_IDLE;
        BluetoothGatt g = gatt;
        gatt = null;
        writeCharacteristic = null;
        receiveBuffer.reset();
        if (g != null) {
            try {
                g.disconnect();
                g.close();
            } catch (SecurityException e) {
                Log.e(TAG, "close not permitted: " + e.getMessage());
            }
        }
    }

    // ------------------------------------------------------------------ incoming frames

    private void onNotification(byte[] value) {
        if (value == null || value.length < HEADER_LENGTH) {
            Log.e(TAG, "short frame dropped");
            return;
        }
        int type = value[0] & 0xFF;
        int frameControl = value[1] & 0xFF;
        int length = value[3] & 0xFF;
        if (value.length < HEADER_LENGTH + length) {
            Log.e(TAG, "truncated frame dropped");
            return;
        }
        if ((frameControl & FC_ENCRYPTED) != 0) {
            Log.e(TAG, "encrypted frame dropped (not supported)");
            return;
        }
        if ((frameControl & FC_FRAG) != 0) {
            if (length < 2) {
                Log.e(TAG, "fragment without length dropped");
                return;
            }
            receiveBuffer.write(value, HEADER_LENGTH + 2, length - 2);
            return;
        }
        receiveBuffer.write(value, HEADER_LENGTH, length);
        byte[] data = receiveBuffer.toByteArray();
        receiveBuffer.reset();
        handleMessage(type, data);
    }

    private void handleMessage(int type, byte[] data) {
        if ((type & 0x03) != FRAME_DATA) {
            Log.d(TAG, "control frame from device ignored: subtype " + (type >> 2));
            return;
        }
        BlufiCallback cb = callback;
        if (cb == null) return;
        switch (type >> 2) {
            case DATA_WIFI_CONNECTION_STATE: {
                BlufiStatusResponse response = parseStatus(data);
                if (response == null) {
                    cb.onDeviceStatusResponse(this, CODE_INVALID_DATA, null);
                } else {
                    cb.onDeviceStatusResponse(this, BlufiCallback.STATUS_SUCCESS, response);
                }
                break;
            }
            case DATA_VERSION:
                if (data.length < 2) {
                    cb.onDeviceVersionResponse(this, CODE_INVALID_DATA, null);
                } else {
                    boolean wifiList = data.length >= 3 && data[2] != 0;
                    cb.onDeviceVersionResponse(this, BlufiCallback.STATUS_SUCCESS,
                            new BlufiVersionResponse(data[0] & 0xFF, data[1] & 0xFF, wifiList));
                }
                break;
            case DATA_WIFI_LIST:
                cb.onDeviceScanResult(this, BlufiCallback.STATUS_SUCCESS, parseWifiList(data));
                break;
            case DATA_ERROR:
                cb.onError(this, data.length > 0 ? data[0] & 0xFF : 0);
                break;
            case DATA_CUSTOM_DATA:
                cb.onReceiveCustomData(this, BlufiCallback.STATUS_SUCCESS, data);
                break;
            default:
                Log.d(TAG, "data frame ignored: subtype " + (type >> 2));
        }
    }

    private static BlufiStatusResponse parseStatus(byte[] data) {
        if (data.length < 3) return null;
        int opMode = data[0] & 0xFF;
        int staStatus = data[1] & 0xFF;
        int softApCount = data[2] & 0xFF;
        String ssid = null;
        String ip = null;
        int rssi = 0;
        int failReason = 0;
        int i = 3;
        while (i + 2 <= data.length) {
            int itemType = data[i] & 0xFF;
            int itemLength = data[i + 1] & 0xFF;
            int start = i + 2;
            if (start + itemLength > data.length) break;
            switch (itemType) {
                case DATA_STA_SSID:
                    ssid = new String(data, start, itemLength, StandardCharsets.UTF_8);
                    break;
                case STATE_STA_IP:
                    ip = new String(data, start, itemLength, StandardCharsets.UTF_8);
                    break;
                case STATE_STA_RSSI:
                    if (itemLength >= 1) rssi = data[start];
                    break;
                case STATE_STA_FAIL_REASON:
                    if (itemLength >= 1) failReason = data[start] & 0xFF;
                    break;
                default:
                    // DATA_STA_BSSID and unknown items are skipped.
                    break;
            }
            i = start + itemLength;
        }
        return new BlufiStatusResponse(opMode, staStatus, softApCount, ssid, ip, rssi, failReason);
    }

    private static List<BlufiScanResult> parseWifiList(byte[] data) {
        List<BlufiScanResult> results = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int length = data[i] & 0xFF;
            int start = i + 1;
            // This stub reads each entry as [len][rssi][6-byte bssid][ssid] and stops at an entry
            // under 7 bytes; the library and the Blufi firmware use [len][rssi][ssid] with len
            // being the SSID length plus one and no BSSID, so such a list is cut short or misread
            // here.
            if (length < 7 || start + length > data.length) {
                Log.e(TAG, "malformed WIFI_LIST entry at " + i);
                break;
            }
            int rssi = data[start];
            StringBuilder bssid = new StringBuilder(12);
            for (int k = 0; k < 6; k++) {
                int b = data[start + 1 + k] & 0xFF;
                bssid.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 0x0F, 16));
            }
            String ssid = new String(data, start + 7, length - 7, StandardCharsets.UTF_8);
            results.add(new BlufiScanResult(ssid, bssid.toString(), rssi));
            i = start + length;
        }
        return results;
    }

    // ------------------------------------------------------------------ GATT callback

    /** Runs on a Binder thread; everything is handed to the main thread. */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mainHandler.post(() -> {
                if (g != gatt) {
                    // A link this client no longer uses (closed or replaced).
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) g.close();
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (state == STATE_CONNECTING) {
                        state = STATE_DISCOVERING;
                        if (!g.discoverServices()) failConnection("discoverServices failed");
                    }
                } else if (state == STATE_READY) {
                    onLinkLost();
                } else {
                    failConnection("gatt status " + status + ", state " + newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                if (g != gatt || state != STATE_DISCOVERING) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection("service discovery status " + status);
                    return;
                }
                onServicesReady(g);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> {
                if (g != gatt || state != STATE_ENABLING_NOTIFY) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failConnection("CCCD write status " + status);
                    return;
                }
                requestMtuStep(g);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            mainHandler.post(() -> {
                if (g != gatt) return;
                if (status == BluetoothGatt.GATT_SUCCESS) mtu = newMtu;
                if (state == STATE_REQUESTING_MTU) becomeReady();
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            mainHandler.post(() -> {
                if (g != gatt || characteristic != writeCharacteristic) return;
                onFrameWritten(status);
            });
        }

        /** Before API 33; the value is copied at once because the next notification replaces it. */
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            handleChanged(g, characteristic, value == null ? null : Arrays.copyOf(value, value.length));
        }

        /** API 33 and later. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            handleChanged(g, characteristic, value);
        }

        private void handleChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            mainHandler.post(() -> {
                if (g != gatt || !NOTIFY_UUID.equals(characteristic.getUuid())) return;
                onNotification(value);
            });
        }
    };
}
