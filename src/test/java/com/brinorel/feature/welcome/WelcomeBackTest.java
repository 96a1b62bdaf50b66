/*
 * Signs in, logs out through the main screen's confirmation dialog, then starts again from the
 * splash screen and expects welcome back rather than login. The helper returns that screen, so
 * each test can either sign in again or change account. The repeat test runs the logout cycle
 * twice. The second cycle starts from the main screen that the first re-sign-in opened, which
 * shows the saved account survives more than one logout.
 */
package com.brinorel.feature.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.splash.SplashActivity;
import com.brinorel.login.LoginActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** After each of the menu's logouts, the start offers the signed-in account again. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBackTest extends StubServerTest {

    /** Logs out from the main screen's menu and starts again; returns welcome back. */
    private WelcomeBackActivity welcomeBackAfterALogout(MainActivity main) throws Exception {
        // The positive button confirms the logout. Login must be the next started screen before
        // the splash screen is launched again.
        logoutConfirmation(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedScreen(100).getComponent().getClassName());

        // This is a fresh splash start with no intent. With the account still saved after the
        // logout, it must route to welcome back.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent welcome = nextStartedScreen(100);
        assertEquals(WelcomeBackActivity.class.getName(), welcome.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeBackActivity.class, welcome).setup().get();
    }

    @Test
    public void theSavedAccountSignsInAgainAfterEachLogout() throws Exception {
        // The first cycle starts from the main screen that sign-in returned. Its login button must
        // then open the main screen again.
        welcomeBackAfterALogout(signInFromTheStart()).findViewById(R.id.btnLogin).performClick();
        Intent main = nextStartedScreen(100);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        WelcomeBackActivity again = welcomeBackAfterALogout(Robolectric.buildActivity(MainActivity.class, main).setup().visible().get());
        assertEquals("Anna Rose", ((android.widget.TextView) again.findViewById(R.id.tvProfileName)).getText().toString());
        again.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedScreen(100).getComponent().getClassName());
    }

    @Test
    public void welcomeBacksLogoutRevokesTheTokensAndOpensLogin() throws Exception {
        WelcomeBackActivity screen = welcomeBackAfterALogout(signInFromTheStart());
        // The token is read before changing account, because the check at the end asks the server
        // whether this same token is still accepted.
        String token = graph.getSessionPersistenceHelper().getAuthData().getAccessToken();
        screen.findViewById(R.id.tvChangeAccount).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedScreen(100).getComponent().getClassName());
        assertFalse(server.acceptsToken(token));
    }
}
