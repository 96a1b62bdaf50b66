package com.brinorel.stub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.EditText;
import com.brinorel.App;
import com.brinorel.di2.AppGraph;
import com.brinorel.feature.conversation.ConversationActivity;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.splash.SplashActivity;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import org.junit.After;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Tests that run the app's graph against a fresh stand-in server, which the app's base URL setting points at. */
public abstract class StubServerTest {
    protected StubServer server;
    protected AppGraph graph;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0).start();
        System.setProperty("modelcenter.baseUrl", server.baseUrl());
        graph = ((App) RuntimeEnvironment.getApplication()).getGraph();
        giveTheDeviceItsId();
        // FileProvider keeps each authority's roots for the process, while each test has its own data directory
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** The host's part: a device has its id, which Robolectric leaves unset. */
    public static void giveTheDeviceItsId() {
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * Lets the main looper and the app's network threads run until a screen opens another one, or
     * {@code tries} times 50 ms pass; returns the opened screen's intent, or null.
     */
    protected Intent nextStartedScreen(int tries) throws InterruptedException {
        for (int i = 0; i < tries && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main looper and the app's threads run until the condition holds, 10 s at most, and asserts it then. */
    protected static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        org.junit.Assert.assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /** Signs the seeded account in with its performer active, as the login screen leaves it. */
    protected void signInWithPerformer() {
        graph.loginUseCase().createSingle(new com.brinorel.login.domain.model.LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        graph.getSessionPersistenceHelper().setActivePerformerId(StubServer.PERFORMER_ID);
        graph.getSessionPersistenceHelper().setActivePerformerScreenName(StubServer.PERFORMER_NAME);
    }

    /** The start, then the login screen's sign-in; returns the main screen once its socket has signed in. */
    protected MainActivity signInFromTheStart() throws Exception {
        // the start loads the app config, which names the messaging node, and opens the login screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent opened = nextStartedScreen(50);
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, opened).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(StubServer.USERNAME);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StubServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = nextStartedScreen(100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        // the socket signs in with a token the server issued for the performer
        waitFor(() -> server.messagingClients(StubServer.PERFORMER_ID) == 1);
        return main;
    }

    /** The menu's logout on the main screen, up to its confirmation dialog, which is returned unanswered. */
    protected static androidx.appcompat.app.AlertDialog logoutConfirmation(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.ivMenu).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btnLogout).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Taps the home tab's row of {@code member} on the main screen; returns the conversation it opens. */
    protected ConversationActivity openThread(MainActivity main, String member) throws Exception {
        return openThreadScreen(main, member).get();
    }

    /** The same, as the controller of the conversation it opens, for a test that drives its lifecycle. */
    protected org.robolectric.android.controller.ActivityController<ConversationActivity> openThreadScreen(MainActivity main, String member) throws Exception {
        waitFor(() -> rowOf(main.findViewById(R.id.vpPager), member) != null);
        rowOf(main.findViewById(R.id.vpPager), member).performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, opened).setup().visible();
    }

    /** The laid-out row that names {@code member} in any list below {@code view}, or null. */
    protected static android.view.View rowOf(android.view.View view, String member) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.tvUserName);
                if (name != null && member.contentEquals(name.getText()) && name.isShown()) return list.getChildAt(i);
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = rowOf(((android.view.ViewGroup) view).getChildAt(i), member);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of the list that holds {@code view}, or null. */
    protected static android.view.View shownRow(androidx.recyclerview.widget.RecyclerView list, int view) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(view) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Subscribes the signed-in performer to pushes, letting the main looper run until the app's call completes. */
    protected void subscribeToPushes() {
        io.reactivex.observers.TestObserver<Void> subscribing = graph.getPushSubscriptionService().subscribeMeToPush(null).test();
        // the subscription is delivered on the main thread: let its looper run until it completes
        for (int i = 0; i < 100 && subscribing.completions() == 0; i++) {
            subscribing.awaitTerminalEvent(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        subscribing.assertComplete();
    }

    /** The push token the messaging host keeps for this device. */
    protected static String deviceToken() {
        return com.google.firebase.iid.FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    /** Hands the messaging service the pushes sent to this device after the first {@code skipped}, as the messaging host does. */
    protected void deliverPushes(int skipped) {
        java.util.List<java.util.Map<String, String>> pushes = server.pushesTo(deviceToken());
        for (java.util.Map<String, String> push : pushes.subList(skipped, pushes.size())) {
            Intent received = new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_RECEIVE);
            push.forEach(received::putExtra);
            org.robolectric.Robolectric.buildService(com.brinorel.firebase.BrinoRelFirebaseMessagingService.class, received).create().startCommand(0, 1);
        }
    }

    @After
    public void stopServer() {
        System.clearProperty("modelcenter.baseUrl");
        server.stop();
    }

    /** The device's battery state, which the media compression waits for. */
    protected static void batteryNotLow() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** The device's camera app, answering {@code action} (a picture or a video capture), with the camera allowed. */
    protected static void deviceCamera(String action) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA);
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
    }

    /** The device's network, connected and validated, which the uploads wait for. */
    protected static void networkConnected() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    /** The first text (not a text field) below the given view that reads {@code text}, or null. */
    protected static android.view.View textView(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && !(view instanceof android.widget.EditText)
                && ((android.widget.TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the latest dialog is showing {@code text}, as {@link #waitFor} does; returns the dialog's views. */
    protected static android.view.View dialogShowing(String text) throws InterruptedException {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && textView(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The first list laid out on the screen (with a width) below the given view, or null. */
    protected static androidx.recyclerview.widget.RecyclerView shownList(android.view.View view) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView && view.getWidth() > 0) {
            return (androidx.recyclerview.widget.RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView found = shownList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A picture the device's gallery holds. */
    protected static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg());
        }
        return file;
    }

    protected static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
