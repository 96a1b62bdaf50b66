// Stand-in for the deepstream.io Java client that the shared live signaller talks to its message broker
// through (the client isn't served by the registry, and the broker, which commands the media servers, is not
// rebuilt here). It keeps the client's shape (login, remote procedure calls, events, connection state) and
// speaks plain JSON frames over a WebSocket (Java-WebSocket) to the broker at the URL given, which the server
// stand-in answers: {"op":"login","id":N,"auth":{..}}, {"op":"rpc","id":N,"name":..,"data":{..}},
// {"op":"subscribe","event":..} and {"op":"emit","event":..,"data":{..}}; the broker answers
// {"op":"result","id":N,"success":..,"data":..} and delivers {"op":"event","event":..,"data":{..}}. Login and
// calls block until the broker answers (ten seconds at most, else they fail with NO_CONNECTION).
package io.deepstream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class DeepstreamClient {
    public interface EventListener {
        void onEvent(String eventName, Object data);
    }

    public interface ConnectionStateListener {
        void connectionStateChanged(ConnectionState state);
    }

    private static final long TIMEOUT_SECONDS = 10;

    public final RpcHandler rpc = new RpcHandler();
    public final EventHandler event = new EventHandler();

    private final String url;
    private final List<ConnectionStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final Map<Integer, CompletableFuture<JsonObject>> pending = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();
    private volatile ConnectionState state = ConnectionState.CLOSED;
    private WebSocketClient socket;

    public DeepstreamClient(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** Connects and logs in; the state is OPEN once the broker accepts {@code authParams}. */
    public LoginResult login(JsonObject authParams) {
        setState(ConnectionState.AWAITING_CONNECTION);
        try {
            socket = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                }

                @Override
                public void onMessage(String message) {
                    receive(JsonParser.parseString(message).getAsJsonObject());
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    pending.values().forEach(answer -> answer.complete(failure("NO_CONNECTION")));
                    setState(ConnectionState.CLOSED);
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            if (!socket.connectBlocking(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                setState(ConnectionState.ERROR);
                return new LoginResult(false, "NO_CONNECTION: no broker at " + url);
            }
        } catch (Exception e) {
            setState(ConnectionState.ERROR);
            return new LoginResult(false, "NO_CONNECTION: " + e.getMessage());
        }
        setState(ConnectionState.AUTHENTICATING);
        JsonObject frame = new JsonObject();
        frame.add("auth", authParams);
        JsonObject answer = request("login", frame);
        if (!answer.get("success").getAsBoolean()) {
            setState(ConnectionState.ERROR);
            return new LoginResult(false, String.valueOf(data(answer)));
        }
        setState(ConnectionState.OPEN);
        for (String eventName : event.listeners.keySet()) {
            event.sendSubscribe(eventName);
        }
        return new LoginResult(true, null);
    }

    public ConnectionState getConnectionState() {
        return state;
    }

    public void addConnectionChangeListener(ConnectionStateListener listener) {
        stateListeners.add(listener);
    }

    public void close() {
        event.listeners.clear();
        if (socket != null) {
            socket.close();
        }
        setState(ConnectionState.CLOSED);
    }

    private void setState(ConnectionState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (ConnectionStateListener listener : stateListeners) {
            listener.connectionStateChanged(newState);
        }
    }

    /** Sends {@code frame} as {@code op} with a new id and waits for the broker's result. */
    private JsonObject request(String op, JsonObject frame) {
        int id = nextId.incrementAndGet();
        CompletableFuture<JsonObject> answer = new CompletableFuture<>();
        pending.put(id, answer);
        frame.addProperty("op", op);
        frame.addProperty("id", id);
        try {
            socket.send(frame.toString());
            return answer.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return failure("NO_CONNECTION");
        } finally {
            pending.remove(id);
        }
    }

    private void receive(JsonObject frame) {
        String op = frame.get("op").getAsString();
        if (op.equals("result")) {
            CompletableFuture<JsonObject> answer = pending.get(frame.get("id").getAsInt());
            if (answer != null) {
                answer.complete(frame);
            }
        } else if (op.equals("event")) {
            String eventName = frame.get("event").getAsString();
            Object data = data(frame);
            for (EventListener listener : event.listeners.getOrDefault(eventName, new ArrayList<>())) {
                listener.onEvent(eventName, data);
            }
        }
    }

    private static Object data(JsonObject frame) {
        JsonElement data = frame.get("data");
        return data == null || data.isJsonNull() ? null : data.isJsonPrimitive() ? data.getAsString() : data;
    }

    /** A call's or event's data as JSON: as given, or parsed from its text. */
    private static JsonElement json(Object data) {
        return data instanceof JsonElement ? (JsonElement) data : JsonParser.parseString(String.valueOf(data));
    }

    private static JsonObject failure(String error) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("data", error);
        return result;
    }

    public class RpcHandler {
        /** Calls the broker's procedure {@code rpcName}; blocks until it answers. */
        public RpcResult make(String rpcName, Object data) {
            // A call made before the state is OPEN fails at once here; the deepstream client
            // instead queues its message until the connection opens.
            if (state != ConnectionState.OPEN) {
                return new RpcResult(false, "NO_CONNECTION");
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("name", rpcName);
            frame.add("data", json(data));
            JsonObject answer = request("rpc", frame);
            return new RpcResult(answer.get("success").getAsBoolean(), data(answer));
        }
    }

    public class EventHandler {
        final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

        public void subscribe(String eventName, EventListener listener) {
            boolean first = !listeners.containsKey(eventName);
            listeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(listener);
            if (first && state == ConnectionState.OPEN) {
                sendSubscribe(eventName);
            }
        }

        public void emit(String eventName, Object data) {
            // An emit before the state is OPEN is dropped here; the deepstream client buffers the
            // message and sends it once its connection opens.
            if (state != ConnectionState.OPEN) {
                return;
            }
            JsonObject frame = new JsonObject();
            frame.addProperty("op", "emit");
            frame.addProperty("event", eventName);
            frame.add("data", json(data));
            socket.send(frame.toString());
        }

        void sendSubscribe(String eventName) {
            JsonObject frame = new JsonObject();
            frame.addProperty("op", "subscribe");
            frame.addProperty("event", eventName);
            socket.send(frame.toString());
        }
    }
}
