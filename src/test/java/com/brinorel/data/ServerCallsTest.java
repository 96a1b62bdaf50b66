/*
 * Runs the app's start and sign-in use cases from the graph against the stub server and checks
 * what each call leaves behind: the session's user id, token and pricing, tokens the server still
 * accepts, stored push subscriptions, issued messaging tokens and reset requests. It also checks
 * how a failure maps to a domain error. graph, server and subscribeToPushes come from
 * StubServerTest.
 */
package com.brinorel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brinorel.core.domain.AuthenticationInvalid;
import com.brinorel.core.domain.MaintenanceError;
import com.brinorel.data.model.AppConfig;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.PerformerDTO;
import org.robolectric.RobolectricTestRunner;

/** The app's own Retrofit calls of the start and sign-in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest extends StubServerTest {
    @Test
    public void appConfigSignInAndPerformerLookup() {
        // Loading the config needs no sign-in; the stub serves "1.0.0" as the mandatory update and
        // its own messaging URL as the current node.
        AppConfig config = graph.appConfigUseCase().createSingle().blockingGet();
        assertEquals("1.0.0", config.getMandatoryUpdate());
        assertEquals(server.messagingUrl(), config.getCommon().getJaws().getUris().getCurrentNode());

        // The username carries a leading space, yet the sign-in must still store the stub's user
        // id and a token the server accepts.
        graph.loginUseCase().createSingle(new LoginParams(" " + StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        SessionPersistenceHelper session = graph.getSessionPersistenceHelper();
        assertEquals(Integer.valueOf(StubServer.USER_ID), session.getUserId());
        assertTrue(server.acceptsToken(session.getToken()));

        PerformerDTO performer = graph.getActivePerformerUseCase().createSingle().blockingGet();
        assertEquals(Integer.valueOf(StubServer.PERFORMER_ID), performer.getId());
        // the lookup keeps the performer, with its prices, in the session
        assertEquals(Double.valueOf(0.5), session.getPerformerPricing().getMessage().getPrice());
    }

    @Test
    public void revokedTokensAreNoLongerAccepted() {
        // The token is captured before revoking, so the very token issued at sign-in can be
        // checked against the server afterwards.
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        String token = graph.getSessionPersistenceHelper().getToken();
        graph.revokeTokensUseCase().createCompletable().blockingAwait();
        assertFalse(server.acceptsToken(token));
    }

    @Test
    public void wrongPasswordIsRefusedAndStartsNoSession() {
        try {
            // blockingGet surfaces the refused sign-in as a RuntimeException, and the error mapper
            // must turn it into the AuthenticationInvalid singleton, hence assertSame.
            graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, "wrong")).blockingGet();
            fail("signed in with a wrong password");
        } catch (RuntimeException e) {
            assertSame(AuthenticationInvalid.INSTANCE, graph.getErrorMapper().map(e));
        }
        assertEquals(null, graph.getSessionPersistenceHelper().getToken());
    }

    @Test
    public void pushSubscriptionIsStoredOnTheServerAndRemovedAgain() {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        // The active performer must be set before subscribing, because it becomes the
        // subscription's second identity.
        graph.getSessionPersistenceHelper().setActivePerformerId(StubServer.PERFORMER_ID);

        subscribeToPushes();
        assertEquals(1, server.pushSubscriptions().size());
        com.google.gson.JsonObject subscription = server.pushSubscriptions().values().iterator().next();
        // The identities are the signed-in user, then the active performer, compared as the JSON
        // array's string form.
        assertEquals("[\"user.7\",\"performer.101\"]", subscription.get("identities").toString());

        // the token travels encoded in the path; the server finds the subscription by it
        graph.getPushSubscriptionService().unsubscribeFromPush().blockingAwait();
        assertTrue(server.pushSubscriptions().isEmpty());
    }

    @Test
    public void messagingTokenIsIssuedForTheActivePerformer() {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        graph.getSessionPersistenceHelper().setActivePerformerId(StubServer.PERFORMER_ID);

        // The stub records which performer each messaging token was issued for, and it must be the
        // active performer set above.
        String token = graph.getJawsTokenUseCase().createSingle().blockingGet().getAccessToken();
        assertEquals(Integer.valueOf(StubServer.PERFORMER_ID), server.jawsTokenPerformer(token));
    }

    @Test
    public void forgottenPasswordAsksTheServerForAResetLink() {
        // The name is sent with a leading space, yet the server records exactly one reset for the
        // bare name, so the space is stripped before the call.
        graph.resetPasswordUseCase().createCompletable(" " + StubServer.USERNAME).blockingAwait();
        assertEquals(java.util.Collections.singletonList(StubServer.USERNAME), server.passwordResets());
    }

    @Test
    public void maintenanceAnswerBecomesMaintenanceError() {
        server.setMaintenanceUntil("2030-01-01T10:00:00Z");
        try {
            graph.appConfigUseCase().createSingle().blockingGet();
            fail("config loaded during maintenance");
        } catch (RuntimeException e) {
            // The error is mapped from the wrapped cause when blockingGet wrapped one, otherwise
            // from the thrown exception itself.
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            assertTrue(graph.getErrorMapper().map(cause) instanceof MaintenanceError);
            // The mapped error must carry its maintenance info, not just its kind.
            assertNotNull(((MaintenanceError) graph.getErrorMapper().map(cause)).getInfo());
        }
    }
}
