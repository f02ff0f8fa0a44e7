// Stand-in for Flutter's engine (the Flutter host program is not served here).
// Carries channel messages between the app's MethodChannel/EventChannel objects and whatever
// plays the Dart side (a test or a start program). Everything is delivered synchronously on the
// calling thread and values stay plain Java objects (no codec).
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * In the library, BinaryMessenger is an interface of send and setMessageHandler over ByteBuffer
 * messages. This is a concrete class, and all of its methods are its own.
 */
public class BinaryMessenger {
    private static final String TAG = "BinaryMessenger";

    /** Answer used when the app invoked a method without asking for the answer. */
    private static final MethodChannel.Result IGNORED_REPLY = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };

    // App side, per channel name.
    private final Map<String, MethodChannel.MethodCallHandler> appMethodHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> appStreamHandlers = new HashMap<>();

    // Dart side, per channel name.
    private final Map<String, MethodChannel.MethodCallHandler> dartMethodHandlers = new HashMap<>();
    private final List<AppCall> unansweredCalls = new ArrayList<>();
    private final Map<String, Subscription> subscriptions = new HashMap<>();
    private final Map<String, List<Event>> events = new HashMap<>();

    // ---------------------------------------------------------------- app side (channels)

    synchronized void setAppMethodHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            appMethodHandlers.remove(channel);
        } else {
            appMethodHandlers.put(channel, handler);
        }
    }

    /**
     * Registers the app's stream handler. If the Dart side is already listening on the channel
     * and no handler has heard of it yet, the new handler's onListen is called right away.
     */
    void setAppStreamHandler(String channel, EventChannel.StreamHandler handler) {
        Subscription waiting = null;
        synchronized (this) {
            if (handler == null) {
                appStreamHandlers.remove(channel);
                return;
            }
            appStreamHandlers.put(channel, handler);
            Subscription sub = subscriptions.get(channel);
            if (sub != null && sub.handler == null) {
                sub.handler = handler;
                waiting = sub;
            }
        }
        if (waiting != null) {
            handler.onListen(waiting.arguments, waiting.sink);
        }
    }

    /**
     * An app-side invokeMethod. It goes to the Dart-side handler of the channel if there is one,
     * otherwise it is kept in the unanswered list until a Dart-side handler is registered.
     */
    void deliverToDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = dartMethodHandlers.get(channel);
            if (handler == null) {
                unansweredCalls.add(new AppCall(channel, call, result));
                return;
            }
        }
        handler.onMethodCall(call, result != null ? result : IGNORED_REPLY);
    }

    // ---------------------------------------------------------------- Dart side API

    /** True when the app has a method call handler on the channel. */
    public synchronized boolean hasMethodCallHandler(String channel) {
        return appMethodHandlers.containsKey(channel);
    }

    /** True when the app has a stream handler on the channel. */
    public synchronized boolean hasStreamHandler(String channel) {
        return appStreamHandlers.containsKey(channel);
    }

    /**
     * Calls the app's handler on the channel as Dart would. The returned Reply holds the app's
     * answer, or stays pending if the handler has not answered (yet). With no app handler the
     * reply is notImplemented; a handler that throws gives an "error" reply.
     */
    public Reply callApp(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = appMethodHandlers.get(channel);
        }
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (Exception e) {
            Log.e(TAG, "Failed to handle method call " + method + " on " + channel, e);
            if (reply.isPending()) {
                reply.error("error", e.getMessage(), Log.getStackTraceString(e));
            }
        }
        return reply;
    }

    /**
     * Sets the Dart-side handler that receives the app's invokeMethod calls on the channel
     * (null removes it). Calls that were waiting unanswered on that channel are handed to it now,
     * in order, and leave the unanswered list.
     */
    public void setDartMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        List<AppCall> queued = new ArrayList<>();
        synchronized (this) {
            if (handler == null) {
                dartMethodHandlers.remove(channel);
                return;
            }
            dartMethodHandlers.put(channel, handler);
            for (Iterator<AppCall> it = unansweredCalls.iterator(); it.hasNext(); ) {
                AppCall c = it.next();
                if (c.channel.equals(channel)) {
                    queued.add(c);
                    it.remove();
                }
            }
        }
        for (AppCall c : queued) {
            handler.onMethodCall(c.call, c.result != null ? c.result : IGNORED_REPLY);
        }
    }

    /** The app's invokeMethod calls that no Dart-side handler has received, oldest first. */
    public synchronized List<AppCall> getUnansweredCalls() {
        return new ArrayList<>(unansweredCalls);
    }

    /** The unanswered app calls on one channel, oldest first. */
    public synchronized List<AppCall> getUnansweredCalls(String channel) {
        List<AppCall> out = new ArrayList<>();
        for (AppCall c : unansweredCalls) {
            if (c.channel.equals(channel)) {
                out.add(c);
            }
        }
        return out;
    }

    public synchronized void clearUnansweredCalls() {
        unansweredCalls.clear();
    }

    /**
     * Starts listening on an event channel as Dart would. The app's StreamHandler.onListen gets a
     * sink whose events are recorded (see getEvents) and passed to listener (may be null). If the
     * app has no stream handler yet, onListen is called once it sets one. A listen while already
     * listening cancels the earlier subscription first.
     */
    public void listen(String channel, Object arguments, EventChannel.EventSink listener) {
        cancel(channel, null);
        Subscription sub = new Subscription(channel, arguments, listener);
        EventChannel.StreamHandler handler;
        synchronized (this) {
            subscriptions.put(channel, sub);
            handler = appStreamHandlers.get(channel);
            sub.handler = handler;
        }
        if (handler != null) {
            handler.onListen(arguments, sub.sink);
        }
    }

    /** Stops listening: the app's onCancel is called and its sink no longer delivers. */
    public void cancel(String channel, Object arguments) {
        Subscription sub;
        synchronized (this) {
            sub = subscriptions.remove(channel);
            if (sub == null) {
                return;
            }
            sub.active = false;
        }
        if (sub.handler != null) {
            sub.handler.onCancel(arguments);
        }
    }

    public synchronized boolean isListening(String channel) {
        return subscriptions.containsKey(channel);
    }

    /** Every event the app sent on the channel while the Dart side listened, oldest first. */
    public synchronized List<Event> getEvents(String channel) {
        List<Event> list = events.get(channel);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized void clearEvents(String channel) {
        events.remove(channel);
    }

    private synchronized boolean record(Subscription sub, Event event, boolean ends) {
        if (!sub.active) {
            return false;
        }
        List<Event> list = events.get(sub.channel);
        if (list == null) {
            list = new ArrayList<>();
            events.put(sub.channel, list);
        }
        list.add(event);
        if (ends) {
            sub.active = false;
            if (subscriptions.get(sub.channel) == sub) {
                subscriptions.remove(sub.channel);
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- value types

    /** An app-side invokeMethod call that is waiting for a Dart-side handler. */
    public static final class AppCall {
        public final String channel;
        public final MethodCall call;
        /** Where the answer goes; null when the app did not ask for one. */
        public final MethodChannel.Result result;

        AppCall(String channel, MethodCall call, MethodChannel.Result result) {
            this.channel = channel;
            this.call = call;
            this.result = result;
        }

        @Override
        public String toString() {
            return channel + ": " + call;
        }
    }

    /** One thing the app sent through an EventSink. */
    public static final class Event {
        public enum Kind { SUCCESS, ERROR, END_OF_STREAM }

        public final Kind kind;
        public final Object value;
        public final String errorCode;
        public final String errorMessage;
        public final Object errorDetails;

        Event(Kind kind, Object value, String errorCode, String errorMessage, Object errorDetails) {
            this.kind = kind;
            this.value = value;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public String toString() {
            switch (kind) {
                case SUCCESS:
                    return "success(" + value + ")";
                case ERROR:
                    return "error(" + errorCode + ", " + errorMessage + ", " + errorDetails + ")";
                default:
                    return "endOfStream";
            }
        }
    }

    /** The app's answer to a call made with callApp. */
    public static final class Reply implements MethodChannel.Result {
        public enum Status { PENDING, SUCCESS, ERROR, NOT_IMPLEMENTED }

        private Status status = Status.PENDING;
        private Object result;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        @Override
        public synchronized void success(Object result) {
            submit(Status.SUCCESS);
            this.result = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            submit(Status.ERROR);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public synchronized void notImplemented() {
            submit(Status.NOT_IMPLEMENTED);
        }

        private void submit(Status s) {
            if (status != Status.PENDING) {
                throw new IllegalStateException("Reply already submitted");
            }
            status = s;
        }

        public synchronized Status getStatus() {
            return status;
        }

        public synchronized boolean isPending() {
            return status == Status.PENDING;
        }

        public synchronized Object getResult() {
            return result;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }

        public synchronized Object getErrorDetails() {
            return errorDetails;
        }

        @Override
        public synchronized String toString() {
            switch (status) {
                case SUCCESS:
                    return "success(" + result + ")";
                case ERROR:
                    return "error(" + errorCode + ", " + errorMessage + ")";
                default:
                    return status.name();
            }
        }
    }

    /** A Dart-side listen on an event channel. */
    private final class Subscription {
        final String channel;
        final Object arguments;
        final EventChannel.EventSink listener;
        EventChannel.StreamHandler handler;
        boolean active = true;

        final EventChannel.EventSink sink = new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                if (record(Subscription.this, new Event(Event.Kind.SUCCESS, event, null, null, null), false)
                        && listener != null) {
                    listener.success(event);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Event e = new Event(Event.Kind.ERROR, null, errorCode, errorMessage, errorDetails);
                if (record(Subscription.this, e, false) && listener != null) {
                    listener.error(errorCode, errorMessage, errorDetails);
                }
            }

            @Override
            public void endOfStream() {
                Event e = new Event(Event.Kind.END_OF_STREAM, null, null, null, null);
                if (record(Subscription.this, e, true) && listener != null) {
                    listener.endOfStream();
                }
            }
        };

        Subscription(String channel, Object arguments, EventChannel.EventSink listener) {
            this.channel = channel;
            this.arguments = arguments;
            this.listener = listener;
        }
    }
}
