package com.brinorel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import com.brinorel.stub.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import android.widget.EditText;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with Robolectric as its host (README, "Starting the app"): the stand-in server
 * runs, the App comes from the manifest, the launcher activity is launched and each screen it
 * opens follows, until none opens another. Prints the screen in front at each step and saves the
 * last one as target/start-screenshot.png. Run on its own (its name keeps it out of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0).start();
        System.setProperty("modelcenter.baseUrl", server.baseUrl());
        try {
            com.brinorel.stub.StubServerTest.giveTheDeviceItsId();
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent next = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Activity front = null;
            for (int step = 1; next != null && step <= 10; step++) {
                Class<? extends Activity> screen =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                front = Robolectric.buildActivity(screen, next).setup().get();
                waitForNextScreen();
                if (front instanceof LoginActivity && Boolean.getBoolean("start.signIn")
                        && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    // -Dstart.signIn=true: the seeded account is typed into the login form and sent
                    ((EditText) front.findViewById(R.id.etEmail)).setText(StubServer.USERNAME);
                    ((EditText) front.findViewById(R.id.etPassword)).setText(StubServer.PASSWORD);
                    front.findViewById(R.id.btnLogin).performClick();
                    System.out.println("start, step " + step + ": signing in as " + StubServer.USERNAME);
                    waitForNextScreen();
                }
                System.out.println("start, step " + step + ": " + front.getClass().getName() + " in front");
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            View root = front.getWindow().getDecorView().getRootView();
            Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(shot));
            File file = new File("target/start-screenshot.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: screenshot of " + front.getClass().getSimpleName() + " saved as " + file);
        } finally {
            System.clearProperty("modelcenter.baseUrl");
            server.stop();
        }
    }

    /** Lets the main looper and the app's network threads run until a screen opens another one (or 5 s pass). */
    private static void waitForNextScreen() throws InterruptedException {
        for (int i = 0; i < 50 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
