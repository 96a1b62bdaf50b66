package com.brinorel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in for the shared live's message broker (which, for real, commands the media servers; no media passes
 * here): a WebSocket server (Java-WebSocket) on loopback speaking the JSON frames of the app's deepstream client
 * stand-in. A {@code login} is accepted with an access token the server stand-in issued. A performer invites
 * another performer who is live ({@code inviteShare}, answered with the new share's id; an unknown publisher is
 * refused with code 2000, a second invitation while one is pending with 4202); the invited performer's answer is
 * given with {@link #answer}, which delivers {@code participantJoin} (with the partner's view endpoint) or
 * {@code participantRejected} to the inviter. A performer live now invites the signed-in performer with
 * {@link #invite} ({@code sharingInvitation}); {@code acceptShare} joins that share and answers the partner's view
 * endpoint. {@code rejectShare} and {@code leaveShare} close a share.
 * <p>It is the video calls' broker too: a member's call ({@link #newCall}) is rung ({@code callRinging}), accepted
 * ({@code callAccept}), declined ({@code rejectCall}), turned down while the performer is in another call
 * ({@code rejectAlreadyInCall}) or ended ({@code endCall}) by the performer's client, each only from the state it
 * follows (a call unknown is refused with {@code CALL_NON_EXISTENT}); the member's side ends the call
 * ({@code callFinish}), switches the microphone or camera and sends surprises to the client that rang it.
 */
final class SharedLiveBroker {
    private final WebSocketServer server;
    private final Predicate<String> acceptsToken;
    private final Predicate<String> isLivePublisher;
    /** The connections logged in, each with the events it subscribed to. */
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    /** The shares by id, in the order they were made. */
    private final Map<String, Share> shares = new java.util.LinkedHashMap<>();

    /** The video calls by id, in the order made. */
    private final Map<String, VideoCall> calls = new java.util.LinkedHashMap<>();

    /** A member's call and where it stands; the performer's client that rang it hears the member's side. */
    private static final class VideoCall {
        final String memberNick;
        String state = "calling";
        WebSocket performer;

        VideoCall(String memberNick) {
            this.memberNick = memberNick;
        }
    }

    /** Each call procedure: the state it may follow and the one it leaves. */
    private static final Map<String, String[]> CALL_PROCEDURES = Map.of(
            "callRinging", new String[] {"calling", "ringing"},
            "callAccept", new String[] {"ringing", "in call"},
            "rejectCall", new String[] {"ringing", "rejected"},
            "rejectAlreadyInCall", new String[] {"calling", "rejected: already in call"},
            "endCall", new String[] {"in call", "ended by performer"});

    /** An invitation to share a live and what came of it; the inviter is null when the other performer invited. */
    private static final class Share {
        final WebSocket inviter;
        final String publisherId;
        String state = "pending";

        Share(WebSocket inviter, String publisherId) {
            this.inviter = inviter;
            this.publisherId = publisherId;
        }
    }

    SharedLiveBroker(Predicate<String> acceptsToken, Predicate<String> isLivePublisher) {
        this.acceptsToken = acceptsToken;
        this.isLivePublisher = isLivePublisher;
        server = LiveSignalling.jsonServer(this::receive, subscriptions::remove);
    }

    void start() {
        server.start();
    }

    void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    String url() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    private synchronized void receive(WebSocket conn, JsonObject frame) {
        String op = frame.get("op").getAsString();
        if (op.equals("login")) {
            JsonObject auth = frame.getAsJsonObject("auth");
            boolean accepted = acceptsToken.test(auth.get("token").getAsString());
            if (accepted) subscriptions.put(conn, ConcurrentHashMap.newKeySet());
            answer(conn, frame, accepted, accepted ? null : new JsonPrimitive("INVALID_AUTHENTICATION_DETAILS"));
        } else if (!subscriptions.containsKey(conn)) {
            if (frame.has("id")) answer(conn, frame, false, new JsonPrimitive("NOT_AUTHENTICATED"));
        } else if (op.equals("subscribe")) {
            subscriptions.get(conn).add(frame.get("event").getAsString());
        } else if (op.equals("emit")) {
            String event = frame.get("event").getAsString();
            for (WebSocket other : subscriptions.keySet()) {
                if (other != conn) deliver(other, event, frame.get("data"));
            }
        } else if (op.equals("rpc")) {
            call(conn, frame);
        }
    }

    private void call(WebSocket conn, JsonObject frame) {
        String name = frame.get("name").getAsString();
        JsonObject data = frame.getAsJsonObject("data");
        if (name.equals("inviteShare")) {
            String publisherId = data.get("publisherId").getAsString();
            if (!isLivePublisher.test(publisherId)) {
                answer(conn, frame, false, new JsonPrimitive("2000 UNKNOWN_PUBLISHER"));
            } else if (shares.values().stream().anyMatch(share -> share.inviter == conn && share.state.equals("pending"))) {
                answer(conn, frame, false, new JsonPrimitive("4202 INVITATION_ALREADY_PENDING"));
            } else {
                String shareId = "share-" + (shares.size() + 1);
                shares.put(shareId, new Share(conn, publisherId));
                answer(conn, frame, true, wrapped(shareIdOf(shareId)));
            }
        } else if (name.equals("acceptShare")) {
            String shareId = data.get("shareId").getAsString();
            Share share = shares.get(shareId);
            if (share == null || share.inviter != null || !share.state.equals("pending")) {
                answer(conn, frame, false, new JsonPrimitive("2002 UNKNOWN_SHARE"));
            } else {
                share.state = "joined";
                JsonObject joined = shareIdOf(shareId);
                joined.add("endpoints", viewEndpoint(share.publisherId, shareId));
                answer(conn, frame, true, wrapped(joined));
            }
        } else if (name.equals("rejectShare") || name.equals("leaveShare")) {
            String shareId = data.get("shareId").getAsString();
            Share share = shares.get(shareId);
            if (share == null) {
                answer(conn, frame, false, new JsonPrimitive("2002 UNKNOWN_SHARE"));
            } else {
                boolean timeout = data.has("timeout") && data.get("timeout").getAsBoolean();
                share.state = name.equals("leaveShare") ? "left" : timeout ? "timed out" : "rejected";
                answer(conn, frame, true, wrapped(shareIdOf(shareId)));
            }
        } else if (CALL_PROCEDURES.containsKey(name)) {
            String callId = data.get("callId").getAsString();
            VideoCall call = calls.get(callId);
            String[] step = CALL_PROCEDURES.get(name);
            if (call == null) {
                answer(conn, frame, false, new JsonPrimitive("CALL_NON_EXISTENT"));
            } else if (!call.state.equals(step[0])) {
                answer(conn, frame, false, new JsonPrimitive("CALL_" + call.state.toUpperCase().replace(' ', '_')));
            } else {
                call.state = step[1];
                call.performer = conn;
                answer(conn, frame, true, wrapped(callIdOf(callId)));
            }
        } else {
            answer(conn, frame, false, new JsonPrimitive("1000 DATA_IS_UNDEFINED: no procedure " + name));
        }
    }

    /**
     * The invited performer {@code publisherId} answers the pending invitation: accepted, the inviter hears that
     * the partner joined (with the partner's view endpoint), else that the invitation was rejected.
     */
    synchronized boolean answer(String publisherId, boolean accept) {
        for (Map.Entry<String, Share> entry : shares.entrySet()) {
            Share share = entry.getValue();
            if (share.inviter == null || !share.publisherId.equals(publisherId) || !share.state.equals("pending")) continue;
            share.state = accept ? "joined" : "declined";
            JsonObject event = shareIdOf(entry.getKey());
            event.addProperty("publisherId", publisherId);
            if (accept) {
                event.add("endpoints", viewEndpoint(publisherId, entry.getKey()));
                deliver(share.inviter, "participantJoin", event);
            } else {
                event.addProperty("reason", "manual");
                deliver(share.inviter, "participantRejected", event);
            }
            return true;
        }
        return false;
    }

    /** The performer live now {@code publisherId} invites the signed-in performers to share their live. */
    synchronized void invite(String publisherId) {
        String shareId = "share-" + (shares.size() + 1);
        shares.put(shareId, new Share(null, publisherId));
        JsonObject invitation = shareIdOf(shareId);
        JsonArray participants = new JsonArray();
        participants.add(publisherId);
        invitation.add("participants", participants);
        subscriptions.keySet().forEach(conn -> deliver(conn, "sharingInvitation", invitation));
    }

    /** A member ({@code memberNick}) calls the performer; answers the call's id. */
    synchronized String newCall(String memberNick) {
        String callId = "call-" + (calls.size() + 1);
        calls.put(callId, new VideoCall(memberNick));
        return callId;
    }

    /** The member ends the call, ringing (cancelled) or under way; the performer's client hears {@code callFinish}. */
    synchronized void endCall(String callId) {
        VideoCall call = calls.get(callId);
        call.state = call.state.equals("in call") ? "ended by member" : "cancelled by member";
        deliverToCall(call, "callFinish", callIdOf(callId));
    }

    /** The member turns his microphone or camera ({@code event} memberMicrophone or memberCamera) on or off. */
    synchronized void memberSwitches(String callId, String event, boolean enabled) {
        JsonObject data = callIdOf(callId);
        data.addProperty("enabled", enabled);
        deliverToCall(calls.get(callId), event, data);
    }

    /** The member sends a surprise during the call. */
    synchronized void callSurprise(String callId, JsonObject surprise) {
        surprise.addProperty("callId", callId);
        deliverToCall(calls.get(callId), "callSurprise", surprise);
    }

    /** Each call as "id member: state", in order. */
    synchronized List<String> calls() {
        List<String> found = new ArrayList<>();
        calls.forEach((id, call) -> found.add(id + " " + call.memberNick + ": " + call.state));
        return found;
    }

    private void deliverToCall(VideoCall call, String event, JsonObject data) {
        if (call.performer != null) deliver(call.performer, event, data);
    }

    private static JsonObject callIdOf(String callId) {
        JsonObject data = new JsonObject();
        data.addProperty("callId", callId);
        return data;
    }

    /** Each share as "publisher: state" ("from publisher: state" when the other performer invited), in order. */
    synchronized List<String> shares() {
        List<String> found = new ArrayList<>();
        shares.values().forEach(share -> found.add((share.inviter == null ? "from " : "") + share.publisherId + ": " + share.state));
        return found;
    }

    /** The view endpoint of the partner {@code publisherId} in the share, as a list of one. */
    private static JsonArray viewEndpoint(String publisherId, String shareId) {
        JsonObject endpoint = new JsonObject();
        endpoint.addProperty("publisherId", publisherId);
        endpoint.addProperty("endpointType", "view");
        endpoint.addProperty("endpointId", "view-" + shareId);
        JsonArray endpoints = new JsonArray();
        endpoints.add(endpoint);
        return endpoints;
    }

    private void deliver(WebSocket conn, String event, JsonElement data) {
        Set<String> subscribed = subscriptions.get(conn);
        if (subscribed == null || !subscribed.contains(event)) return;
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "event");
        frame.addProperty("event", event);
        frame.add("data", data);
        conn.send(frame.toString());
    }

    private static void answer(WebSocket conn, JsonObject request, boolean success, JsonElement data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("op", "result");
        frame.add("id", request.get("id"));
        frame.addProperty("success", success);
        frame.add("data", data);
        conn.send(frame.toString());
    }

    private static JsonObject shareIdOf(String shareId) {
        JsonObject data = new JsonObject();
        data.addProperty("shareId", shareId);
        return data;
    }

    /** An RPC's answer carries its fields under "data", as the app's response models read them. */
    private static JsonObject wrapped(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
