package com.brinorel.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the messaging socket (the server side of the app's {@code jaws} client): a socket.io server
 * (netty-socketio, the protocol of the app's socket.io client) on loopback with the {@code /notifications}
 * namespace. A client authenticates with an {@code auth} event carrying a socket token that the stand-in issued
 * ({@code auth.ok}, else {@code auth.fail}), subscribes to events by name, and is then delivered the events of its
 * performer that it subscribed to.
 */
final class MessagingSocket {
    private static final String PERFORMER = "performer";
    private static final String SUBSCRIBED = "subscribed";

    private final Function<String, Integer> performerOfToken;
    private SocketIOServer server;
    private SocketIONamespace notifications;

    /** {@code performerOfToken} answers the performer a socket token was issued for, or null. */
    MessagingSocket(Function<String, Integer> performerOfToken) {
        this.performerOfToken = performerOfToken;
        listen(LiveSignalling.freePort());
    }

    /** Makes the server, not yet started, on {@code port} (the server keeps a copy of its configuration). */
    private void listen(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // LiveSignalling.freePort may answer a port that an earlier server's closed connections still hold (TIME_WAIT): bind it anyway
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        notifications = server.addNamespace("/notifications");
        notifications.addConnectListener(client -> client.set(SUBSCRIBED, ConcurrentHashMap.newKeySet()));
        notifications.addEventListener("auth", String.class, (client, token, ack) -> {
            Integer performer = performerOfToken.apply(token);
            if (performer == null) {
                client.sendEvent("auth.fail");
            } else {
                client.set(PERFORMER, performer);
                client.sendEvent("auth.ok");
            }
        });
        notifications.addEventListener("subscribe", Object.class, (client, names, ack) -> {
            Set<String> subscribed = client.get(SUBSCRIBED);
            if (names instanceof Collection) {
                for (Object name : (Collection<?>) names) subscribed.add(String.valueOf(name));
            } else {
                subscribed.add(String.valueOf(names));
            }
        });
    }

    /** Starts on the free port chosen; when another socket took it meanwhile, on a new one (five tries). */
    void start() {
        for (int tries = 1; ; tries++) {
            try {
                server.start();
                return;
            } catch (Exception e) {
                if (tries == 5) throw e;
                server.stop();
                listen(LiveSignalling.freePort());
            }
        }
    }

    void stop() {
        server.stop();
    }

    /** The socket's address, as the app config names the messaging node. */
    String url() {
        return "http://127.0.0.1:" + server.getConfiguration().getPort() + "/";
    }

    /** Delivers {@code message} as {@code event} to the clients of {@code performerId} that subscribed to it. */
    void deliver(int performerId, String event, Map<String, Object> message) {
        for (SocketIOClient client : notifications.getAllClients()) {
            Set<String> subscribed = client.get(SUBSCRIBED);
            if (Integer.valueOf(performerId).equals(client.get(PERFORMER)) && subscribed != null && subscribed.contains(event)) {
                client.sendEvent(event, message);
            }
        }
    }

    /** How many clients are signed in as {@code performerId}. */
    int clients(int performerId) {
        int count = 0;
        for (SocketIOClient client : notifications.getAllClients()) {
            if (Integer.valueOf(performerId).equals(client.get(PERFORMER))) count++;
        }
        return count;
    }
}
