// Stand-in for the deepstream.io Java client that the shared live signaller talks to its message broker
// through (the client isn't served by the registry, and the broker, which commands the media servers, is not
// rebuilt here). It keeps the client's shape (login, remote procedure calls, events, connection state), but
// there is no broker to reach: the connection stays closed, login is refused, calls fail with NO_CONNECTION
// and emitted events go nowhere. Event listeners are kept, so a caller's subscriptions stay in place.
package io.deepstream;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepstreamClient {
    public interface EventListener {
        void onEvent(String eventName, Object data);
    }

    public interface ConnectionStateListener {
        void connectionStateChanged(ConnectionState state);
    }

    public final RpcHandler rpc = new RpcHandler();
    public final EventHandler event = new EventHandler();

    private final String url;
    private final List<ConnectionStateListener> stateListeners = new ArrayList<>();
    private ConnectionState state = ConnectionState.CLOSED;

    public DeepstreamClient(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public LoginResult login(JsonObject authParams) {
        setState(ConnectionState.ERROR);
        setState(ConnectionState.CLOSED);
        return new LoginResult(false, "NO_CONNECTION: no broker at " + url);
    }

    public ConnectionState getConnectionState() {
        return state;
    }

    public void addConnectionChangeListener(ConnectionStateListener listener) {
        stateListeners.add(listener);
    }

    public void close() {
        setState(ConnectionState.CLOSED);
        event.listeners.clear();
    }

    private void setState(ConnectionState newState) {
        state = newState;
        for (ConnectionStateListener listener : new ArrayList<>(stateListeners)) {
            listener.connectionStateChanged(newState);
        }
    }

    public class RpcHandler {
        public RpcResult make(String rpcName, Object data) {
            return new RpcResult(false, "NO_CONNECTION");
        }
    }

    public class EventHandler {
        final Map<String, List<EventListener>> listeners = new HashMap<>();

        public void subscribe(String eventName, EventListener listener) {
            listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
        }

        public void emit(String eventName, Object data) {
            if (state != ConnectionState.OPEN) {
                return;
            }
            for (EventListener listener : listeners.getOrDefault(eventName, new ArrayList<>())) {
                listener.onEvent(eventName, data);
            }
        }
    }
}
