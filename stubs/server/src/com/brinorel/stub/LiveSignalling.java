package com.brinorel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the live show's servers: the live signalling (a WebSocket server from Java-WebSocket on
 * loopback, speaking the JSON frames of the app's live signaller) and the media server's RTMP ingest (a TCP
 * port that takes what is sent and keeps nothing; it speaks no RTMP). A stream resource's login session is
 * registered with {@link #allow}; a {@code register} frame carrying it is answered {@code accept}, any other
 * {@code reject}. The show's state is kept per connection: its live status (set by {@code multiSetCategory},
 * answered with {@code setCategory}), the chat lines the performer sent (each also added to the show's chat), and
 * the watchers (the users' shared object, each with his member id); a watcher's side joins, writes, sends a surprise and is kicked through the methods below. Hot shows are
 * available to every show; {@code startHotShow} starts one with its credit goal and content unless one is running
 * (answered {@code startHotShowResult}, then the hot show details), {@code stopHotShow} ends it. {@code startPreVip}
 * starts a VIP show's pre-show with its settings (answered {@code startPreVipSuccess}, the status set to the
 * pre-show, then its details). Members' credits reach a hot show (up to its goal) and a VIP pre-show, whose goal
 * starts the VIP show. A watcher's side of a private game ({@code receiveGameEvent}) reaches every show; the performer's
 * invitation, acceptance and decline ({@code sendGameEvent}) are kept, and a decline is answered with its game event. An admin pins a watcher's line on every show (a {@code PIN_MESSAGE} notification); the performer's
 * {@code sendNotification} of {@code UNPIN_MESSAGE} takes the pin off and is answered with that notification.
 */
final class LiveSignalling {
    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();
    private final Set<String> loginSessions = ConcurrentHashMap.newKeySet();
    private final Map<WebSocket, Show> shows = new ConcurrentHashMap<>();
    /** The watchers' member ids, by nick. */
    private final Map<String, Integer> memberIds = new java.util.HashMap<>();
    private final WebSocketServer server;
    private final ServerSocket ingest;

    /** One performer's show on one connection. */
    static final class Show {
        volatile String status;
        final List<String> lines = new ArrayList<>();
        /** Watchers' nicks by session id, in the order they joined. */
        final Map<String, String> watchers = new LinkedHashMap<>();
        /** The running hot show as "goal: content", or null. */
        volatile String hotShow;
        /** The running hot show's credit goal and the credits members gave to it. */
        int hotShowGoal, hotShowCredits;
        /** The VIP show's credit goal and the credits members gave to its pre-show. */
        int vipGoal, vipCredits;
        /** The VIP show whose pre-show runs as "goal G, buy-in B, pre-show P min, show S min: description", or null. */
        volatile String vipShow;
        /** The performer's game events as "event: game (member)", in the order sent. */
        final List<String> gameEvents = new ArrayList<>();
        /** The pinned lines as "nick: text" by their ids, in the order they were pinned. */
        final Map<String, String> pins = new LinkedHashMap<>();
    }

    LiveSignalling() {
        try {
            ingest = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = jsonServer(this::receive, shows::remove);
    }

    /** A WebSocket server on a free loopback port that hands each JSON frame to {@code onFrame} and each closed connection to {@code onClose}. */
    static WebSocketServer jsonServer(BiConsumer<WebSocket, JsonObject> onFrame, Consumer<WebSocket> onClose) {
        WebSocketServer server = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), freePort())) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                onClose.accept(conn);
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                onFrame.accept(conn, JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        server.setReuseAddr(true);
        return server;
    }

    void start() {
        server.start();
        Thread sink = new Thread(() -> {
            while (!ingest.isClosed()) {
                try {
                    Socket socket = ingest.accept();
                    Thread reader = new Thread(() -> drain(socket), "rtmp-ingest");
                    reader.setDaemon(true);
                    reader.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rtmp-ingest-accept");
        sink.setDaemon(true);
        sink.start();
    }

    void stop() {
        try {
            server.stop(1000);
            ingest.close();
        } catch (IOException | InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    String wssUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    String rtmpUrl() {
        return "rtmp://127.0.0.1:" + ingest.getLocalPort() + "/live";
    }

    /** Lets a stream resource's login session register on the signalling. */
    void allow(String loginSession) {
        loginSessions.add(loginSession);
    }

    /** The live status of each registered show, in no order. */
    List<String> statuses() {
        List<String> statuses = new ArrayList<>();
        for (Show show : shows.values()) statuses.add(show.status);
        return statuses;
    }

    /** The chat lines the performers sent. */
    List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (Show show : shows.values()) synchronized (show) { lines.addAll(show.lines); }
        return lines;
    }

    /** The watchers' nicks of every show. */
    List<String> watchers() {
        List<String> nicks = new ArrayList<>();
        for (Show show : shows.values()) synchronized (show) { nicks.addAll(show.watchers.values()); }
        return nicks;
    }

    /** The running hot shows, each as "goal: content". */
    List<String> hotShows() {
        return running(show -> show.hotShow);
    }

    /** The VIP shows whose pre-show runs, each as "goal G, buy-in B, pre-show P min, show S min: description". */
    List<String> vipShows() {
        return running(show -> show.vipShow);
    }

    /** What {@code part} gives of each show that has it running. */
    private List<String> running(java.util.function.Function<Show, String> part) {
        List<String> running = new ArrayList<>();
        for (Show show : shows.values()) {
            String value = part.apply(show);
            if (value != null) running.add(value);
        }
        return running;
    }

    /** A member starts watching every running show. */
    void watcherJoins(String sessionId, String nick) {
        for (Map.Entry<WebSocket, Show> entry : shows.entrySet()) {
            synchronized (entry.getValue()) { entry.getValue().watchers.put(sessionId, nick); }
            entry.getKey().send(userChange(sessionId, null, user(nick)).toString());
        }
    }

    /** A watching member writes in the shows' chat. */
    void watcherWrites(String nick, String text) {
        JsonObject line = new JsonObject();
        line.addProperty("id", java.util.UUID.randomUUID().toString());
        line.addProperty("userNick", nick);
        line.addProperty("memberType", "member");
        line.addProperty("type", "text");
        line.addProperty("msg", text);
        for (WebSocket conn : shows.keySet()) conn.send(call("addLine", line).toString());
    }

    /** An admin pins a watcher's line on every show. */
    void adminPins(String nick, String text) {
        JsonObject payload = new JsonObject();
        payload.addProperty("id", java.util.UUID.randomUUID().toString());
        payload.addProperty("userNick", nick);
        payload.addProperty("body", text);
        for (Map.Entry<WebSocket, Show> entry : shows.entrySet()) {
            synchronized (entry.getValue()) { entry.getValue().pins.put(payload.get("id").getAsString(), nick + ": " + text); }
            entry.getKey().send(notification("PIN_MESSAGE", payload).toString());
        }
    }

    /** The pinned lines of every show, each as "nick: text". */
    List<String> pins() {
        List<String> pins = new ArrayList<>();
        for (Show show : shows.values()) synchronized (show) { pins.addAll(show.pins.values()); }
        return pins;
    }

    /** A watching member's side of a private game ({@code event} as the signalling's game events name it) to every show. */
    void watcherGameEvent(String event, String nick, String gameId) {
        JsonObject about = new JsonObject();
        about.addProperty("gameId", gameId);
        about.addProperty("memberNick", nick);
        JsonObject body = new JsonObject();
        body.addProperty("event", event);
        body.add("data", about);
        for (WebSocket conn : shows.keySet()) conn.send(call("receiveGameEvent", body).toString());
    }

    /** A watching member gives credits to every running hot show: each show gets its new total, up to its goal. */
    void watcherGivesToHotShow(String nick, int credits) {
        for (Map.Entry<WebSocket, Show> entry : shows.entrySet()) {
            Show show = entry.getValue();
            if (show.hotShow == null) continue;
            show.hotShowCredits = Math.min(show.hotShowGoal, show.hotShowCredits + credits);
            JsonObject payment = new JsonObject();
            payment.addProperty("memberId", nick);
            payment.addProperty("credits", show.hotShowCredits);
            entry.getKey().send(call("hotShowCreditAdded", payment).toString());
        }
    }

    /**
     * A watching member gives credits to every VIP pre-show: each gets its new total; once it reaches the goal the
     * VIP show starts (the show's status in its details, and {@code startVip} called).
     */
    void watcherGivesToVipShow(int credits) {
        for (Map.Entry<WebSocket, Show> entry : shows.entrySet()) {
            Show show = entry.getValue();
            if (show.vipShow == null || !"PRE_VIP_SHOW".equals(show.status)) continue;
            int before = show.vipCredits;
            show.vipCredits += credits;
            entry.getKey().send(sharedValue("vipshow_details", "collectedCredits", String.valueOf(before), String.valueOf(show.vipCredits)).toString());
            if (show.vipCredits >= show.vipGoal) {
                show.status = "VIP_SHOW";
                entry.getKey().send(sharedValue("vipshow_details", "status", "pre-show", "main-show").toString());
                entry.getKey().send(call("startVip", new JsonObject()).toString());
            }
        }
    }

    /** Every running VIP show ends ({@code endPrivate}), as its length runs out. */
    void vipShowsEnd() {
        for (Map.Entry<WebSocket, Show> entry : shows.entrySet()) {
            if (!"VIP_SHOW".equals(entry.getValue().status)) continue;
            entry.getValue().vipShow = null;
            entry.getKey().send(call("endPrivate", new JsonObject()).toString());
        }
    }

    /** The performers' game events of every show, each as "event: game (member)". */
    List<String> gameEvents() {
        List<String> events = new ArrayList<>();
        for (Show show : shows.values()) synchronized (show) { events.addAll(show.gameEvents); }
        return events;
    }

    /** A watching member sends the shows a surprise of {@code price} credits with his text: its preview picture and
     * its animation are the files at the URLs given. */
    void watcherSendsSurprise(String nick, String text, double price, String previewUrl, String animationUrl) {
        JsonObject surprise = surprise(nick, text, price, previewUrl, animationUrl);
        for (WebSocket conn : shows.keySet()) conn.send(call("startSurprise", surprise).toString());
    }

    /** A member's surprise of {@code price} credits with his text, its preview picture and animation, as the shows and calls get it. */
    static JsonObject surprise(String nick, String text, double price, String previewUrl, String animationUrl) {
        JsonObject type = new JsonObject();
        type.addProperty("price", price);
        type.add("previews", file("png", previewUrl));
        type.add("animations", file("json", animationUrl));
        JsonObject surprise = new JsonObject();
        surprise.addProperty("memberid", nick);
        surprise.addProperty("customText", text);
        surprise.add("surpriseType", type);
        return surprise;
    }

    private static JsonArray file(String fileType, String url) {
        JsonObject file = new JsonObject();
        file.addProperty("fileType", fileType);
        file.addProperty("url", url);
        JsonArray files = new JsonArray();
        files.add(file);
        return files;
    }

    private void receive(WebSocket conn, JsonObject frame) {
        String event = frame.has("event") ? frame.get("event").getAsString() : "";
        if (event.equals("register")) {
            JsonObject connection = frame.getAsJsonObject("connectionData");
            if (connection != null && loginSessions.contains(connection.get("phpSessionId").getAsString())) {
                shows.put(conn, new Show());
                JsonObject accept = new JsonObject();
                accept.addProperty("event", "accept");
                conn.send(accept.toString());
                // A new show starts members-only until the performer picks its status.
                conn.send(category("MEMBER").toString());
                conn.send(sharedValue("data_chat_so", "hotShowAvailable", false, true).toString());
            } else {
                JsonObject reject = new JsonObject();
                reject.addProperty("event", "reject");
                JsonArray data = new JsonArray();
                data.add("unknown login session");
                reject.add("data", data);
                conn.send(reject.toString());
                conn.close();
            }
            return;
        }
        Show show = shows.get(conn);
        if (show == null || !frame.has("funcName")) return;
        JsonArray data = frame.has("data") && frame.get("data").isJsonArray() ? frame.getAsJsonArray("data") : new JsonArray();
        switch (frame.get("funcName").getAsString()) {
            case "multiSetCategory":
                show.status = data.get(0).getAsString();
                conn.send(category(show.status).toString());
                break;
            case "sendLine":
                String text = data.get(0).getAsJsonObject().get("message").getAsString();
                synchronized (show) { show.lines.add(text); }
                // the show's chat gets the performer's line as it gets a watcher's
                JsonObject line = new JsonObject();
                line.addProperty("id", java.util.UUID.randomUUID().toString());
                line.addProperty("memberType", "performer");
                line.addProperty("type", "text");
                line.addProperty("msg", text);
                conn.send(call("addLine", line).toString());
                break;
            case "kickMember":
            case "banMember":
                String nick = data.get(0).getAsString();
                String sessionId = data.get(1).getAsString();
                String removed;
                synchronized (show) { removed = show.watchers.remove(sessionId); }
                if (removed != null) conn.send(userChange(sessionId, user(nick), null).toString());
                break;
            case "startHotShow":
                JsonObject settings = data.get(0).getAsJsonObject();
                JsonObject result = new JsonObject();
                result.addProperty("success", show.hotShow == null);
                if (show.hotShow != null) {
                    result.addProperty("reason", "started");
                    conn.send(call("startHotShowResult", result).toString());
                    break;
                }
                int goal = settings.get("goal").getAsInt();
                String content = settings.get("content").getAsString();
                show.hotShow = goal + ": " + content;
                show.hotShowGoal = goal;
                show.hotShowCredits = 0;
                conn.send(call("startHotShowResult", result).toString());
                conn.send(sharedValue("hotshow_details", "started", false, true).toString());
                conn.send(sharedValue("hotshow_details", "creditGoal", 0, goal).toString());
                conn.send(sharedValue("hotshow_details", "showContent", "", content).toString());
                break;
            case "startPreVip":
                JsonObject vip = data.get(0).getAsJsonObject();
                show.vipShow = "goal " + vip.get("creditGoal").getAsInt() + ", buy-in " + vip.get("minimumBuyIn").getAsInt()
                        + ", pre-show " + vip.get("preShowLength").getAsInt() + " min, show " + vip.get("showLength").getAsInt()
                        + " min: " + vip.get("description").getAsString();
                show.status = "PRE_VIP_SHOW";
                show.vipGoal = vip.get("creditGoal").getAsInt();
                show.vipCredits = 0;
                conn.send(call("startPreVipSuccess", vip).toString());
                conn.send(category(show.status).toString());
                // the show's details, one change each: the pre-show's and the show's length, the goal
                conn.send(sharedValue("vipshow_details", "preShowLength", "", vip.get("preShowLength").getAsString()).toString());
                conn.send(sharedValue("vipshow_details", "mainShowLength", "", vip.get("showLength").getAsString()).toString());
                conn.send(sharedValue("vipshow_details", "goal", "", String.valueOf(show.vipGoal)).toString());
                break;
            case "sendNotification":
                JsonObject sent = data.get(0).getAsJsonObject();
                if (sent.get("type").getAsString().equals("UNPIN_MESSAGE")) {
                    JsonObject unpinned = sent.getAsJsonObject("body");
                    synchronized (show) { show.pins.remove(unpinned.get("id").getAsString()); }
                    conn.send(notification("UNPIN_MESSAGE", unpinned).toString());
                }
                break;
            case "sendGameEvent":
                // the performer's invitation, acceptance or decline of a game, as "event: game (member)"
                JsonObject game = data.get(0).getAsJsonObject();
                JsonObject about = game.getAsJsonObject("data");
                String member = about.has("memberNick") ? " (" + about.get("memberNick").getAsString() + ")" : "";
                synchronized (show) { show.gameEvents.add(game.get("event").getAsString() + ": " + about.get("gameId").getAsString() + member); }
                if (game.get("event").getAsString().equals("privateGamesInvitationDeclined")) conn.send(call("receiveGameEvent", game).toString());
                break;
            case "stopHotShow":
                if (show.hotShow != null) {
                    show.hotShow = null;
                    conn.send(sharedValue("hotshow_details", "started", true, false).toString());
                }
                break;
            default:
                break;
        }
    }

    /** A change of one value of the shared object {@code objectName}. */
    private static JsonObject sharedValue(String objectName, String name, Object oldValue, Object newValue) {
        JsonObject change = new JsonObject();
        change.addProperty("name", name);
        change.addProperty("code", "change");
        change.add("oldValue", GSON.toJsonTree(oldValue));
        change.add("newValue", GSON.toJsonTree(newValue));
        return sharedObjectUpdate(objectName, change);
    }

    private static JsonObject sharedObjectUpdate(String objectName, JsonObject change) {
        JsonArray list = new JsonArray();
        list.add(change);
        JsonObject update = new JsonObject();
        update.addProperty("event", "updateSharedObject");
        update.addProperty("name", objectName);
        update.add("list", list);
        return update;
    }

    private static JsonObject category(String status) {
        JsonObject category = new JsonObject();
        category.addProperty("percentType", status);
        return call("setCategory", category);
    }

    private static JsonObject call(String funcName, JsonObject item) {
        JsonObject call = new JsonObject();
        call.addProperty("event", "call");
        call.addProperty("funcName", funcName);
        JsonArray data = new JsonArray();
        data.add(item);
        call.add("data", data);
        return call;
    }

    private static JsonObject notification(String type, JsonObject payload) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("payload", payload);
        return call("notification", item);
    }

    /** A watcher as the users' shared object names him, with his member id (one per nick). */
    private JsonObject user(String nick) {
        JsonObject user = new JsonObject();
        user.addProperty("userNick", nick);
        synchronized (memberIds) { user.addProperty("memberNumericId", memberIds.computeIfAbsent(nick, n -> 7000 + memberIds.size())); }
        user.addProperty("userType", "member");
        return user;
    }

    private static JsonObject userChange(String sessionId, JsonObject oldValue, JsonObject newValue) {
        JsonObject change = new JsonObject();
        change.addProperty("name", sessionId);
        if (oldValue != null) change.add("oldValue", oldValue);
        if (newValue != null) change.add("newValue", newValue);
        return sharedObjectUpdate("data_users_so", change);
    }

    private static void drain(Socket socket) {
        byte[] buffer = new byte[64 * 1024];
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            while (in.read(buffer) >= 0) {
                // The ingest keeps nothing of the stream.
            }
        } catch (IOException e) {
            // The sender went away.
        }
    }

    static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
