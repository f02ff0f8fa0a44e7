// Stand-in for Flutter's engine (the Flutter host program is not served here).
// A named method channel on a BinaryMessenger; calls and replies are delivered on the calling
// thread as plain Java objects.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        if (messenger == null || name == null) {
            throw new IllegalArgumentException("messenger and name must not be null");
        }
        this.messenger = messenger;
        this.name = name;
    }

    /** Sends a call to the Dart side without waiting for an answer. */
    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Sends a call to the Dart side; callback (may be null) receives the Dart side's answer. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.deliverToDart(name, new MethodCall(method, arguments), callback);
    }

    /** Handles calls that the Dart side makes on this channel; null removes the handler. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setAppMethodHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
