package com.brinorel.feature.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import io.reactivex.Completable;
import io.reactivex.observers.TestObserver;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout as the main screen's presenter runs it on confirmation: the session ended (pushes unsubscribed, uploads
 * cleared, caches and session dropped), then the tokens it held revoked on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends StubServerTest {

    @Test
    public void logoutRevokesTheTokensAndEndsTheSession() throws Exception {
        SessionPersistenceHelper session = graph.getSessionPersistenceHelper();
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        session.setActivePerformerId(StubServer.PERFORMER_ID);
        TestObserver<Void> subscribing = graph.getPushSubscriptionService().subscribeMeToPush(null).test();
        for (int i = 0; i < 100 && subscribing.completions() == 0; i++) {
            subscribing.awaitTerminalEvent(50, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, server.pushSubscriptions().size());
        String token = session.getAccessToken();

        Completable revocation = graph.revokeTokensUseCase().createCompletable();
        graph.logoutUseCase().createCompletable().blockingAwait();
        revocation.blockingAwait();

        assertFalse(server.acceptsToken(token));
        assertTrue(server.pushSubscriptions().isEmpty());
        assertFalse(session.hasSession());
    }
}
