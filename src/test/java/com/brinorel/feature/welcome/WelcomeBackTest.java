package com.brinorel.feature.welcome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.brinorel.data.model.AuthData;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.splash.SplashActivity;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.modelcenter.R;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A saved account without a session: the start offers it, and it signs in again. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeBackTest extends StubServerTest {

    @Test
    public void theSavedAccountSignsInAgain() throws Exception {
        SessionPersistenceHelper session = graph.getSessionPersistenceHelper();
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        session.saveAuthData(new AuthData(session.getUserId(), session.getAccessToken(), session.getRefreshToken(),
                StubServer.PERFORMER_ID, "anna", "Anna", null));
        session.clearSession();

        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent welcome = nextStartedScreen(100);
        assertEquals(WelcomeBackActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeBackActivity screen = Robolectric.buildActivity(WelcomeBackActivity.class, welcome).setup().get();
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedScreen(100).getComponent().getClassName());
    }
}
