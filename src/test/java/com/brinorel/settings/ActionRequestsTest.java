package com.brinorel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.settings.golive.actions.mapping.Action;
import com.brinorel.settings.golive.actions.mapping.PatchActionBO;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.PerformerActionDTO;
import org.openapitools.client.models.PerformerPricingCreditDTO;
import org.robolectric.RobolectricTestRunner;

/** The go-live settings' action requests: the performer's actions listed as rows, one changed on the server. */
@RunWith(RobolectricTestRunner.class)
public class ActionRequestsTest extends StubServerTest {

    @Test
    public void actionsAreListedAndChangedOnTheServer() {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        // the performer chosen after sign-in
        graph.getSessionPersistenceHelper().setActivePerformerId(StubServer.PERFORMER_ID);

        List<PerformerActionDTO> actions = graph.fetchActionsUseCase().createSingle().blockingGet();
        Action.Detailed dance = graph.getActionMapper().toAction(actions.get(0), PerformerPricingCreditDTO.CREDIT);
        assertEquals("Dance", dance.getText());
        assertTrue(dance.isActive());
        assertEquals(4, dance.getPriceOptions().size());
        assertEquals(Integer.valueOf(2), graph.activeActionCountUseCase().createSingle().blockingGet());

        // a fractional price is sent without its fraction; the action is no longer offered
        PerformerActionDTO changed = graph.patchActionUseCase().createSingle(new PatchActionBO(1, 5.9f, false))
                .blockingGet().getData();
        assertEquals(Float.valueOf(5f), changed.getPrice());
        assertEquals(PerformerActionDTO.Status.DISABLED, changed.getStatus());
        assertEquals(Integer.valueOf(1), graph.activeActionCountUseCase().createSingle().blockingGet());
    }
}
