package com.brinorel.feature.performer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.splash.SplashActivity;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An account with two performers: the sign-in asks which one to use, and the menu's change account switches; the
 * messaging socket follows the performer in use.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformerSwitchTest extends StubServerTest {

    @Test
    public void theChosenPerformerIsActiveAndChangeAccountSwitchesToTheOther() throws Exception {
        // the start loads the app config (which names the messaging node) and opens the login screen
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStartedScreen(50)).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(StubServer.DUO_USERNAME);
        ((EditText) login.findViewById(R.id.etPassword)).setText(StubServer.PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        Intent selector = nextStartedScreen(100);
        assertEquals(PerformerSelectorActivity.class.getName(), selector.getComponent().getClassName());

        // the selector lists both; the second is chosen and confirmed
        PerformerSelectorActivity selecting = Robolectric.buildActivity(PerformerSelectorActivity.class, selector).setup().get();
        RecyclerView performers = selecting.findViewById(R.id.rvPerformers);
        rowsOf(performers, 2);
        assertEquals("Mia Star", ((TextView) performers.getChildAt(1).findViewById(R.id.tvSelectPerformerName)).getText().toString());
        performers.getChildAt(1).performClick();
        selecting.findViewById(R.id.btnConfirm).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedScreen(100).getComponent().getClassName());
        assertEquals(StubServer.DUO_PERFORMER_IDS[1], graph.getSessionPersistenceHelper().getActivePerformerId());
        assertEquals(Integer.valueOf(StubServer.DUO_PERFORMER_IDS[1]), server.activePerformer(StubServer.DUO_USERNAME));
        // the messaging socket signs in as the chosen performer
        waitFor(() -> server.messagingClients(StubServer.DUO_PERFORMER_IDS[1]) == 1);

        // change account: the one in use is active; tapping the other switches to it
        PerformerChangeActivity changing = Robolectric.buildActivity(PerformerChangeActivity.class,
                PerformerChangeActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView accounts = changing.findViewById(R.id.rvPerformers);
        rowsOf(accounts, 2);
        assertEquals(changing.getString(R.string.performer_status_active),
                ((TextView) accounts.getChildAt(1).findViewById(R.id.tvStatus)).getText().toString());
        accounts.getChildAt(1).performClick();
        assertEquals(null, nextStartedScreen(10));
        accounts.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedScreen(100).getComponent().getClassName());
        assertEquals(StubServer.DUO_PERFORMER_IDS[0], graph.getSessionPersistenceHelper().getActivePerformerId());
        assertEquals(Integer.valueOf(StubServer.DUO_PERFORMER_IDS[0]), server.activePerformer(StubServer.DUO_USERNAME));
        // and reconnects as the other
        waitFor(() -> server.messagingClients(StubServer.DUO_PERFORMER_IDS[0]) == 1
                && server.messagingClients(StubServer.DUO_PERFORMER_IDS[1]) == 0);
    }

    /** Lets the list load until it shows count rows, then lays them out. */
    private static void rowsOf(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter().getItemCount() != count || list.getChildCount() != count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        assertEquals(count, list.getChildCount());
    }
}
