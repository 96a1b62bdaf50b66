// Stand-in for the app's backend (the real server can't be had here): a small HTTP server on
// loopback that keeps its data in memory and computes every answer from it. It is seeded with one
// performer account and the app configuration; what the app posts is stored and shows in later
// reads. Run it alone with `main`, or start it from a test.
package com.brinorel.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    public static final String USERNAME = "anna@example.com";
    public static final String PASSWORD = "Secret-123";
    public static final int USER_ID = 7;
    public static final int PERFORMER_ID = 101;
    public static final String PERFORMER_NAME = "AnnaRose";
    /** A second account, with two performers: the sign-in asks which one to use. */
    public static final String DUO_USERNAME = "duo@example.com";
    public static final int DUO_USER_ID = 8;
    public static final int[] DUO_PERFORMER_IDS = {111, 112};

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Account> accountsByName = new ConcurrentHashMap<>();
    private final Map<String, Account> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    private final List<String> passwordResets = new ArrayList<>();
    /** The video call log lines posted to the SysMon log address, each as "level: header". */
    private final List<String> videoCallLogs = new ArrayList<>();
    /** Messaging socket tokens, by the performer they were issued for. */
    private final Map<String, Integer> jawsTokens = new ConcurrentHashMap<>();
    /** The push messages sent to each device's push token, in the order sent; the device's messaging host delivers them. */
    private final Map<String, List<Map<String, String>>> pushes = new ConcurrentHashMap<>();
    /** The members' own details, by member id. */
    private final Map<String, JsonObject> members = new ConcurrentHashMap<>();
    private JsonObject appConfig;
    /** The bytes put to each upload URL path that was handed out (empty until the upload). */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The messaging socket; it takes the socket tokens that {@code /auth/jaws-tokens} issued. */
    private final MessagingSocket messagingSocket = new MessagingSocket(token -> jawsTokens.get(token));
    /** The live show's signalling and RTMP ingest; it takes the login sessions of the stream resources issued. */
    private final LiveSignalling liveSignalling = new LiveSignalling();
    /** The performers who are live now (other than the signed-in one), by id: the partners a shared live may invite. */
    private final Set<Integer> livePerformers = ConcurrentHashMap.newKeySet();
    /** The shared live's broker; it takes the access tokens issued and knows the performers live now. */
    private final SharedLiveBroker sharedLiveBroker = new SharedLiveBroker(
            token -> accessTokens.containsKey(token), publisherId -> livePerformer(publisherId) != null);
    /** How many of the next uploads break off, as a lost connection would end them. */
    private final java.util.concurrent.atomic.AtomicInteger failingUploads = new java.util.concurrent.atomic.AtomicInteger();
    /** While set, push subscriptions fail with a server error. */
    private volatile boolean refusingPushSubscriptions;
    /** When set, every call answers 503 with this retry time, as during maintenance. */
    private volatile String maintenanceUntil;

    static final int NEWS_PAGE_SIZE = 2;
    static final int NOTIFICATIONS_PAGE_SIZE = 20;

    static final class Account {
        final int userId;
        final String password;
        final List<JsonObject> performers = new ArrayList<>();
        /** Push subscriptions by "type/token", as the app posted them. */
        final Map<String, JsonObject> pushSubscriptions = new ConcurrentHashMap<>();
        Integer activePerformerId;
        /** Each performer's threads and the members recommended to it, by performer id. */
        final Map<Integer, List<JsonObject>> threads = new ConcurrentHashMap<>();
        final Map<Integer, List<JsonObject>> recommendedMembers = new ConcurrentHashMap<>();
        /** Each performer's profile pictures, by performer id. */
        final Map<Integer, List<JsonObject>> profilePictures = new ConcurrentHashMap<>();
        /** Each performer's story items, in the order they were created, by performer id (lists a test may read while a request changes them). */
        final Map<Integer, List<JsonObject>> storyItems = new ConcurrentHashMap<>();
        /** Each performer's highlights (titled collections of story items), by performer id. */
        final Map<Integer, List<JsonObject>> highlights = new ConcurrentHashMap<>();
        /** Each performer's folders of content (the profile's content feed), with their images, by performer id. */
        final Map<Integer, List<JsonObject>> myContents = new ConcurrentHashMap<>();
        /** The members holding a running subscription to each performer, by performer id. */
        final Map<Integer, List<Integer>> subscribers = new ConcurrentHashMap<>();
        /** Each thread's messages, oldest first, by thread id. */
        final Map<Integer, List<JsonObject>> messages = new ConcurrentHashMap<>();
        /**
         * Each performer's transactions, by performer id: each with its time, member, amount, kind ({@code pretenceName}),
         * minutes ({@code unitCount}, for timed shows), extras ({@code children}) and currency ({@code creditType}, the label of
         * the performer's pricing's).
         */
        final Map<Integer, List<JsonObject>> transactions = new ConcurrentHashMap<>();
        /** Each performer's income groups (what it earned per kind of income, and the levels), by performer id. */
        final Map<Integer, JsonArray> incomeGroups = new ConcurrentHashMap<>();
        /** The news for the user, newest first. */
        final List<JsonObject> news = new ArrayList<>();
        /** The actions members can request in each performer's live shows, by performer id. */
        final Map<Integer, List<JsonObject>> actions = new ConcurrentHashMap<>();
        /** The running competition game, and each performer's requirement values in it (type, required, current). */
        JsonObject game;
        final Map<Integer, List<Object[]>> requirements = new ConcurrentHashMap<>();
        /** The game's competitors: performer id, display name, points. */
        final List<Object[]> competitors = new ArrayList<>();
        /** The creators each performer referred (their names) and what each brought the referrer, by performer id. */
        final Map<Integer, Map<String, Double>> referredCreators = new ConcurrentHashMap<>();
        /** How many mass messages each performer may send, by performer id (0: not enough followers). */
        final Map<Integer, Integer> massMessageLimits = new ConcurrentHashMap<>();
        /** The performers' message attachments, templates and sent mass messages, in the order made. */
        final List<JsonObject> attachments = new ArrayList<>();
        final List<JsonObject> templates = new ArrayList<>();
        final List<JsonObject> massMessages = new ArrayList<>();
        /** Each performer's notification history, newest first, by performer id. */
        final Map<Integer, List<JsonObject>> notifications = new ConcurrentHashMap<>();

        Account(int userId, String password) {
            this.userId = userId;
            this.password = password;
        }
    }

    /** The live chat's predefined messages, by language. */
    private static final Map<String, String[]> PREDEFINED_MESSAGES = Map.of(
            "en", new String[] {"Hello and welcome!", "Thank you for the tip!"},
            "de", new String[] {"Hallo und willkommen!", "Danke für das Trinkgeld!"});

    /** The subscription packages a performer may offer. */
    private static final String SUBSCRIPTION_PACKAGES = "[{\"id\":\"monthly-5\",\"price\":5},{\"id\":\"monthly-10\",\"price\":10}]";

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        Account account = new Account(USER_ID, PASSWORD);
        JsonObject performer = new JsonObject();
        performer.addProperty("id", PERFORMER_ID);
        performer.addProperty("screenName", PERFORMER_NAME);
        performer.addProperty("displayName", "Anna Rose");
        performer.addProperty("isTestAccount", false);
        performer.addProperty("canSeeStatistics", true);
        performer.addProperty("isActionsRequestDisabled", false);
        performer.addProperty("welcomeMessage", "Hi %memberName%, welcome to my page!");
        performer.add("pricing", JsonParser.parseString("{\"creditType\":{\"id\":\"1\",\"label\":\"credit\"},"
                + "\"liveShow\":{\"price\":2.0,\"options\":[1.0,2.0,3.0,5.0]},"
                + "\"message\":{\"price\":0.5,\"options\":[0.0,0.5,1.0,2.0]},"
                + "\"videoCall\":{\"price\":3.0,\"options\":[2.0,3.0,4.0,6.0]},"
                + "\"mediaMessage\":{\"image\":{\"defaultPrice\":2.0,\"options\":[0.0,1.0,2.0,5.0]},"
                + "\"video\":{\"defaultPrice\":5.0,\"options\":[0.0,2.0,5.0,10.0]}}}"));
        account.performers.add(performer);
        account.activePerformerId = PERFORMER_ID;
        List<JsonObject> threads = new ArrayList<>();
        threads.add(thread(account, 1, 501, "Ben", "{\"type\":\"text\",\"body\":\"Hi Anna!\",\"createdAt\":\"2026-12-12T20:15:00+01:00\"}",
                2, false, "{\"streakLength\":3,\"isExpiringIn3Hours\":true}"));
        threads.add(thread(account, 2, 502, "Carl", "{\"type\":\"offline-surprise\",\"body\":\"Surprise\",\"price\":5,"
                + "\"assets\":{\"preview\":[{\"fileType\":\"png\",\"url\":\"surprise.png\"}]},"
                + "\"creditType\":\"credit\",\"createdAt\":\"2026-12-11T09:00:00+01:00\"}", 0, false, null));
        threads.add(thread(account, 3, 503, "Dora", "{\"type\":\"text\",\"body\":\"Hello\",\"createdAt\":\"2026-12-10T09:00:00+01:00\"}",
                1, true, null));
        account.threads.put(PERFORMER_ID, threads);
        // the notification history: Ben subscribed ten minutes ago (his thread), Eve added the performer
        // to her favourites yesterday, Carl bought an image folder, the profile picture was accepted, a
        // competition reward; the last two are read
        java.time.OffsetDateTime now = java.time.OffsetDateTime.now();
        account.notifications.put(PERFORMER_ID, new ArrayList<>(List.of(
                notification("performerMemberSubscribed", now.minusMinutes(10), false,
                        "\"member\":{\"memberId\":501,\"memberNick\":\"Ben\",\"loyaltyLevel\":\"Lover\"},\"entanglement\":{\"threadId\":1}"),
                notification("favouriteAdded", now.minusDays(1), false,
                        "\"member\":{\"memberId\":601,\"memberNick\":\"Eve\"}"),
                notification("myContentImageFolderSubscribed", now.minusDays(1).minusHours(1), false,
                        "\"member\":{\"memberId\":502,\"memberNick\":\"Carl\"},\"entanglement\":{\"threadId\":2},"
                        + "\"firstImage\":{\"media\":[{\"uri\":\"https://media.example/folders/7/1.jpg\"}]}"),
                notification("profilePictureAccepted", now.minusDays(2), true, null),
                notification("competitorRewarded", now.minusDays(3), true,
                        "\"gameType\":\"MessagesGame\",\"position\":2,\"creditReward\":50")
        )));
        List<JsonObject> pictures = new ArrayList<>();
        for (String[] picture : new String[][] {{"p1", "accepted"}, {"p2", "inactive"}, {"p3", "rejected"}}) {
            pictures.add(JsonParser.parseString("{\"id\":\"" + picture[0] + "\",\"status\":\"" + picture[1]
                    + "\",\"category\":\"glamour\",\"versions\":[{\"mediaKey\":\"800x600.jpg\",\"contentUri\":\""
                    + "https://media.example/" + picture[0] + ".jpg\"}]}").getAsJsonObject());
        }
        account.profilePictures.put(PERFORMER_ID, pictures);
        // the same three levels in each group; live is on its way to level 3, messages at the top
        String levels = "[{\"id\":1,\"threshold\":0,\"share\":0.3},{\"id\":2,\"threshold\":100,\"share\":0.35},"
                + "{\"id\":3,\"threshold\":300,\"share\":0.4}]";
        String[][] news = {
            {"3", "New award", "The December contest", "Enter the <b>December</b> contest.", "2026-12-12T10:00:00+01:00"},
            {"2", "Payout day", "Payouts", "Payouts are sent on the first of the month.", "2026-12-05T10:00:00+01:00"},
            {"1", "Welcome", "Getting started", "Fill in your profile first.", "2026-12-01T10:00:00+01:00"}};
        for (String[] item : news) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Integer.parseInt(item[0]));
            entry.addProperty("title", item[1]);
            entry.addProperty("subTitle", item[2]);
            entry.addProperty("content", item[3]);
            entry.addProperty("createdAt", item[4]);
            entry.addProperty("isRead", false);
            account.news.add(entry);
        }
        account.incomeGroups.put(PERFORMER_ID, JsonParser.parseString("["
                + "{\"groupName\":\"live\",\"groupType\":\"dependent\",\"currentLevelId\":2,\"groupEarnings\":150,\"levels\":" + levels + "},"
                + "{\"groupName\":\"messenger\",\"groupType\":\"dependent\",\"currentLevelId\":3,\"groupEarnings\":420,\"levels\":" + levels + "},"
                + "{\"groupName\":\"tips\",\"groupType\":\"independent\",\"groupEarnings\":30}]").getAsJsonArray());
        // the performer's transactions: three in the last 30 days, two in the 30 days before
        List<JsonObject> transactions = new ArrayList<>();
        Object[][] seeded = {{1, 1, "Ben", 12.5, "paying message", 0, "[]"}, {2, 2, "Carl", 40.0, "private", 8, "[{\"pretenceName\":\"extra_time\",\"amount\":5}]"},
                {3, 3, "Ben", 18.0, "video/voice call", 6, "[]"}, {4, 40, "Dora", 10.0, "paying message", 0, "[]"}, {5, 45, "Ben", 30.0, "private", 6, "[]"}};
        for (Object[] t : seeded) {
            JsonObject transaction = new JsonObject();
            transaction.addProperty("id", (Integer) t[0]);
            transaction.addProperty("createdAt", now.minusDays((Integer) t[1]).withNano(0).toString());
            transaction.addProperty("memberNick", (String) t[2]);
            transaction.addProperty("amount", (Double) t[3]);
            transaction.addProperty("pretenceName", (String) t[4]);
            transaction.addProperty("pretenceGroup", TRANSACTION_GROUPS.get((String) t[4]));
            transaction.addProperty("unitCount", (Integer) t[5]);
            transaction.add("children", JsonParser.parseString((String) t[6]));
            transaction.add("creditType", performer.getAsJsonObject("pricing").getAsJsonObject("creditType").get("label"));
            transactions.add(transaction);
        }
        account.transactions.put(PERFORMER_ID, transactions);
        List<JsonObject> actions = new ArrayList<>();
        for (String action : new String[] {
                "{\"actionId\":1,\"actionName\":\"Dance\",\"priceOptions\":[0,5,10,20],\"price\":10,\"status\":\"enabled\",\"updatedAt\":\"2026-12-01T10:00:00Z\"}",
                "{\"actionId\":2,\"actionName\":\"Sing\",\"priceOptions\":[0,5,10],\"price\":0,\"status\":\"disabled\",\"updatedAt\":\"2026-12-02T10:00:00Z\"}",
                "{\"actionId\":3,\"actionName\":\"Wave\",\"priceOptions\":[0,2,5],\"price\":2,\"status\":\"enabled\",\"updatedAt\":\"2026-12-03T10:00:00Z\"}",
                "{\"actionId\":4,\"actionName\":\"Blow a kiss\",\"priceOptions\":[0,2,5],\"price\":0,\"status\":\"disabled\",\"updatedAt\":\"2026-12-04T10:00:00Z\"}",
                "{\"actionId\":5,\"actionName\":\"Tell a joke\",\"priceOptions\":[0,5,10],\"price\":0,\"status\":\"disabled\",\"updatedAt\":\"2026-12-05T10:00:00Z\"}",
                "{\"actionId\":6,\"actionName\":\"Play a song\",\"priceOptions\":[0,5,10,20],\"price\":0,\"status\":\"disabled\",\"updatedAt\":\"2026-12-06T10:00:00Z\"}"}) {
            actions.add(JsonParser.parseString(action).getAsJsonObject());
        }
        account.actions.put(PERFORMER_ID, actions);
        JsonObject recommended = new JsonObject();
        recommended.addProperty("id", 601);
        recommended.addProperty("nick", "Eve");
        recommended.addProperty("loyalty", "Lover");
        recommended.addProperty("type", "addedToFavorites");
        recommended.addProperty("updatedAt", "2026-12-12T10:00:00+01:00");
        recommended.add("interactions", JsonParser.parseString("[{\"type\":\"memberSpent\",\"pretenceName\":\"surprise\","
                + "\"createdAt\":\"2026-12-12T10:00:00+01:00\"},{\"type\":\"addedToFavorites\","
                + "\"createdAt\":\"2026-12-11T10:00:00+01:00\"},{\"type\":\"contentLiked\",\"createdAt\":\"2026-12-10T10:00:00+01:00\"}]"));
        account.recommendedMembers.put(PERFORMER_ID, new ArrayList<>(List.of(recommended)));
        String[][] seededMembers = {{"501", "Ben", "34", "Berlin", "120.5"}, {"502", "Carl", "41", "Vienna", "15"},
                {"503", "Dora", "29", "Zurich", "0"}, {"601", "Eve", "25", "Hamburg", "40"}};
        for (String[] member : seededMembers) {
            JsonObject details = new JsonObject();
            details.addProperty("id", Integer.parseInt(member[0]));
            details.addProperty("nick", member[1]);
            details.addProperty("age", Integer.parseInt(member[2]));
            details.addProperty("location", member[3]);
            details.addProperty("totalSpentOnPerformer", Float.parseFloat(member[4]));
            members.put(member[0], details);
        }
        account.game = JsonParser.parseString("{\"id\":\"weekly-50\",\"expiresAt\":\"2026-12-20T00:00:00Z\"}").getAsJsonObject();
        account.requirements.put(PERFORMER_ID, new ArrayList<>(List.of(new Object[] {"NoSuspension", 1L, 1L},
                new Object[] {"OnlineSessionTime", 72000L, 36000L}, new Object[] {"StoryImageCount", 5L, 5L})));
        for (Object[] competitor : new Object[][] {{201, "Mia", 980.0}, {202, "Lola", 1250.5}, {PERFORMER_ID, "Anna Rose", 310.0},
                {203, "Zoe", 640.0}, {204, "Ivy", 120.0}, {205, "Nora", 75.0}, {206, "Ruby", 400.0}}) {
            account.competitors.add(competitor);
        }
        account.massMessageLimits.put(PERFORMER_ID, 3);
        performer.add("referralConsentStatus", JsonParser.parseString("{\"label\":\"default\"}"));
        account.referredCreators.put(PERFORMER_ID, new java.util.LinkedHashMap<>(Map.of("Lia", 12.5, "Kim", 30.0)));
        // Ben subscribed; two active highlights (pictures for all, a video for the exclusive ones) and a disabled one
        account.subscribers.put(PERFORMER_ID, new ArrayList<>(List.of(501)));
        List<JsonObject> highlights = new ArrayList<>();
        String[][] seededHighlights = {
            {"41", "Beach days", "Summer at the sea", "active", "free", "image", "", "2026-12-10T18:00:00+0100", "801"},
            {"42", "Backstage", "Only for my fans", "active", "exclusive", "video", "20", "2026-12-12T21:30:00+0100", "802"},
            {"43", "Old times", "Put away", "disabled", "free", "image", "", "2026-11-01T12:00:00+0100", "803"}};
        for (String[] h : seededHighlights) {
            highlights.add(JsonParser.parseString("{\"id\":" + h[0] + ",\"title\":\"" + h[1] + "\",\"description\":\"" + h[2]
                    + "\",\"status\":\"" + h[3] + "\",\"privacyRestriction\":\"" + h[4] + "\",\"mediaTypeRestriction\":\"" + h[5]
                    + "\"" + (h[6].isEmpty() ? "" : ",\"price\":" + h[6]) + ",\"updatedAt\":\"" + h[7] + "\",\"items\":[{\"id\":" + h[8]
                    + ",\"type\":\"" + h[5] + "\",\"status\":\"activated\",\"activatedAt\":\"" + h[7] + "\",\"media\":[{\"type\":\"image\","
                    + "\"mediaKey\":\"custom_preview_small\",\"isBlurred\":false,\"isOriginal\":false,\"contentUrl\":"
                    + "\"https://media.example/highlights/" + h[0] + ".jpg\"}]}]}").getAsJsonObject());
        }
        account.highlights.put(PERFORMER_ID, highlights);
        accountsByName.put(USERNAME, account);
        Account duo = new Account(DUO_USER_ID, PASSWORD);
        String[][] duoNames = {{"LunaSky", "Luna Sky"}, {"MiaStar", "Mia Star"}};
        for (int i = 0; i < DUO_PERFORMER_IDS.length; i++) {
            JsonObject duoPerformer = performer.deepCopy();
            duoPerformer.addProperty("id", DUO_PERFORMER_IDS[i]);
            duoPerformer.addProperty("screenName", duoNames[i][0]);
            duoPerformer.addProperty("displayName", duoNames[i][1]);
            duo.performers.add(duoPerformer);
        }
        accountsByName.put(DUO_USERNAME, duo);
        for (int id : DUO_PERFORMER_IDS) livePerformers.add(id);
    }

    /** A thread with its partner; its one message, from the partner, is lastMessage. */
    private static JsonObject thread(Account account, int id, int memberId, String name, String lastMessage, int unread,
            boolean blocked, String streak) {
        JsonObject partner = new JsonObject();
        partner.addProperty("id", memberId);
        partner.addProperty("name", name);
        partner.addProperty("type", "member");
        JsonObject thread = new JsonObject();
        thread.addProperty("id", id);
        thread.add("partner", partner);
        JsonObject message = JsonParser.parseString(lastMessage).getAsJsonObject();
        message.addProperty("id", id * 100 + 1);
        message.addProperty("threadId", id);
        message.add("sender", partner);
        account.messages.put(id, new ArrayList<>(List.of(message)));
        thread.add("lastMessage", message);
        thread.addProperty("unreadMessageCount", unread);
        thread.addProperty("isDeleted", false);
        thread.addProperty("isBlocked", blocked);
        if (streak != null) thread.add("streak", JsonParser.parseString(streak));
        return thread;
    }

    /** Those of items whose field contains search (any case), newest first by the date that sortKey reads. */
    private static JsonArray listed(List<JsonObject> items, String search, java.util.function.Function<JsonObject, String> field,
            java.util.function.Function<JsonObject, String> sortKey) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            String value = field.apply(item);
            if (search == null || search.isEmpty()
                    || (value != null && value.toLowerCase(java.util.Locale.ROOT).contains(search.toLowerCase(java.util.Locale.ROOT)))) {
                found.add(item);
            }
        }
        found.sort(java.util.Comparator.comparing(
                (JsonObject item) -> java.time.OffsetDateTime.parse(sortKey.apply(item)).toInstant()).reversed());
        JsonArray data = new JsonArray();
        found.forEach(data::add);
        return data;
    }

    private JsonObject defaultAppConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("currentNode", "default");
        JsonObject update = new JsonObject();
        update.addProperty("minRequiredVersion", "1.0.0");
        update.addProperty("minSDKVersion", "21");
        update.addProperty("warningLevelSDKVersion", "21");
        config.add("androidUpdateRequirements", update);
        JsonObject common = new JsonObject();
        for (String section : new String[] {"jaws", "logging"}) {
            JsonObject uris = new JsonObject();
            uris.addProperty("default", section.equals("jaws") ? messagingSocket.url() : baseUrl());
            JsonObject holder = new JsonObject();
            holder.add("uris", uris);
            common.add(section, holder);
        }
        JsonObject videoCall = new JsonObject();
        videoCall.addProperty("enabled", true);
        JsonObject signaller = new JsonObject();
        signaller.addProperty("uri", sharedLiveBroker.url());
        JsonArray uriList = new JsonArray();
        uriList.add(signaller);
        videoCall.add("uri_list", uriList);
        common.add("videoCall", videoCall);
        config.add("common", common);
        return config;
    }

    public StubServer start() {
        server.start();
        messagingSocket.start();
        liveSignalling.start();
        sharedLiveBroker.start();
        // it names the sockets' addresses, final once they listen
        appConfig = defaultAppConfig();
        return this;
    }

    public void stop() {
        server.stop(0);
        messagingSocket.stop();
        liveSignalling.stop();
        sharedLiveBroker.stop();
    }

    /** The messaging socket's address, the node the app config names. */
    public String messagingUrl() {
        return messagingSocket.url();
    }

    /**
     * The member adds the seeded performer to the member's favourites: the performer's notification history gets it
     * (unread, newest first) and the socket delivers it to the performer's app.
     */
    public void memberAddsToFavourites(int memberId, String memberNick) {
        java.time.OffsetDateTime now = java.time.OffsetDateTime.now().withNano(0);
        List<JsonObject> history = accountsByName.get(USERNAME).notifications.get(PERFORMER_ID);
        synchronized (history) {
            history.add(0, notification("favouriteAdded", now, false,
                    "\"member\":{\"memberId\":" + memberId + ",\"memberNick\":\"" + memberNick + "\"}"));
        }
        Map<String, Object> delivered = new java.util.LinkedHashMap<>();
        delivered.put("type", "favouriteAdded");
        delivered.put("createdAt", now.toString());
        delivered.put("senderId", memberId);
        delivered.put("senderName", memberNick);
        delivered.put("receiverId", PERFORMER_ID);
        delivered.put("participant", Map.of("isMember", true));
        messagingSocket.deliver(PERFORMER_ID, "dh.jasmin.notification.performer.member.favourite.added.delivery.live", delivered);
    }

    /** How many of the app's messaging sockets are signed in as the performer. */
    public int messagingClients(int performerId) {
        return messagingSocket.clients(performerId);
    }

    /**
     * A member writes {@code text} in the thread, as the member's app would post it: the message is added to the
     * thread (unread for the performer) and the socket delivers it to the performer's app.
     */
    public void memberWrites(int threadId, String text) {
        memberWrites(threadId, text, null);
    }

    /**
     * As {@link #memberWrites(int, String)}, and when {@code storyItemId} is given the text is the member's reply to
     * that story item of the performer, with the item's picture as its thumbnail.
     */
    public void memberWrites(int threadId, String text, Integer storyItemId) {
        memberMessage(threadId, text, (account, performerId, message) -> {
            if (storyItemId == null) return;
            JsonObject item = byId(account.storyItems.getOrDefault(performerId, List.of()), storyItemId.toString());
            if (item == null) throw new IllegalArgumentException("no story item " + storyItemId);
            message.addProperty("type", "story-reply");
            message.addProperty("storyItemId", storyItemId);
            message.addProperty("status", "active");
            JsonObject thumbnail = new JsonObject();
            thumbnail.add("uri", storyItemAnswer(item).getAsJsonArray("media").get(0).getAsJsonObject().get("contentUrl"));
            JsonArray thumbnails = new JsonArray();
            thumbnails.add(thumbnail);
            message.add("thumbnails", thumbnails);
        });
    }

    /**
     * A member sends the performer a video of {@code seconds}, as the member's app would: the message's file and its
     * first frame are served back by their URLs.
     */
    public void memberSendsVideo(int threadId, byte[] video, byte[] firstFrame, int seconds) {
        memberMessage(threadId, null, (account, performerId, message) -> {
            memberMedia(message, "video", video).addProperty("duration", seconds);
            JsonObject frame = new JsonObject();
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("uri", newUpload(frame, "thumbnails"));
            uploads.put(string(frame, "uploadPath"), firstFrame);
            JsonArray thumbnails = new JsonArray();
            thumbnails.add(thumbnail);
            message.add("thumbnails", thumbnails);
        });
    }

    /** A member sends the performer a picture, as the member's app would: its file is served back by its URL. */
    public void memberSendsPicture(int threadId, byte[] picture) {
        memberMessage(threadId, null, (account, performerId, message) -> {
            JsonArray thumbnails = new JsonArray();
            thumbnails.add(memberMedia(message, "image", picture).deepCopy());
            message.add("thumbnails", thumbnails);
        });
    }

    /**
     * Makes a member's message a free, unbought media message of {@code type} whose file, {@code bytes}, its upload URL
     * serves; returns its mobile version.
     */
    private JsonObject memberMedia(JsonObject message, String type, byte[] bytes) {
        message.addProperty("type", type);
        message.addProperty("price", 0f);
        message.addProperty("isPurchased", false);
        JsonObject mobile = new JsonObject();
        mobile.addProperty("uri", newUpload(message, "messages"));
        uploads.put(string(message, "uploadPath"), bytes);
        JsonObject versions = new JsonObject();
        versions.add("mobile", mobile);
        message.add("versions", versions);
        return mobile;
    }

    /** What a member's message is besides its text: its type and fields, set on the message the thread keeps. */
    private interface MessageKind {
        void shape(Account account, int performerId, JsonObject message);
    }

    /**
     * Adds a member's message of {@code text}, shaped by {@code kind}, to the thread (unread for the performer); the
     * socket delivers it to the performer's app.
     */
    private void memberMessage(int threadId, String text, MessageKind kind) {
        for (Account account : accountsByName.values()) {
            for (Map.Entry<Integer, List<JsonObject>> performerThreads : account.threads.entrySet()) {
                JsonObject thread = byId(performerThreads.getValue(), String.valueOf(threadId));
                if (thread == null) continue;
                JsonObject partner = thread.getAsJsonObject("partner");
                List<JsonObject> messages = account.messages.computeIfAbsent(threadId, id -> new ArrayList<>());
                JsonObject message;
                synchronized (messages) {
                    message = addText(thread, messages, text, partner);
                    kind.shape(account, performerThreads.getKey(), message);
                }
                thread.addProperty("unreadMessageCount", thread.get("unreadMessageCount").getAsInt() + 1);
                JsonObject performer = performer(account, performerThreads.getKey());
                Map<String, Object> delivered = new java.util.LinkedHashMap<>();
                delivered.put("id", message.get("id").getAsInt());
                delivered.put("threadId", threadId);
                delivered.put("body", text);
                delivered.put("type", string(message, "type"));
                delivered.put("createdAt", string(message, "createdAt"));
                delivered.put("senderId", partner.get("id").getAsInt());
                delivered.put("senderName", string(partner, "name"));
                delivered.put("receiverId", performerThreads.getKey());
                delivered.put("receiverName", string(performer, "screenName"));
                delivered.put("is_sender_blocked", thread.get("isBlocked").getAsBoolean() ? 1 : 0);
                delivered.put("participant", Map.of("isMember", true));
                // the message's own fields (its media, price, story item), as the thread's page gives them
                delivered.put("data", new com.google.gson.Gson().fromJson(message, Map.class));
                messagingSocket.deliver(performerThreads.getKey(),
                        "dh.jasmin.notification.performer.member.message.delivery.live", delivered);
                push(account, performerThreads.getKey(), delivered);
                return;
            }
        }
        throw new IllegalArgumentException("no thread " + threadId);
    }

    /** Sends the message's (or call's) fields as a push's data to each device the performer's pushes are subscribed for. */
    private void push(Account account, int performerId, Map<String, Object> message) {
        Map<String, String> data = new java.util.HashMap<>();
        for (String key : List.of("id", "threadId", "body", "type", "createdAt", "senderId", "senderName", "link", "callerName", "accountId")) {
            if (message.get(key) != null) data.put(key, message.get(key).toString());
        }
        for (JsonObject subscription : account.pushSubscriptions.values()) {
            if (subscription.getAsJsonArray("identities").contains(new com.google.gson.JsonPrimitive("performer." + performerId))) {
                pushes.computeIfAbsent(string(subscription, "token"), token -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(data);
            }
        }
    }

    /** The push messages sent to a device's push token, oldest first. */
    public List<Map<String, String>> pushesTo(String token) {
        return new ArrayList<>(pushes.getOrDefault(token, List.of()));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The configuration the app reads at start; tests may change it. */
    public JsonObject appConfig() {
        return appConfig;
    }

    public void setMaintenanceUntil(String retryAt) {
        maintenanceUntil = retryAt;
    }

    public synchronized List<String> passwordResets() {
        return new ArrayList<>(passwordResets);
    }

    /** The seeded performer's referral consent label (default, accepted or revoked). */
    public String referralConsent() {
        return string(performer(accountsByName.get(USERNAME), PERFORMER_ID).getAsJsonObject("referralConsentStatus"), "label");
    }

    /** One of the seeded performer's profile fields as the server holds it, or null when unset. */
    public String performerField(String field) {
        JsonElement value = performer(accountsByName.get(USERNAME), PERFORMER_ID).get(field);
        return value == null ? null : value.getAsString();
    }

    /** The shared live invitations sent, each as "publisher: state" (pending, joined, declined, rejected, left). */
    public List<String> sharedLiveInvitations() {
        return sharedLiveBroker.shares();
    }

    /** The performer invited to a shared live ({@code publisherId}) accepts or declines the pending invitation. */
    public boolean performerAnswersSharedLiveInvitation(String publisherId, boolean accept) {
        return sharedLiveBroker.answer(publisherId, accept);
    }

    /** The performer live now {@code publisherId} invites the signed-in performer to share the live. */
    public void performerInvitesToSharedLive(String publisherId) {
        sharedLiveBroker.invite(publisherId);
    }

    /** The live status each running show set, in no order. */
    public List<String> liveStatuses() {
        return liveSignalling.statuses();
    }

    /** The chat lines the performer sent in live shows. */
    public List<String> liveChatLines() {
        return liveSignalling.lines();
    }

    /** The members watching the running live shows. */
    public List<String> liveWatchers() {
        return liveSignalling.watchers();
    }

    /** A member starts watching the running live show, from the watching session given. */
    public void memberWatchesLive(String sessionId, String nick) {
        liveSignalling.watcherJoins(sessionId, nick);
    }

    /** A watching member writes in the live show's chat. */
    public void memberWritesInLive(String nick, String text) {
        liveSignalling.watcherWrites(nick, text);
    }

    /**
     * A watching member sends the live show a surprise of ten credits with his text. Its preview is a picture of one
     * red square and its animation a one-second Lottie file of the same square, both served here.
     */
    public void memberSendsSurpriseInLive(String nick, String text) {
        serveSurpriseFiles();
        liveSignalling.watcherSendsSurprise(nick, text, 10, baseUrl() + "surprises/square.png", baseUrl() + "surprises/square.json");
    }

    /** The surprise's preview picture (a red square) and its one-second Lottie animation of the same square, served here. */
    private void serveSurpriseFiles() {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new java.awt.Color(0xE53935));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, "png", png);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        uploads.put("/surprises/square.png", png.toByteArray());
        uploads.put("/surprises/square.json", ("{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":64,\"h\":64,\"layers\":[{\"ty\":1,"
                + "\"ind\":1,\"ip\":0,\"op\":30,\"st\":0,\"sw\":64,\"sh\":64,\"sc\":\"#e53935\",\"ks\":{\"o\":{\"a\":0,\"k\":100},"
                + "\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[32,32,0]},\"a\":{\"a\":0,\"k\":[32,32,0]},"
                + "\"s\":{\"a\":0,\"k\":[100,100,100]}}}]}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The member {@code nick} calls the seeded performer: the call is made at the broker and its push (type
     * {@code videoCall}, the call's link naming the account and the call, the caller's name) goes to the devices
     * subscribed for the performer's pushes. Answers the call's id.
     */
    public String memberCallsPerformer(String nick) {
        String callId = sharedLiveBroker.newCall(nick);
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("type", "videoCall");
        data.put("link", "videocall?accountId=" + PERFORMER_ID + "&callId=" + callId);
        data.put("callerName", nick);
        data.put("accountId", PERFORMER_ID);
        push(accountsByName.get(USERNAME), PERFORMER_ID, data);
        return callId;
    }

    /** The calling member ends the call: cancelled while it rings, ended once answered. */
    public void memberEndsCall(String callId) {
        sharedLiveBroker.endCall(callId);
    }

    /** The calling member turns his {@code device} ("microphone" or "camera") on or off. */
    public void memberSwitchesInCall(String callId, String device, boolean on) {
        sharedLiveBroker.memberSwitches(callId, device.equals("camera") ? "memberCamera" : "memberMicrophone", on);
    }

    /** The calling member sends a surprise of 10 credits with his text, its picture and animation served here. */
    public void memberSendsSurpriseInCall(String callId, String nick, String text) {
        serveSurpriseFiles();
        sharedLiveBroker.callSurprise(callId,
                LiveSignalling.surprise(nick, text, 10, baseUrl() + "surprises/square.png", baseUrl() + "surprises/square.json"));
    }

    /** The video call log lines the app uploaded, in the order received, each as "level: header message". */
    public synchronized List<String> videoCallLogs() {
        return new ArrayList<>(videoCallLogs);
    }

    /** The video calls made, each as "id member: state" (calling, ringing, in call, rejected, ended by ...). */
    public List<String> videoCalls() {
        return sharedLiveBroker.calls();
    }

    /**
     * A watcher invites the performer to the show's game (truth or dare): his request ({@code
     * privateGamesInvitationRequest}), then the game event that the live screen opens its incoming invitation panel on
     * ({@code privateGamesInvitationAccepted}).
     */
    public void memberInvitesToGame(String nick) {
        liveSignalling.watcherGameEvent("privateGamesInvitationRequest", nick, "truthOrDare");
        liveSignalling.watcherGameEvent("privateGamesInvitationAccepted", nick, "truthOrDare");
    }

    /** The watcher's game (truth or dare) ends. */
    public void memberEndsGame(String nick) {
        liveSignalling.watcherGameEvent("privateGamesEnded", nick, "truthOrDare");
    }

    /** A watcher gives credits to the running hot show. */
    public void memberGivesToHotShow(String nick, int credits) {
        liveSignalling.watcherGivesToHotShow(nick, credits);
    }

    /** A watcher gives credits to the VIP show's pre-show; at its goal the VIP show starts. */
    public void memberGivesToVipShow(int credits) {
        liveSignalling.watcherGivesToVipShow(credits);
    }

    /** The running VIP show ends. */
    public void liveVipShowEnds() {
        liveSignalling.vipShowsEnd();
    }

    /** The performer's game events on the running live shows, each as "event: game (member)". */
    public List<String> liveGameEvents() {
        return liveSignalling.gameEvents();
    }

    /** An admin pins a watcher's line over the running live show's chat. */
    public void adminPinsLiveMessage(String nick, String text) {
        liveSignalling.adminPins(nick, text);
    }

    /** The lines pinned on the running live shows, each as "nick: text". */
    public List<String> livePinnedMessages() {
        return liveSignalling.pins();
    }

    /** The VIP shows whose pre-show runs, each as "goal G, buy-in B, pre-show P min, show S min: description". */
    public List<String> liveVipShows() {
        return liveSignalling.vipShows();
    }

    /** The running hot shows, each as "credit goal: content". */
    public List<String> liveHotShows() {
        return liveSignalling.hotShows();
    }

    /** The seeded performer's subscriptions turned on, as the performer's account would hold them. */
    public void enableSubscriptions() {
        performer(accountsByName.get(USERNAME), PERFORMER_ID).add("subscription", JsonParser.parseString("{\"isSubscriptionEnabled\":true}"));
    }

    /** The studio's check refuses one of the seeded performer's profile pictures, for the reason given. */
    public void rejectProfilePicture(String id, String reason) {
        JsonObject picture = byId(accountsByName.get(USERNAME).profilePictures.get(PERFORMER_ID), id);
        picture.addProperty("status", "rejected");
        JsonArray reasons = new JsonArray();
        reasons.add(reason);
        picture.add("statusReasons", reasons);
    }

    /** The seeded performer's notifications not read yet. */
    public long unreadNotifications() {
        return unread(accountsByName.get(USERNAME).notifications.get(PERFORMER_ID));
    }

    /** The seeded performer's profile pictures, as listed: the newest added first. */
    public List<JsonObject> profilePictures() {
        return new ArrayList<>(accountsByName.get(USERNAME).profilePictures.get(PERFORMER_ID));
    }

    /** While {@code refuse} holds, push subscriptions fail with a server error, as when the push service is down. */
    public void refusePushSubscriptions(boolean refuse) {
        refusingPushSubscriptions = refuse;
    }

    /** Makes the next {@code count} uploads break off with a server error. */
    public void failUploads(int count) {
        failingUploads.set(count);
    }

    /** Lets {@code time} pass for the seeded performer's story items, which expire a day after they were created. */
    public void ageStoryItems(java.time.Duration time) {
        for (JsonObject item : accountsByName.get(USERNAME).storyItems.getOrDefault(PERFORMER_ID, List.of())) {
            item.addProperty("createdAt", java.time.OffsetDateTime.parse(string(item, "createdAt")).minus(time).toString());
        }
    }

    /** The seeded performer's story items, oldest first, each with the size of the file put to it. */
    public List<JsonObject> storyItems() {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : accountsByName.get(USERNAME).storyItems.getOrDefault(PERFORMER_ID, List.of())) {
            JsonObject copy = item.deepCopy();
            copy.addProperty("fileSize", uploadedBytes(item));
            items.add(copy);
        }
        return items;
    }

    /** The seeded performer's folders of content, each with its images and the size of the file put to each. */
    public List<JsonObject> myContents() {
        List<JsonObject> folders = new ArrayList<>();
        for (JsonObject folder : accountsByName.get(USERNAME).myContents.getOrDefault(PERFORMER_ID, List.of())) {
            JsonObject copy = folder.deepCopy();
            for (JsonElement image : copy.getAsJsonArray("images")) {
                image.getAsJsonObject().addProperty("fileSize", uploadedBytes(image.getAsJsonObject()));
            }
            folders.add(copy);
        }
        return folders;
    }

    /** The seeded performer's highlights, each with its items, and each uploaded picture of theirs with its size. */
    public List<JsonObject> highlights() {
        List<JsonObject> highlights = new ArrayList<>();
        for (JsonObject highlight : accountsByName.get(USERNAME).highlights.getOrDefault(PERFORMER_ID, List.of())) {
            JsonObject copy = highlight.deepCopy();
            for (JsonElement item : copy.getAsJsonArray("items")) {
                // a new item's file and preview picture, as far as they were put to their upload URLs
                if (item.getAsJsonObject().has("uploadPath")) item.getAsJsonObject().addProperty("fileSize", uploadedBytes(item.getAsJsonObject()));
                if (item.getAsJsonObject().has("previewPath")) {
                    item.getAsJsonObject().addProperty("previewSize", uploads.get(string(item.getAsJsonObject(), "previewPath")).length);
                }
                if (!item.getAsJsonObject().has("media")) continue;
                for (JsonElement medium : item.getAsJsonObject().getAsJsonArray("media")) {
                    if (medium.getAsJsonObject().has("uploadPath")) medium.getAsJsonObject().addProperty("fileSize", uploadedBytes(medium.getAsJsonObject()));
                }
            }
            highlights.add(copy);
        }
        return highlights;
    }

    /** The performer the account signed in as username has active, or null. */
    public Integer activePerformer(String username) {
        return accountsByName.get(username).activePerformerId;
    }

    /** The push subscriptions of the seeded account, by "type/token". */
    public Map<String, JsonObject> pushSubscriptions() {
        return new java.util.HashMap<>(accountsByName.get(USERNAME).pushSubscriptions);
    }

    /** The performer a messaging socket token was issued for, or null. */
    public Integer jawsTokenPerformer(String jawsToken) {
        return jawsTokens.get(jawsToken);
    }

    public boolean acceptsToken(String accessToken) {
        return accessTokens.containsKey(accessToken);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
            if (maintenanceUntil != null) {
                JsonObject body = new JsonObject();
                body.add("errors", errors("maintenance"));
                body.addProperty("retryAt", maintenanceUntil);
                send(exchange, 503, body);
                return;
            }
            if (method.equals("GET") && path.equals("/v1/app-config/android")) {
                sendData(exchange, 200, appConfig);
            } else if (method.equals("POST") && path.equals("/auth/oauth2/tokens")) {
                issueTokens(exchange, read(exchange));
            } else if (method.equals("POST") && path.equals("/auth/oauth2/revocations")) {
                JsonObject request = read(exchange);
                String token = string(request, "token");
                if (accessTokens.remove(token) == null) refreshTokens.remove(token);
                send(exchange, 204, null);
            } else if (method.equals("POST") && path.equals("/auth/password-reset")) {
                JsonObject data = read(exchange).getAsJsonObject("data");
                String email = data == null ? null : string(data, "email");
                if (email == null || !email.contains("@")) {
                    send(exchange, 422, error("a valid e-mail address is required"));
                    return;
                }
                synchronized (this) {
                    passwordResets.add(email);
                }
                send(exchange, 204, null);
            } else if (method.equals("POST") && path.equals("/auth/jaws-tokens")) {
                Account account = authorized(exchange);
                if (account == null) {
                    send(exchange, 401, error("invalid or expired token"));
                    return;
                }
                JsonObject data = read(exchange).getAsJsonObject("data");
                Integer performerId = data == null || !data.has("performerId") ? null : data.get("performerId").getAsInt();
                if (performer(account, performerId) == null) {
                    send(exchange, 403, error("not a performer of this user"));
                    return;
                }
                String token = "jaws-" + UUID.randomUUID();
                jawsTokens.put(token, performerId);
                JsonObject tokenData = new JsonObject();
                tokenData.addProperty("accessToken", token);
                tokenData.addProperty("expiresIn", 3600);
                sendData(exchange, 200, tokenData);
            } else if (method.equals("PUT") && uploads.containsKey(path) && failingUploads.getAndUpdate(n -> Math.max(n - 1, 0)) > 0) {
                send(exchange, 500, error("the upload broke off"));
            } else if (method.equals("PUT") && uploads.containsKey(path)) {
                // an upload URL that an attachment's answer gave: it holds the bytes put to it
                try (InputStream in = exchange.getRequestBody()) {
                    uploads.put(path, in.readAllBytes());
                }
                // the upload service's answer: the outcome, with nothing to debug
                send(exchange, 200, JsonParser.parseString("{\"status\":\"success\",\"data\":{\"success\":true},"
                        + "\"debug\":{\"debug\":\"\",\"debugConsoleData\":[]},\"request_params\":{}}").getAsJsonObject());
            } else if (method.equals("GET") && uploads.containsKey(path) && uploads.get(path).length > 0) {
                // the file an upload URL keeps, served back at the same URL
                byte[] bytes = uploads.get(path);
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } else if (method.equals("POST") && path.equals("/log/nativemodelcenterandroid")) {
                // the SysMon log address (NativeLoggerConfig.sysMonUrl): one video call log line in the query
                synchronized (this) {
                    videoCallLogs.add(query(exchange, "level") + ": " + query(exchange, "headerMessage"));
                }
                JsonObject logged = new JsonObject();
                logged.addProperty("status", 200);
                logged.addProperty("message", "logged");
                send(exchange, 200, logged);
            } else if (method.equals("POST") && path.matches("/member-side/threads/\\d+/messages")) {
                // the member's side of a thread, for runs by hand: what a member's app would post
                JsonObject data = read(exchange).getAsJsonObject("data");
                try {
                    memberWrites(Integer.parseInt(path.split("/")[3]), string(data, "message"),
                            data.has("storyItemId") ? data.get("storyItemId").getAsInt() : null);
                    send(exchange, 204, null);
                } catch (IllegalArgumentException e) {
                    send(exchange, 404, error(e.getMessage()));
                }
            } else if (path.startsWith("/v1/me/") || path.startsWith("/v1/members/")
                    || path.startsWith("/v1/performers/") || path.startsWith("/v1/reports/") || path.startsWith("/influencer/")) {
                Account account = authorized(exchange);
                if (account == null) {
                    send(exchange, 401, error("invalid or expired token"));
                    return;
                }
                handleMe(exchange, method, path, account);
            } else {
                send(exchange, 404, error("no such endpoint: " + method + " " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    /** The calls that need a signed-in account: those under /v1/me/, /v1/members/, /v1/performers/, /v1/reports/ and /influencer/. */
    private void handleMe(HttpExchange exchange, String method, String path, Account account) throws IOException {
        if (path.matches("/v1/performers/\\d+/actions")) {
            handleActions(exchange, method, Integer.parseInt(path.split("/")[3]), account);
        } else if (method.equals("GET") && path.matches("/v1/reports/performers/\\d+/income-groups")) {
            int performerId = Integer.parseInt(path.split("/")[4]);
            if (performer(account, performerId) == null) {
                send(exchange, 404, error("no such performer"));
                return;
            }
            sendData(exchange, 200, account.incomeGroups.getOrDefault(performerId, new JsonArray()));
        } else if (method.equals("GET") && path.matches("/v1/reports/performers/\\d+/transactions(/\\d+)?")) {
            String[] parts = path.split("/");
            List<JsonObject> kept = account.transactions.get(Integer.parseInt(parts[4]));
            if (kept == null) {
                send(exchange, 404, error("no such performer"));
            } else if (parts.length == 7) {
                JsonObject transaction = byId(kept, parts[6]);
                if (transaction == null) send(exchange, 404, error("no such transaction"));
                else sendData(exchange, 200, transactionAnswer(transaction));
            } else {
                java.time.OffsetDateTime from = java.time.OffsetDateTime.parse(query(exchange, "fromDate"));
                java.time.OffsetDateTime to = java.time.OffsetDateTime.parse(query(exchange, "toDate"));
                List<String> groups = queries(exchange, "pretenceGroups");
                JsonArray listed = new JsonArray();
                kept.stream().filter(t -> {
                    java.time.OffsetDateTime time = java.time.OffsetDateTime.parse(string(t, "createdAt"));
                    return !time.isBefore(from) && !time.isAfter(to) && (groups.isEmpty() || groups.contains(string(t, "pretenceGroup")));
                }).sorted(java.util.Comparator.comparing((JsonObject t) -> string(t, "createdAt")).reversed())
                        .forEach(t -> listed.add(transactionAnswer(t)));
                sendData(exchange, 200, listed);
            }
        } else if (method.equals("GET") && path.matches("/v1/reports/performers/\\d+/performance")) {
            int performerId = Integer.parseInt(path.split("/")[4]);
            if (performer(account, performerId) == null) {
                send(exchange, 404, error("no such performer"));
                return;
            }
            sendData(exchange, 200, performanceReport(account.transactions.getOrDefault(performerId, List.of()),
                    java.time.OffsetDateTime.parse(query(exchange, "fromDate")), java.time.OffsetDateTime.parse(query(exchange, "toDate"))));
        } else if (method.equals("GET") && path.equals("/v1/me/competitions/requirement-statuses")) {
            send(exchange, 200, requirementStatuses(account));
        } else if (method.equals("GET") && path.matches("/v1/me/performers/\\d+/competitions/games/[^/]+/competitors")) {
            String[] parts = path.split("/");
            if (account.game == null || !account.game.get("id").getAsString().equals(parts[7])) {
                send(exchange, 404, error("no such game"));
                return;
            }
            send(exchange, 200, competitors(account, Integer.parseInt(parts[4]), Integer.parseInt(query(exchange, "limit"))));
        } else if (method.equals("GET") && path.matches("/v1/me/performers/\\d+/shared-live/performers")) {
            int performerId = Integer.parseInt(path.split("/")[4]);
            JsonArray partners = new JsonArray();
            for (Account any : accountsByName.values()) {
                for (JsonObject performer : any.performers) {
                    int id = performer.get("id").getAsInt();
                    if (id == performerId || !livePerformers.contains(id)) continue;
                    JsonObject partner = new JsonObject();
                    partner.add("publisherId", performer.get("screenName"));
                    partner.add("screenName", performer.get("displayName"));
                    partners.add(partner);
                }
            }
            send(exchange, 200, partners);
        } else if (path.matches("/v1/me/performers/\\d+/(mass-messaging/(limit|recipients|messages)|attachments|message-templates)")) {
            handleMassMessaging(exchange, method, path.substring("/v1/me/performers/".length()).split("/", 2), account);
        } else if (method.equals("GET") && path.matches("/v1/me/performers/\\d+/referral-link")) {
            JsonObject performer = performer(account, Integer.parseInt(path.split("/")[4]));
            if (performer == null || !"accepted".equals(string(performer.getAsJsonObject("referralConsentStatus"), "label"))) {
                send(exchange, 403, error("the performer has not accepted the referral programme"));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("link", (Boolean.parseBoolean(query(exchange, "withScheme")) ? "http://" : "")
                    + "join.example/ref/" + string(performer, "screenName"));
            sendData(exchange, 200, data);
        } else if (method.equals("GET") && path.equals("/v1/me/referral-programs/XCR/referrer-statistics")) {
            Map<String, Double> referred = account.referredCreators.getOrDefault(Integer.parseInt(query(exchange, "externalEntityId")), Map.of());
            if (!"performer".equals(query(exchange, "externalEntityType")) || performer(account, Integer.parseInt(query(exchange, "externalEntityId"))) == null) {
                send(exchange, 404, error("no such referrer"));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("referredCount", referred.size());
            data.addProperty("income", referred.values().stream().mapToDouble(Double::doubleValue).sum());
            sendData(exchange, 200, data);
        } else if (method.equals("POST") && path.equals("/v1/me/active-performer/stream-resources")) {
            JsonObject performer = performer(account, account.activePerformerId);
            if (performer == null) {
                send(exchange, 404, error("no active performer"));
                return;
            }
            // a new stream of the performer: where to send it and signal, and the login its signalling takes
            String loginSession = UUID.randomUUID().toString();
            liveSignalling.allow(loginSession);
            JsonObject resource = new JsonObject();
            resource.addProperty("streamId", "stream-" + account.activePerformerId + "-" + UUID.randomUUID());
            resource.addProperty("rtmpUrl", liveSignalling.rtmpUrl());
            resource.addProperty("wssUrl", liveSignalling.wssUrl());
            resource.addProperty("applicationId", "live");
            resource.addProperty("innerFmsIp", "127.0.0.1");
            resource.add("performerScreenName", performer.get("screenName"));
            resource.addProperty("sbHash", Integer.toHexString(loginSession.hashCode()));
            resource.addProperty("authSessionId", UUID.randomUUID().toString());
            resource.addProperty("loginSessionId", loginSession);
            send(exchange, 200, resource);
        } else if (method.equals("GET") && path.equals("/v1/predefined-message-translations")) {
            String language = query(exchange, "language");
            String[] texts = PREDEFINED_MESSAGES.getOrDefault(language, PREDEFINED_MESSAGES.get("en"));
            JsonArray data = new JsonArray();
            for (int i = 0; i < texts.length; i++) {
                JsonObject message = new JsonObject();
                message.addProperty("messageId", "greeting-" + (i + 1));
                message.addProperty("text", texts[i]);
                data.add(message);
            }
            JsonObject body = new JsonObject();
            body.add("data", data);
            send(exchange, 200, body);
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/subscription-availability")) {
            // subscriptions need a video among the performer's active highlights
            JsonObject body = new JsonObject();
            body.addProperty("hasEnoughVideos", account.highlights.getOrDefault(account.activePerformerId, List.of()).stream()
                    .anyMatch(h -> "active".equals(string(h, "status")) && "video".equals(string(h, "mediaTypeRestriction"))));
            send(exchange, 200, body);
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/subscription-packages")) {
            sendData(exchange, 200, JsonParser.parseString(SUBSCRIPTION_PACKAGES));
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/welcome-message")) {
            JsonObject performer = performer(account, account.activePerformerId);
            JsonObject body = new JsonObject();
            if (performer != null) body.add("message", performer.get("welcomeMessage"));
            send(exchange, 200, body);
        } else if (method.equals("PUT") && (path.equals("/v1/me/active-performer/subscription")
                || path.equals("/v1/me/active-performer/subscription-model") || path.equals("/v1/me/active-performer/welcome-message"))) {
            JsonObject performer = performer(account, account.activePerformerId);
            if (performer == null) {
                send(exchange, 404, error("no active performer"));
                return;
            }
            JsonObject body = read(exchange);
            if (path.endsWith("/subscription")) performer.add("subscriptionId", body.get("subscriptionId"));
            else if (path.endsWith("/subscription-model")) {
                JsonObject subscription = new JsonObject();
                subscription.add("isSubscriptionEnabled", body.get("isEnabled"));
                performer.add("subscription", subscription);
            } else performer.add("welcomeMessage", body.get("message"));
            send(exchange, 204, null);
        } else if (method.equals("GET") && path.equals("/v1/me/performers")) {
            JsonObject body = new JsonObject();
            body.add("data", gson.toJsonTree(account.performers));
            body.add("meta", new JsonObject());
            send(exchange, 200, body);
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer")) {
            JsonObject performer = performer(account, account.activePerformerId);
            if (performer == null) {
                send(exchange, 404, error("no active performer"));
                return;
            }
            sendData(exchange, 200, performer);
        } else if (method.equals("GET") && path.matches("/v1/members/\\d+")) {
            JsonObject member = members.get(path.substring("/v1/members/".length()));
            if (member == null) {
                send(exchange, 404, error("no such member"));
                return;
            }
            sendData(exchange, 200, member);
        } else if (method.equals("GET") && path.matches("/v1/me/active-performer/recommended-members/\\d+/interactions")) {
            String id = path.split("/")[5];
            JsonObject recommended = byId(account.recommendedMembers.getOrDefault(account.activePerformerId, List.of()), id);
            if (recommended == null) {
                send(exchange, 404, error("no such recommended member"));
                return;
            }
            sendData(exchange, 200, recommended.has("interactions") ? recommended.get("interactions") : new JsonArray());
        } else if (method.equals("GET") && (path.equals("/v1/me/active-performer/threads")
                || path.equals("/v1/me/active-performer/recommended-members"))) {
            if (account.activePerformerId == null) {
                send(exchange, 404, error("no active performer"));
                return;
            }
            String search = query(exchange, "search");
            if (path.endsWith("/threads")) {
                sendData(exchange, 200, listed(account.threads.getOrDefault(account.activePerformerId, List.of()), search,
                        t -> string(t.getAsJsonObject("partner"), "name"),
                        t -> t.has("lastMessage") ? string(t.getAsJsonObject("lastMessage"), "createdAt") : "1970-01-01T00:00Z"));
            } else {
                sendData(exchange, 200, listed(account.recommendedMembers.getOrDefault(account.activePerformerId, List.of()), search,
                        m -> string(m, "nick"), m -> string(m, "updatedAt")));
            }
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/story/tags")) {
            sendData(exchange, 200, JsonParser.parseString(STORY_TAGS));
        } else if (method.equals("POST") && path.equals("/v1/me/active-performer/story/items")) {
            // the camera tab's upload sends its item under "data", content creation sends it as the body
            JsonObject body = read(exchange);
            JsonObject request = body.has("data") ? body.getAsJsonObject("data") : body;
            String type = request == null ? null : string(request, "type");
            if (!"image".equals(type) && !"video".equals(type) && !("note".equals(type) && request.has("note"))) {
                send(exchange, 422, error("a story item is an image, a video or a note"));
                return;
            }
            if (request.has("storyCoverIds") && !knownTags(request.getAsJsonArray("storyCoverIds"))) {
                send(exchange, 422, error("no such story tag"));
                return;
            }
            List<JsonObject> items = account.storyItems.computeIfAbsent(account.activePerformerId, id -> new java.util.concurrent.CopyOnWriteArrayList<>());
            JsonObject item = new JsonObject();
            item.addProperty("id", 700 + items.size() + 1);
            item.addProperty("type", type);
            item.add("privacy", request.get("privacy"));
            if (request.has("storyCoverIds")) item.add("storyCoverIds", request.get("storyCoverIds"));
            if (request.has("note")) item.add("note", request.get("note"));
            item.addProperty("status", "created");
            item.addProperty("createdAt", java.time.OffsetDateTime.now().withNano(0).toString());
            item.addProperty("uploadUrl", newUpload(item, "story-items"));
            items.add(item);
            sendData(exchange, 201, item);
        } else if (path.matches("/v1/me/active-performer/story/items(/\\d+)?")) {
            // the performer's story items: listed, read one by one, deleted
            List<JsonObject> items = account.storyItems.computeIfAbsent(account.activePerformerId, id -> new java.util.concurrent.CopyOnWriteArrayList<>());
            if (method.equals("GET") && path.endsWith("/items")) {
                JsonArray listed = new JsonArray();
                String type = query(exchange, "type");
                for (JsonObject item : items) {
                    if (type == null || type.equals(string(item, "type"))) listed.add(storyItemAnswer(item));
                }
                sendData(exchange, 200, listed);
                return;
            }
            JsonObject item = byId(items, path.substring(path.lastIndexOf('/') + 1));
            if (item == null) {
                send(exchange, 404, error("no such story item"));
            } else if (method.equals("GET")) {
                sendData(exchange, 200, storyItemAnswer(item));
            } else if (method.equals("DELETE")) {
                items.remove(item);
                send(exchange, 204, null);
            } else {
                send(exchange, 405, error("method not allowed"));
            }
        } else if (path.matches("/influencer/performers/\\d+/highlights(/\\d+(/items(/\\d+(/media)?)?)?)?")) {
            // the performer's highlights: listed (of a media type, by id when asked), read one, edited, deleted, an item
            // taken out or given a new preview picture; each with its items of the statuses asked for
            String[] parts = path.split("/");
            int performerId = Integer.parseInt(parts[3]);
            if (performer(account, performerId) == null) {
                send(exchange, 404, error("no such performer"));
                return;
            }
            List<JsonObject> highlights = account.highlights.computeIfAbsent(performerId, id -> new ArrayList<>());
            List<String> statuses = queries(exchange, "statuses[]");
            if (parts.length == 5 && method.equals("POST")) {
                // a new highlight, with no items yet; an exclusive one has its price
                JsonObject request = read(exchange);
                JsonObject created = new JsonObject();
                created.addProperty("id", 40 + highlights.size() + 100);
                for (String field : List.of("title", "description", "price")) {
                    if (request.has(field) && !request.get(field).isJsonNull()) created.add(field, request.get(field));
                }
                created.addProperty("status", "active");
                created.add("privacyRestriction", request.get("privacy"));
                created.add("mediaTypeRestriction", request.get("type"));
                created.addProperty("updatedAt", java.time.OffsetDateTime.now().withNano(0).toString());
                created.add("items", new JsonArray());
                highlights.add(0, created);
                sendData(exchange, 201, created);
                return;
            }
            if (parts.length == 5) {
                String type = query(exchange, "type");
                List<String> ids = queries(exchange, "ids[]");
                JsonArray found = new JsonArray();
                for (JsonObject highlight : highlights) {
                    if (type != null && !type.equals(string(highlight, "mediaTypeRestriction"))) continue;
                    if (!ids.isEmpty() && !ids.contains(string(highlight, "id"))) continue;
                    found.add(highlightAnswer(highlight, statuses));
                }
                sendData(exchange, 200, found);
                return;
            }
            JsonObject highlight = byId(highlights, parts[5]);
            // the item an item's path names, once the highlight is found
            JsonObject item = null;
            if (highlight != null && parts.length > 7) {
                for (JsonElement each : highlight.getAsJsonArray("items")) {
                    if (parts[7].equals(string(each.getAsJsonObject(), "id"))) item = each.getAsJsonObject();
                }
            }
            boolean itemCall = parts.length == 8 && method.equals("DELETE") || parts.length == 9 && method.equals("PUT");
            if (highlight == null) {
                send(exchange, 404, error("no such highlight"));
            } else if (parts.length == 7 && method.equals("POST")) {
                // a new item of the highlight: its file and its preview picture are put to the URLs it answers
                JsonObject request = read(exchange);
                JsonObject created = new JsonObject();
                created.addProperty("id", 900 + highlight.getAsJsonArray("items").size() + Integer.parseInt(parts[5]));
                created.add("type", request.get("type"));
                created.add("storyCoverIds", request.get("files"));
                created.addProperty("status", "created");
                created.addProperty("uploadUrl", newUpload(created, "highlight-items"));
                JsonObject preview = new JsonObject();
                created.addProperty("customPreviewImageUploadUrl", newUpload(preview, "highlight-previews"));
                created.addProperty("previewPath", string(preview, "uploadPath"));
                highlight.getAsJsonArray("items").add(created);
                sendData(exchange, 201, created);
            } else if (itemCall && item == null) {
                send(exchange, 404, error("no such item in the highlight"));
            } else if (parts.length == 8 && method.equals("DELETE")) {
                highlight.getAsJsonArray("items").remove(item);
                send(exchange, 204, null);
            } else if (parts.length == 9 && method.equals("PUT")) {
                // the item's preview becomes the picture put to the answer's upload URL
                JsonObject medium = new JsonObject();
                medium.addProperty("type", "image");
                medium.addProperty("mediaKey", "custom_preview_small");
                medium.addProperty("customPreviewImageUploadUrl", newUpload(medium, "highlight-previews"));
                medium.add("contentUrl", medium.get("customPreviewImageUploadUrl"));
                JsonArray media = new JsonArray();
                media.add(medium);
                item.add("media", media);
                sendData(exchange, 200, medium);
            } else if (parts.length == 6 && method.equals("PATCH")) {
                JsonObject patch = read(exchange);
                for (String field : List.of("title", "description", "price")) {
                    if (patch.has(field) && !patch.get(field).isJsonNull()) highlight.add(field, patch.get(field));
                }
                sendData(exchange, 200, highlightAnswer(highlight, statuses));
            } else if (parts.length == 6 && method.equals("GET")) {
                sendData(exchange, 200, highlightAnswer(highlight, statuses));
            } else if (parts.length == 6 && method.equals("DELETE")) {
                highlights.remove(highlight);
                send(exchange, 204, null);
            } else {
                send(exchange, 405, error("method not allowed"));
            }
        } else if (path.matches("/v1/me/performers/\\d+/my-contents/folders(/\\d+(/images)?)?")) {
            // the performer's content: folders listed, created and deleted; an image created in a folder, with the URL
            // its file is put to (listed with it once the file arrived)
            String[] parts = path.split("/");
            int performerId = Integer.parseInt(parts[4]);
            if (performer(account, performerId) == null) {
                send(exchange, 404, error("no such performer"));
                return;
            }
            List<JsonObject> folders = account.myContents.computeIfAbsent(performerId, id -> new java.util.concurrent.CopyOnWriteArrayList<>());
            JsonObject folder = parts.length > 7 ? byId(folders, parts[7]) : null;
            if (parts.length == 7 && method.equals("GET")) {
                JsonArray listed = new JsonArray();
                for (JsonObject each : folders) {
                    JsonObject answer = each.deepCopy();
                    JsonArray images = new JsonArray();
                    for (JsonElement image : each.getAsJsonArray("images")) {
                        JsonObject shown = image.getAsJsonObject().deepCopy();
                        if (uploadedBytes(shown) > 0) shown.add("contentUrl", shown.get("uploadUrl"));
                        shown.remove("uploadUrl");
                        images.add(shown);
                    }
                    answer.add("images", images);
                    listed.add(answer);
                }
                sendData(exchange, 200, listed);
            } else if (parts.length == 7 && method.equals("POST")) {
                JsonObject request = read(exchange).getAsJsonObject("data");
                JsonObject created = new JsonObject();
                created.addProperty("id", String.valueOf(900 + folders.size() + 1));
                created.add("privacy", request.get("privacy"));
                created.add("text", request.get("text"));
                created.add("images", new JsonArray());
                folders.add(created);
                sendData(exchange, 201, created);
            } else if (folder == null) {
                send(exchange, 404, error("no such folder"));
            } else if (parts.length == 9 && method.equals("POST")) {
                JsonObject request = read(exchange).getAsJsonObject("data");
                JsonObject image = new JsonObject();
                image.addProperty("id", string(folder, "id") + "-" + (folder.getAsJsonArray("images").size() + 1));
                image.add("privacy", request.get("privacy"));
                image.addProperty("uploadUrl", newUpload(image, "my-contents"));
                folder.getAsJsonArray("images").add(image);
                sendData(exchange, 201, image);
            } else if (parts.length == 8 && method.equals("DELETE")) {
                folders.remove(folder);
                send(exchange, 204, null);
            } else {
                send(exchange, 405, error("method not allowed"));
            }
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/subscription-statistics")) {
            JsonObject statistics = new JsonObject();
            statistics.addProperty("activeSubscriptions", account.subscribers.getOrDefault(account.activePerformerId, List.of()).size());
            sendData(exchange, 200, statistics);
        } else if (path.matches("/v1/me/performers/\\d+/profile-pictures(/[^/]+)?")) {
            handleProfilePictures(exchange, method, path.substring("/v1/me/performers/".length()).split("/"), account);
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/notifications")) {
            List<JsonObject> all = account.notifications.getOrDefault(account.activePerformerId, List.of());
            String types = query(exchange, "types");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : all) {
                if (types == null || List.of(types.split(",")).contains(string(item, "type"))) found.add(item);
            }
            String cursor = query(exchange, "cursor");
            int from = cursor == null ? 0 : Integer.parseInt(cursor);
            int to = Math.min(from + NOTIFICATIONS_PAGE_SIZE, found.size());
            JsonObject meta = new JsonObject();
            meta.addProperty("nextPageCursor", to < found.size() ? String.valueOf(to) : null);
            meta.addProperty("unreadNotificationCount", unread(all));
            JsonObject body = new JsonObject();
            body.add("data", gson.toJsonTree(slice(found, from, NOTIFICATIONS_PAGE_SIZE)));
            body.add("meta", meta);
            send(exchange, 200, body);
        } else if (method.equals("PUT") && path.equals("/v1/me/active-performer/notifications/read")) {
            account.notifications.getOrDefault(account.activePerformerId, List.of()).forEach(item -> item.addProperty("isRead", true));
            send(exchange, 204, null);
        } else if (method.equals("GET") && path.equals("/v1/me/news")) {
            String search = query(exchange, "search");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject item : account.news) {
                if (search == null || (string(item, "title") + " " + string(item, "content")).toLowerCase().contains(search.toLowerCase())) {
                    found.add(item);
                }
            }
            String cursor = query(exchange, "cursor");
            int from = cursor == null ? 0 : Integer.parseInt(cursor);
            int to = Math.min(from + NEWS_PAGE_SIZE, found.size());
            JsonObject meta = new JsonObject();
            meta.addProperty("nextCursor", to < found.size() ? String.valueOf(to) : null);
            JsonObject body = new JsonObject();
            body.add("data", gson.toJsonTree(slice(found, from, NEWS_PAGE_SIZE)));
            body.add("meta", meta);
            send(exchange, 200, body);
        } else if (method.equals("PUT") && path.matches("/v1/me/news/\\d+/read")) {
            JsonObject item = byId(account.news, path.split("/")[4]);
            if (item == null) {
                send(exchange, 404, error("no such news"));
                return;
            }
            item.addProperty("isRead", true);
            send(exchange, 204, null);
        } else if (method.equals("GET") && path.equals("/v1/me/active-performer/blocked-threads")) {
            List<JsonObject> blocked = new ArrayList<>();
            for (JsonObject thread : account.threads.getOrDefault(account.activePerformerId, List.of())) {
                if (thread.get("isBlocked").getAsBoolean()) blocked.add(thread);
            }
            int limit = Integer.parseInt(query(exchange, "limit"));
            int from = Integer.parseInt(query(exchange, "page")) * limit;
            sendData(exchange, 200, gson.toJsonTree(slice(blocked, from, limit)));
        } else if (method.equals("POST") && path.equals("/v1/me/active-performer/threads")) {
            createThread(exchange, account);
        } else if (path.startsWith("/v1/me/active-performer/threads/")) {
            handleThread(exchange, method, path.substring("/v1/me/active-performer/threads/".length()).split("/"), account);
        } else if (method.equals("PUT") && path.equals("/v1/me/active-performer/video-call")) {
            JsonObject performer = performer(account, account.activePerformerId);
            if (performer == null) {
                send(exchange, 404, error("no active performer"));
                return;
            }
            JsonObject videoCall = new JsonObject();
            videoCall.addProperty("isEnabled", read(exchange).get("isEnabled").getAsBoolean());
            performer.add("videoCall", videoCall);
            send(exchange, 204, null);
        } else if (method.equals("PATCH") && path.equals("/v1/me/active-performer/properties")) {
            JsonObject performer = performer(account, account.activePerformerId);
            if (performer == null) {
                send(exchange, 404, error("no active performer"));
                return;
            }
            JsonObject body = read(exchange);
            JsonObject pricing = performer.getAsJsonObject("pricing");
            String[] pricedActions = {"liveShow", "message", "videoCall"};
            // a price has to be one of the performer's options for it
            for (String action : pricedActions) {
                if (body.has(action) && !pricing.getAsJsonObject(action).getAsJsonArray("options")
                        .contains(new JsonPrimitive(body.get(action).getAsDouble()))) {
                    send(exchange, 422, error(action + " price is not one of the options"));
                    return;
                }
            }
            for (String action : pricedActions) {
                if (body.has(action)) pricing.getAsJsonObject(action).addProperty("price", body.get(action).getAsDouble());
            }
            for (String field : new String[] {"displayName", "location", "biography"}) {
                if (body.has(field)) performer.add(field, body.get(field));
            }
            if (body.has("nextOnlineSession")) performer.add("nextOnlineSessionText", body.getAsJsonObject("nextOnlineSession").get("nextOnlineSessionText"));
            if (body.has("referralConsentStatus")) {
                // "1" accepts the referral programme, "0" revokes it
                String consent = body.get("referralConsentStatus").getAsString();
                if (!consent.equals("1") && !consent.equals("0")) {
                    send(exchange, 422, error("referralConsentStatus is 1 or 0"));
                    return;
                }
                performer.add("referralConsentStatus", JsonParser.parseString("{\"label\":\"" + (consent.equals("1") ? "accepted" : "revoked") + "\"}"));
            }
            send(exchange, 204, null);
        } else if (method.equals("PUT") && path.equals("/v1/me/active-performer")) {
            int id = read(exchange).get("performerId").getAsInt();
            if (performer(account, id) == null) {
                send(exchange, 404, error("no such performer"));
                return;
            }
            account.activePerformerId = id;
            send(exchange, 204, null);
        } else if (path.startsWith("/v1/me/push-subscriptions/")) {
            // The raw path: the token is percent-encoded there and may hold an encoded "/".
            String raw = exchange.getRequestURI().getRawPath().replaceAll("/+$", "");
            String[] parts = raw.substring("/v1/me/push-subscriptions/".length()).split("/");
            if (method.equals("POST") && parts.length == 1 && refusingPushSubscriptions) {
                send(exchange, 500, error("the push service is unavailable"));
            } else if (method.equals("POST") && parts.length == 1) {
                JsonObject data = read(exchange).getAsJsonObject("data");
                String token = string(data, "token");
                if (token == null || token.isEmpty()) {
                    send(exchange, 422, error("token is required"));
                    return;
                }
                account.pushSubscriptions.put(parts[0] + "/" + token, data);
                sendData(exchange, 201, data);
            } else if (method.equals("DELETE") && parts.length == 2) {
                String token = new String(java.util.Base64.getDecoder().decode(
                        java.net.URLDecoder.decode(parts[1].replace("+", "%2B"), "UTF-8")), java.nio.charset.StandardCharsets.UTF_8);
                if (account.pushSubscriptions.remove(parts[0] + "/" + token) == null) {
                    send(exchange, 404, error("no such subscription"));
                    return;
                }
                send(exchange, 204, null);
            } else {
                send(exchange, 404, error("no such endpoint: " + method + " " + path));
            }
        } else {
            send(exchange, 404, error("no such endpoint: " + method + " " + path));
        }
    }

    private void issueTokens(HttpExchange exchange, JsonObject request) throws IOException {
        String grantType = string(request, "grantType");
        Account account;
        if ("password".equals(grantType)) {
            account = accountsByName.get(String.valueOf(string(request, "username")).trim().toLowerCase());
            if (account == null || !account.password.equals(string(request, "password"))) {
                send(exchange, 401, error("wrong e-mail address or password"));
                return;
            }
        } else if ("refresh_token".equals(grantType)) {
            account = refreshTokens.remove(String.valueOf(string(request, "refreshToken")));
            if (account == null) {
                send(exchange, 401, error("invalid refresh token"));
                return;
            }
        } else {
            send(exchange, 400, error("unsupported grant type: " + grantType));
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, account);
        refreshTokens.put(refreshToken, account);
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", accessToken);
        body.addProperty("refreshToken", refreshToken);
        body.addProperty("tokenType", "Bearer");
        body.addProperty("expiresIn", 3600);
        body.addProperty("userId", account.userId);
        send(exchange, 200, body);
    }

    private Account authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        return accessTokens.get(header.substring("Bearer ".length()));
    }

    /** The performer live now whose publisher id (screen name) is {@code publisherId}, or null. */
    private JsonObject livePerformer(String publisherId) {
        for (Account account : accountsByName.values()) {
            for (JsonObject performer : account.performers) {
                if (livePerformers.contains(performer.get("id").getAsInt()) && string(performer, "screenName").equals(publisherId)) {
                    return performer;
                }
            }
        }
        return null;
    }

    private static JsonObject performer(Account account, Integer id) {
        if (id == null) return null;
        for (JsonObject performer : account.performers) {
            if (performer.get("id").getAsInt() == id) return performer;
        }
        return null;
    }

    /**
     * A performer's profile pictures: listed, added (cropping until checked), deleted, and the shown
     * one chosen: selecting a picture makes it the accepted one and the previous one inactive.
     */
    private void handleProfilePictures(HttpExchange exchange, String method, String[] parts, Account account)
            throws IOException {
        int performerId = Integer.parseInt(parts[0]);
        if (performer(account, performerId) == null) {
            send(exchange, 404, error("no such performer"));
            return;
        }
        List<JsonObject> pictures = account.profilePictures.computeIfAbsent(performerId, id -> new ArrayList<>());
        synchronized (pictures) {
            JsonObject picture = parts.length == 3 ? byId(pictures, parts[2]) : null;
            if (parts.length == 3 && picture == null) {
                send(exchange, 404, error("no such picture"));
                return;
            }
            if (method.equals("GET") && parts.length == 2) {
                // a picture whose file has arrived is cropped and waits for its check
                for (JsonObject uploaded : pictures) {
                    if ("cropping".equals(string(uploaded, "status")) && uploaded.has("uploadPath")
                            && uploadedBytes(uploaded) > 0) {
                        uploaded.addProperty("status", "pending");
                    }
                }
                JsonArray data = new JsonArray();
                pictures.forEach(data::add);
                sendData(exchange, 200, data);
            } else if (method.equals("POST") && parts.length == 2) {
                JsonObject created = new JsonObject();
                created.addProperty("id", "p" + (pictures.size() + 1) + "-" + System.nanoTime());
                created.addProperty("status", "cropping");
                JsonObject request = read(exchange).getAsJsonObject("data");
                created.add("category", request.get("category"));
                created.add("crops", request.has("crops") ? request.get("crops") : new JsonArray());
                created.add("versions", new JsonArray());
                created.addProperty("uploadUrl", newUpload(created, "profile-pictures"));
                pictures.add(0, created);
                sendData(exchange, 201, created);
            } else if (method.equals("PATCH") && parts.length == 3) {
                boolean selected = read(exchange).getAsJsonObject("patch").get("isSelected").getAsBoolean();
                String status = string(picture, "status");
                if (!"accepted".equals(status) && !"inactive".equals(status)) {
                    send(exchange, 422, error("only a checked picture can be shown"));
                    return;
                }
                if (selected) {
                    for (JsonObject other : pictures) {
                        if ("accepted".equals(string(other, "status"))) other.addProperty("status", "inactive");
                    }
                }
                picture.addProperty("status", selected ? "accepted" : "inactive");
                send(exchange, 204, null);
            } else if (method.equals("DELETE") && parts.length == 3) {
                pictures.remove(picture);
                send(exchange, 204, null);
            } else {
                send(exchange, 404, error("not found"));
            }
        }
    }

    private static final int MESSAGES_PAGE_SIZE = 20;

    /**
     * Adds a text that {@code sender} writes now to the thread's messages; it becomes the thread's last message. Other
     * kinds of message start as one and are given their type and fields.
     */
    private static JsonObject addText(JsonObject thread, List<JsonObject> messages, String text, JsonObject sender) {
        int id = 0;
        for (JsonObject kept : messages) id = Math.max(id, kept.get("id").getAsInt());
        JsonObject message = new JsonObject();
        message.addProperty("id", id + 1);
        message.add("threadId", thread.get("id"));
        message.addProperty("type", "text");
        message.addProperty("body", text);
        message.add("sender", sender);
        message.addProperty("createdAt", java.time.OffsetDateTime.now().withNano(0).toString());
        messages.add(message);
        thread.add("lastMessage", message);
        return message;
    }

    /** The active performer, as the sender of a message. */
    private JsonObject performerSender(Account account) {
        JsonObject performer = performer(account, account.activePerformerId);
        JsonObject sender = new JsonObject();
        sender.add("id", performer.get("id"));
        sender.add("name", performer.get("screenName"));
        sender.addProperty("type", "performer");
        return sender;
    }

    /** Takes {@code message} out of the thread; the thread's last message is then the one before it, if any. */
    private static void removeMessage(JsonObject thread, List<JsonObject> messages, JsonObject message) {
        messages.remove(message);
        if (messages.isEmpty()) thread.remove("lastMessage");
        else thread.add("lastMessage", messages.get(messages.size() - 1));
    }

    /** A thread's messages: listed newest first in pages, sent by the performer, marked read, deleted. */
    private void handleThread(HttpExchange exchange, String method, String[] parts, Account account) throws IOException {
        JsonObject thread = byId(account.threads.getOrDefault(account.activePerformerId, List.of()), parts[0]);
        if (thread != null && parts.length == 2 && parts[1].equals("read") && method.equals("PUT")) {
            thread.addProperty("unreadMessageCount", 0);
            send(exchange, 204, null);
            return;
        }
        // PUT blocks the thread's member, DELETE unblocks them
        if (thread != null && parts.length == 2 && parts[1].equals("block") && (method.equals("PUT") || method.equals("DELETE"))) {
            thread.addProperty("isBlocked", method.equals("PUT"));
            send(exchange, 204, null);
            return;
        }
        if (thread != null && parts.length == 1 && method.equals("DELETE")) {
            account.threads.get(account.activePerformerId).remove(thread);
            account.messages.remove(thread.get("id").getAsInt());
            send(exchange, 204, null);
            return;
        }
        if (thread != null && parts.length == 2 && parts[1].equals("upload-tokens") && method.equals("POST")) {
            sendData(exchange, 201, newMediaMessage(account, thread, read(exchange).getAsJsonObject("data")));
            return;
        }
        if (thread == null || parts.length < 2 || !parts[1].equals("messages")) {
            send(exchange, 404, error("no such thread"));
            return;
        }
        int threadId = thread.get("id").getAsInt();
        List<JsonObject> messages = account.messages.computeIfAbsent(threadId, id -> new ArrayList<>());
        synchronized (messages) {
            if (method.equals("GET") && parts.length == 2) {
                String cursor = query(exchange, "cursor");
                int from = cursor == null ? 0 : Integer.parseInt(cursor);
                JsonArray data = new JsonArray();
                for (int i = messages.size() - 1 - from; i >= 0 && data.size() < MESSAGES_PAGE_SIZE; i--) {
                    JsonObject item = new JsonObject();
                    item.add("id", messages.get(i).get("id"));
                    item.addProperty("uploadStatus", "SUCCESS");
                    item.add("message", messages.get(i));
                    data.add(item);
                }
                JsonObject meta = new JsonObject();
                int next = from + data.size();
                meta.addProperty("nextCursor", next < messages.size() ? String.valueOf(next) : null);
                JsonObject body = new JsonObject();
                body.add("data", data);
                body.add("meta", meta);
                send(exchange, 200, body);
            } else if (method.equals("POST") && parts.length == 2) {
                String text = string(read(exchange).getAsJsonObject("data"), "message");
                if (text == null || text.isBlank()) {
                    send(exchange, 422, error("message is required"));
                    return;
                }
                if (thread.get("isBlocked").getAsBoolean()) {
                    send(exchange, 403, error("the member is blocked"));
                    return;
                }
                sendData(exchange, 201, addText(thread, messages, text, performerSender(account)));
            } else if (parts.length >= 3 && indexOfId(messages, parts[2]) < 0) {
                send(exchange, 404, error("no such message"));
            } else if (method.equals("PUT") && parts.length == 4 && parts[3].equals("read")) {
                // what the member wrote after that message stays unread
                int unread = 0;
                for (int i = indexOfId(messages, parts[2]) + 1; i < messages.size(); i++) {
                    if ("member".equals(string(messages.get(i).getAsJsonObject("sender"), "type"))) unread++;
                }
                thread.addProperty("unreadMessageCount", unread);
                send(exchange, 204, null);
            } else if (method.equals("PUT") && parts.length == 4 && parts[3].equals("unsend")) {
                // only what the performer sent can be taken back
                JsonObject message = messages.get(indexOfId(messages, parts[2]));
                if (!"performer".equals(string(message.getAsJsonObject("sender"), "type"))) {
                    send(exchange, 403, error("only the performer's own messages can be unsent"));
                    return;
                }
                removeMessage(thread, messages, message);
                send(exchange, 204, null);
            } else if (method.equals("DELETE") && parts.length == 3) {
                removeMessage(thread, messages, messages.get(indexOfId(messages, parts[2])));
                send(exchange, 204, null);
            } else {
                send(exchange, 404, error("not found"));
            }
        }
    }

    /** Opens a thread with the member the request names, or answers the one already open with them. */
    private void createThread(HttpExchange exchange, Account account) throws IOException {
        JsonObject partner = read(exchange).getAsJsonObject("data").getAsJsonObject("partner");
        List<JsonObject> threads = account.threads.computeIfAbsent(account.activePerformerId, id -> new ArrayList<>());
        synchronized (threads) {
            for (JsonObject kept : threads) {
                JsonObject keptPartner = kept.getAsJsonObject("partner");
                if (keptPartner.get("id").equals(partner.get("id"))) {
                    sendData(exchange, 200, kept);
                    return;
                }
            }
            int id = 0;
            for (List<JsonObject> others : account.threads.values()) {
                for (JsonObject kept : others) id = Math.max(id, kept.get("id").getAsInt());
            }
            JsonObject thread = new JsonObject();
            thread.addProperty("id", id + 1);
            partner.addProperty("type", "member");
            thread.add("partner", partner);
            thread.addProperty("unreadMessageCount", 0);
            thread.addProperty("isDeleted", false);
            thread.addProperty("isBlocked", false);
            threads.add(0, thread);
            account.messages.put(id + 1, new ArrayList<>());
            sendData(exchange, 201, thread);
        }
    }

    /**
     * A media message (image, video or audio, with its price) that the performer sends in the thread: it is the
     * thread's newest message, its file read from the upload URL answered with it.
     */
    private JsonObject newMediaMessage(Account account, JsonObject thread, JsonObject request) {
        List<JsonObject> messages = account.messages.computeIfAbsent(thread.get("id").getAsInt(), id -> new ArrayList<>());
        synchronized (messages) {
            JsonObject message = addText(thread, messages, null, performerSender(account));
            String type = string(request, "type");
            message.addProperty("type", type);
            message.addProperty("price", request.has("price") ? request.get("price").getAsFloat() : 0f);
            message.addProperty("isPurchased", false);
            String uploadUrl = newUpload(message, "messages");
            JsonObject version = new JsonObject();
            version.addProperty("uri", uploadUrl);
            if (type.equals("audio")) {
                JsonArray versions = new JsonArray();
                versions.add(version);
                message.add("versions", versions);
            } else {
                JsonObject versions = new JsonObject();
                versions.add("mobile", version);
                message.add("versions", versions);
                JsonArray thumbnails = new JsonArray();
                thumbnails.add(version.deepCopy());
                message.add("thumbnails", thumbnails);
            }
            JsonObject token = new JsonObject();
            token.add("messageId", message.get("id"));
            token.add("threadId", thread.get("id"));
            token.addProperty("uploadUrl", uploadUrl);
            return token;
        }
    }

    /** A thread's messages, oldest first, as copies. */
    public List<JsonObject> threadMessages(int threadId) {
        List<JsonObject> copies = new ArrayList<>();
        for (Account account : accountsByName.values()) {
            List<JsonObject> messages = account.messages.get(threadId);
            if (messages == null) continue;
            synchronized (messages) {
                for (JsonObject message : messages) copies.add(message.deepCopy());
            }
        }
        return copies;
    }

    /** The bytes put to the upload URL of the story item at [index] of {@link #storyItems()}. */
    public byte[] storyItemFile(int index) {
        return uploads.get(string(storyItems().get(index), "uploadPath"));
    }

    /** The bytes put to a thread message's upload URL (none until its upload ends). */
    public byte[] messageFile(int threadId, int messageId) {
        for (Account account : accountsByName.values()) {
            List<JsonObject> messages = account.messages.get(threadId);
            if (messages == null) continue;
            JsonObject message = byId(messages, String.valueOf(messageId));
            if (message != null && message.has("uploadPath")) return uploads.get(string(message, "uploadPath"));
        }
        return null;
    }

    /** A performer's actions: listed, or one changed (its price, one of its options, and whether it is offered). */
    private void handleActions(HttpExchange exchange, String method, int performerId, Account account) throws IOException {
        List<JsonObject> actions = account.actions.get(performerId);
        if (performer(account, performerId) == null || actions == null) {
            send(exchange, 404, error("no such performer"));
            return;
        }
        if (method.equals("GET")) {
            JsonObject data = new JsonObject();
            JsonArray items = new JsonArray();
            actions.forEach(items::add);
            data.add("items", items);
            sendData(exchange, 200, data);
            return;
        }
        if (!method.equals("PATCH")) {
            send(exchange, 405, error("method not allowed"));
            return;
        }
        JsonObject change = read(exchange);
        JsonObject action = null;
        for (JsonObject candidate : actions) {
            if (change.has("actionId") && candidate.get("actionId").getAsInt() == change.get("actionId").getAsInt()) action = candidate;
        }
        if (action == null) {
            send(exchange, 404, error("no such action"));
            return;
        }
        if (change.has("price") && !change.get("price").isJsonNull()
                && !action.getAsJsonArray("priceOptions").contains(change.get("price"))) {
            send(exchange, 422, error("price is not one of the action's options"));
            return;
        }
        if (change.has("price") && !change.get("price").isJsonNull()) action.add("price", change.get("price"));
        if (change.has("status")) action.add("status", change.get("status"));
        action.addProperty("updatedAt", java.time.OffsetDateTime.now().withNano(0).toString());
        sendData(exchange, 200, action);
    }

    /** The position of the item with that id (as text) in items, or -1. */
    /**
     * Mass messages: the limit (sent this period against the performer's allowance), the
     * recipients (the thread partners and recommended members), attachments with their upload
     * URL, templates of a text and uploaded attachments, and the send to all recipients but the
     * excluded ones.
     */
    private void handleMassMessaging(HttpExchange exchange, String method, String[] parts, Account account) throws IOException {
        int performerId = Integer.parseInt(parts[0]);
        if (performer(account, performerId) == null) {
            send(exchange, 404, error("no such performer"));
            return;
        }
        String what = parts[1];
        List<Integer> recipients = new ArrayList<>();
        for (JsonObject thread : account.threads.getOrDefault(performerId, List.of())) {
            if (!thread.get("isBlocked").getAsBoolean()) recipients.add(thread.getAsJsonObject("partner").get("id").getAsInt());
        }
        for (JsonObject member : account.recommendedMembers.getOrDefault(performerId, List.of())) {
            if (!recipients.contains(member.get("id").getAsInt())) recipients.add(member.get("id").getAsInt());
        }
        long sent = account.massMessages.stream().filter(m -> m.get("performerId").getAsInt() == performerId).count();
        int limit = account.massMessageLimits.getOrDefault(performerId, 0);
        if (method.equals("GET") && what.equals("mass-messaging/limit")) {
            JsonObject data = new JsonObject();
            data.addProperty("sent", sent);
            data.addProperty("limit", limit);
            data.addProperty("until", "2027-01-01T00:00:00Z");
            sendData(exchange, 200, data);
        } else if (method.equals("GET") && what.equals("mass-messaging/recipients")) {
            JsonArray data = new JsonArray();
            for (int id : recipients) {
                JsonObject recipient = new JsonObject();
                recipient.addProperty("id", id);
                recipient.addProperty("displayName", string(members.get(String.valueOf(id)), "nick"));
                JsonObject thread = null;
                for (JsonObject candidate : account.threads.getOrDefault(performerId, List.of())) {
                    if (candidate.getAsJsonObject("partner").get("id").getAsInt() == id) thread = candidate;
                }
                if (thread != null) {
                    JsonObject last = thread.getAsJsonObject("lastMessage");
                    JsonObject threadInfo = new JsonObject();
                    threadInfo.addProperty("isRead", thread.get("unreadMessageCount").getAsInt() == 0);
                    JsonObject lastMessage = new JsonObject();
                    lastMessage.addProperty("type", string(last, "type"));
                    lastMessage.addProperty("text", string(last, "body"));
                    threadInfo.add("lastMessage", lastMessage);
                    recipient.add("thread", threadInfo);
                } else {
                    JsonObject interaction = new JsonObject();
                    interaction.addProperty("type", string(byId(account.recommendedMembers.get(performerId), String.valueOf(id)), "type"));
                    recipient.add("interaction", interaction);
                }
                data.add(recipient);
            }
            sendData(exchange, 200, data);
        } else if (method.equals("POST") && what.equals("attachments")) {
            JsonObject request = read(exchange);
            if (!request.has("mediaType") || !request.has("isPaid")) {
                send(exchange, 422, error("mediaType and isPaid are required"));
                return;
            }
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", account.attachments.size() + 1);
            attachment.addProperty("performerId", performerId);
            attachment.add("mediaType", request.get("mediaType"));
            attachment.add("isPaid", request.get("isPaid"));
            attachment.addProperty("broadcast", Boolean.parseBoolean(query(exchange, "broadcast")));
            String uploadUrl = newUpload(attachment, "attachments");
            account.attachments.add(attachment);
            JsonObject data = new JsonObject();
            data.add("id", attachment.get("id"));
            data.addProperty("uploadUrl", uploadUrl);
            sendData(exchange, 201, data);
        } else if (method.equals("POST") && what.equals("message-templates")) {
            JsonObject request = read(exchange);
            String text = string(request, "text");
            JsonArray attachmentIds = request.has("attachmentIds") ? request.getAsJsonArray("attachmentIds") : new JsonArray();
            if (text == null || text.trim().isEmpty()) {
                send(exchange, 422, error("a template needs a text"));
                return;
            }
            for (JsonElement id : attachmentIds) {
                JsonObject attachment = byId(account.attachments, id.getAsString());
                if (attachment == null || attachment.get("performerId").getAsInt() != performerId
                        || uploadedBytes(attachment) == 0) {
                    send(exchange, 422, error("attachment " + id + " is not an uploaded attachment of this performer"));
                    return;
                }
            }
            JsonObject template = new JsonObject();
            template.addProperty("id", account.templates.size() + 1);
            template.addProperty("performerId", performerId);
            template.addProperty("text", text);
            template.add("attachmentIds", attachmentIds);
            account.templates.add(template);
            sendData(exchange, 201, template);
        } else if (method.equals("POST") && what.equals("mass-messaging/messages")) {
            JsonObject request = read(exchange);
            JsonObject template = request.has("templateId") ? byId(account.templates, request.get("templateId").getAsString()) : null;
            if (template == null || template.get("performerId").getAsInt() != performerId) {
                send(exchange, 422, error("no such template"));
                return;
            }
            if (sent >= limit) {
                send(exchange, 422, error("the mass message limit is reached"));
                return;
            }
            JsonArray excluded = request.has("excludedRecipientIds") && !request.get("excludedRecipientIds").isJsonNull()
                    ? request.getAsJsonArray("excludedRecipientIds") : new JsonArray();
            JsonArray to = new JsonArray();
            for (int id : recipients) {
                if (!excluded.contains(new JsonPrimitive(id))) to.add(id);
            }
            JsonObject message = new JsonObject();
            message.addProperty("id", account.massMessages.size() + 1);
            message.addProperty("performerId", performerId);
            message.add("templateId", template.get("id"));
            message.add("price", request.get("price"));
            message.add("recipientIds", to);
            account.massMessages.add(message);
            JsonObject body = new JsonObject();
            body.add("id", message.get("id"));
            send(exchange, 201, body);
        } else {
            send(exchange, 404, error("no such endpoint: " + method + " " + String.join("/", parts)));
        }
    }

    /** Lets the seeded account's performer send this many mass messages (0: not enough followers). */
    public void setMassMessageLimit(int performerId, int limit) {
        accountsByName.get(USERNAME).massMessageLimits.put(performerId, limit);
    }

    /** The mass messages the seeded account sent, each with its template's text and attachments' bytes. */
    public List<JsonObject> massMessages() {
        Account account = accountsByName.get(USERNAME);
        List<JsonObject> sent = new ArrayList<>();
        for (JsonObject message : account.massMessages) {
            JsonObject copy = message.deepCopy();
            JsonObject template = byId(account.templates, message.get("templateId").getAsString());
            copy.add("text", template.get("text"));
            JsonArray sizes = new JsonArray();
            for (JsonElement id : template.getAsJsonArray("attachmentIds")) {
                sizes.add(uploadedBytes(byId(account.attachments, id.getAsString())));
            }
            copy.add("attachmentSizes", sizes);
            sent.add(copy);
        }
        return sent;
    }

    private static int indexOfId(List<JsonObject> items, String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).get("id").getAsString().equals(id)) return i;
        }
        return -1;
    }

    /** The item with that id (as text), or null. */
    private static JsonObject byId(List<JsonObject> items, String id) {
        int index = indexOfId(items, id);
        return index < 0 ? null : items.get(index);
    }

    /** A highlight as the server answers it: with its items of the given statuses, all of them when none is given. */
    private static JsonObject highlightAnswer(JsonObject highlight, List<String> statuses) {
        JsonObject answer = highlight.deepCopy();
        JsonArray items = new JsonArray();
        for (JsonElement item : highlight.getAsJsonArray("items")) {
            if (statuses.isEmpty() || statuses.contains(string(item.getAsJsonObject(), "status"))) items.add(item);
        }
        answer.add("items", items);
        return answer;
    }

    /**
     * A story item as the server answers it: its medium (the file put to its upload URL, served back there, once there
     * is one) and the seconds until it expires, a day after it was created.
     */
    private JsonObject storyItemAnswer(JsonObject item) {
        JsonObject answer = item.deepCopy();
        long age = java.time.Duration.between(java.time.OffsetDateTime.parse(string(item, "createdAt")), java.time.OffsetDateTime.now()).getSeconds();
        long expiresIn = Math.max(0, 24 * 3600 - age);
        JsonObject medium = new JsonObject();
        medium.add("type", item.get("type"));
        // an expired item's file is no longer served
        if (uploadedBytes(item) > 0 && expiresIn > 0) medium.add("contentUrl", item.get("uploadUrl"));
        JsonArray media = new JsonArray();
        media.add(medium);
        answer.add("media", media);
        answer.addProperty("expiresIn", expiresIn);
        return answer;
    }

    /**
     * An upload URL for {@code item}'s file, under {@code kind}: it keeps the bytes put to it, and the item keeps its
     * path as {@code uploadPath}.
     */
    private String newUpload(JsonObject item, String kind) {
        String uploadPath = "/uploads/" + kind + "/" + UUID.randomUUID();
        uploads.put(uploadPath, new byte[0]);
        item.addProperty("uploadPath", uploadPath);
        return baseUrl() + uploadPath.substring(1);
    }

    /** The story tags (categories) a story item can be posted under. */
    static final String STORY_TAGS = "[{\"id\":\"travel\",\"text\":\"Travel\",\"color\":\"#0E7490\"},"
            + "{\"id\":\"fitness\",\"text\":\"Fitness\",\"color\":\"#15803D\"},"
            + "{\"id\":\"backstage\",\"text\":\"Backstage\",\"color\":\"#7E22CE\"}]";

    /** Whether each of {@code ids} names a story tag. */
    private static boolean knownTags(JsonArray ids) {
        List<String> known = new ArrayList<>();
        JsonParser.parseString(STORY_TAGS).getAsJsonArray().forEach(tag -> known.add(string(tag.getAsJsonObject(), "id")));
        for (JsonElement id : ids) {
            if (!known.contains(id.getAsString())) return false;
        }
        return true;
    }

    /** How many bytes were put to {@code item}'s upload URL. */
    private int uploadedBytes(JsonObject item) {
        return uploads.get(string(item, "uploadPath")).length;
    }

    private static long unread(List<JsonObject> notifications) {
        return notifications.stream().filter(item -> !item.get("isRead").getAsBoolean()).count();
    }

    private static JsonObject notification(String type, java.time.OffsetDateTime createdAt, boolean read, String fields) {
        return JsonParser.parseString("{\"type\":\"" + type + "\",\"createdAt\":\"" + createdAt + "\",\"isRead\":" + read
                + (fields == null ? "" : "," + fields) + "}").getAsJsonObject();
    }

    private static <T> List<T> slice(List<T> items, int from, int count) {
        return items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
    }

    /** A query parameter of the request, decoded, or null. */
    private static String query(HttpExchange exchange, String name) throws IOException {
        List<String> values = queries(exchange, name);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Every value of the query parameter {@code name}, in order; a parameter without a value counts as "". */
    private static List<String> queries(HttpExchange exchange, String name) throws IOException {
        List<String> values = new ArrayList<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return values;
        for (String pair : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            if (java.net.URLDecoder.decode(parts[0], "UTF-8").equals(name)) {
                values.add(parts.length > 1 ? java.net.URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray errors(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        return errors;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.add("errors", errors(message));
        return body;
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** Answers with the API's usual envelope: {"data": data}. */
    /** The running game's requirements for each of the account's performers: each met when its current value reaches the required one. */
    private static JsonArray requirementStatuses(Account account) {
        JsonArray statuses = new JsonArray();
        for (JsonObject performer : account.performers) {
            List<Object[]> values = account.requirements.get(performer.get("id").getAsInt());
            if (account.game == null || values == null) continue;
            JsonArray requirements = new JsonArray();
            boolean all = true;
            for (Object[] value : values) {
                JsonObject requirement = new JsonObject();
                boolean met = (Long) value[2] >= (Long) value[1];
                all &= met;
                requirement.addProperty("type", (String) value[0]);
                requirement.addProperty("isSatisfied", met);
                JsonObject condition = new JsonObject();
                condition.addProperty("requiredValue", (Long) value[1]);
                condition.addProperty("currentValue", (Long) value[2]);
                requirement.add("condition", condition);
                requirements.add(requirement);
            }
            JsonObject status = new JsonObject();
            status.add("game", account.game);
            status.addProperty("isSatisfied", all);
            status.addProperty("performerId", performer.get("id").getAsString());
            status.add("requirements", requirements);
            statuses.add(status);
        }
        return statuses;
    }

    /** The game's competitors by points, best first, the first {@code limit} of them, and the given performer's own position. */
    private static JsonObject competitors(Account account, int performerId, int limit) {
        List<Object[]> ranked = new ArrayList<>(account.competitors);
        ranked.sort((a, b) -> Double.compare((Double) b[2], (Double) a[2]));
        JsonArray data = new JsonArray();
        JsonObject body = new JsonObject();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject position = new JsonObject();
            position.addProperty("position", i + 1);
            position.addProperty("creditReward", i < 3 ? 300 - 100 * i : 0);
            JsonObject points = new JsonObject();
            points.addProperty("points", (Double) ranked.get(i)[2]);
            position.add("competitor", points);
            JsonObject performer = new JsonObject();
            performer.addProperty("id", (Integer) ranked.get(i)[0]);
            performer.addProperty("displayName", (String) ranked.get(i)[1]);
            position.add("performer", performer);
            if (i < limit) data.add(position);
            if ((Integer) ranked.get(i)[0] == performerId) body.add("performerPosition", position);
        }
        body.add("data", data);
        return body;
    }

    /**
     * The performance report of the period from {@code from} to {@code to}, computed from the transactions in it: the
     * total earned with its trend (the total against that of the period as long before it), the earnings by kind with
     * their share, and the working time by kind of timed show with its share of the minutes.
     */
    private static JsonObject performanceReport(List<JsonObject> transactions, java.time.OffsetDateTime from, java.time.OffsetDateTime to) {
        java.time.OffsetDateTime before = from.minus(java.time.Duration.between(from, to));
        Map<String, Double> earnings = new java.util.LinkedHashMap<>();
        Map<String, Double> minutes = new java.util.LinkedHashMap<>();
        double total = 0;
        double previous = 0;
        for (JsonObject transaction : transactions) {
            java.time.OffsetDateTime time = java.time.OffsetDateTime.parse(string(transaction, "createdAt"));
            double amount = withExtras(transaction);
            if (!time.isBefore(before) && time.isBefore(from)) previous += amount;
            if (time.isBefore(from) || time.isAfter(to)) continue;
            total += amount;
            String kind = string(transaction, "pretenceName");
            earnings.merge(REPORT_KINDS.getOrDefault(kind, "other"), amount, Double::sum);
            int unitCount = transaction.get("unitCount").getAsInt();
            if (unitCount > 0) minutes.merge(kind.equals("private") ? "private" : "video_call", (double) unitCount, Double::sum);
        }
        JsonObject totalItem = new JsonObject();
        totalItem.addProperty("name", "total");
        totalItem.addProperty("value", total);
        if (previous > 0) totalItem.addProperty("trend", total / previous);
        JsonObject report = new JsonObject();
        report.add("totalEarnings", totalItem);
        report.add("earnings", shares(earnings, false));
        report.add("workingTime", shares(minutes, true));
        return report;
    }

    /**
     * A transaction as the reports answer it: its own fields, its amount with its extras, the performer's share of
     * it (the stand-in's fixed 50%), and the unit price of a timed show (its amount by its minutes).
     */
    private static JsonObject transactionAnswer(JsonObject transaction) {
        JsonObject answer = transaction.deepCopy();
        double amount = transaction.get("amount").getAsDouble();
        int minutes = transaction.get("unitCount").getAsInt();
        answer.addProperty("calculatedAmountWithChildren", withExtras(transaction));
        answer.addProperty("percentage", 0.5);
        answer.addProperty("unitPrice", minutes > 0 ? amount / minutes : amount);
        answer.addProperty("linkOriginatorId", "T-" + transaction.get("id").getAsInt());
        return answer;
    }

    /** A transaction's amount with its extras' ({@code children}). */
    private static double withExtras(JsonObject transaction) {
        double amount = transaction.get("amount").getAsDouble();
        for (JsonElement extra : transaction.getAsJsonArray("children")) amount += extra.getAsJsonObject().get("amount").getAsDouble();
        return amount;
    }

    /** The pretence group of a transaction's kind. */
    private static final Map<String, String> TRANSACTION_GROUPS = Map.of("paying message", "messaging", "private", "private_level_dependent",
            "video/voice call", "video_voice_call");

    /** The report's kind of earnings for a transaction's kind. */
    private static final Map<String, String> REPORT_KINDS = Map.of("paying message", "message", "private", "private",
            "video/voice call", "video_voice_call");

    /** Each kind's value and its share of the whole; with {@code valueIsShare} the value is the share too. */
    private static JsonArray shares(Map<String, Double> byKind, boolean valueIsShare) {
        double whole = byKind.values().stream().mapToDouble(Double::doubleValue).sum();
        JsonArray items = new JsonArray();
        byKind.forEach((kind, value) -> {
            JsonObject item = new JsonObject();
            item.addProperty("name", kind);
            item.addProperty("percentageOfTotal", value / whole);
            item.addProperty("value", valueIsShare ? value / whole : value);
            items.add(item);
        });
        return items;
    }

    private void sendData(HttpExchange exchange, int status, JsonElement data) throws IOException {
        JsonObject body = new JsonObject();
        body.add("data", data);
        send(exchange, status, body);
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer server = new StubServer(port).start();
        System.out.println("Stand-in server on " + server.baseUrl() + " (user " + USERNAME + ")");
    }
}
