/*
 * Tests the go-live action requests two ways: directly through the graph's use cases and mapper,
 * and through the settings screen down to the action requests page. Each test signs in with the
 * login use case and then sets the active performer id before any action call. The page test takes
 * the page from the settings nav host's primary navigation fragment and reads row names from
 * laid-out views. It then opens a row's price dialog and drives a swipe with synthetic touch
 * events, confirming each change by fetching the actions again from the server.
 */
package com.brinorel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.settings.golive.actions.ActionRequestsSettingsFragment;
import com.brinorel.settings.golive.actions.mapping.Action;
import com.brinorel.settings.golive.actions.mapping.PatchActionBO;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import com.daimajia.swipe.SwipeLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.PerformerActionDTO;
import org.openapitools.client.models.PerformerPricingCreditDTO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The go-live settings' action requests: the performer's actions listed as rows, one changed on the server; the page's own controls. */
@RunWith(RobolectricTestRunner.class)
public class ActionRequestsTest extends StubServerTest {

    @Test
    public void actionsAreListedAndChangedOnTheServer() {
        // blockingGet waits for the sign-in, so the session exists before the performer id is
        // stored.
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        // the performer chosen after sign-in
        graph.getSessionPersistenceHelper().setActivePerformerId(StubServer.PERFORMER_ID);

        List<PerformerActionDTO> actions = graph.fetchActionsUseCase().createSingle().blockingGet();
        // The mapper needs the pricing unit to build the price options; Dance maps with four.
        Action.Detailed dance = graph.getActionMapper().toAction(actions.get(0), PerformerPricingCreditDTO.CREDIT);
        assertEquals("Dance", dance.getText());
        assertTrue(dance.isActive());
        assertEquals(4, dance.getPriceOptions().size());
        // Two of the fetched actions are active before the change.
        assertEquals(Integer.valueOf(2), graph.activeActionCountUseCase().createSingle().blockingGet());

        // a fractional price is sent without its fraction; the action is no longer offered
        PerformerActionDTO changed = graph.patchActionUseCase().createSingle(new PatchActionBO(1, 5.9f, false))
                .blockingGet().getData();
        // 5.9 comes back as 5, so the fraction is dropped and not rounded up to 6.
        assertEquals(Float.valueOf(5f), changed.getPrice());
        assertEquals(PerformerActionDTO.Status.DISABLED, changed.getStatus());
        // Turning the action off drops the active count from 2 to 1.
        assertEquals(Integer.valueOf(1), graph.activeActionCountUseCase().createSingle().blockingGet());
    }

    @Test
    public void thePageListsTheActionsAndItsRowsChangeThemOnTheServer() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        graph.getSessionPersistenceHelper().setActivePerformerId(StubServer.PERFORMER_ID);
        // Loads the active performer before the screen is built, so the settings pages can read
        // it.
        graph.getActivePerformerUseCase().createSingle().blockingGet();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        activity.findViewById(R.id.niGoLive).performClick();
        // Idling the main looper lets the navigation to the go-live page complete before its views
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // the row's hint shows the presenter's text
        TextView hint = activity.findViewById(R.id.tniActionRequests).findViewById(R.id.tvHint);
        waitFor(() -> hint.isShown() && hint.getText().toString().equals("Offer at least 5 actions so that members can request them in your live show"));
        activity.findViewById(R.id.tniActionRequests).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fSettingsNavHost);
        // The nav host's primary navigation fragment is the page currently shown.
        ActionRequestsSettingsFragment page = (ActionRequestsSettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        RecyclerView rows = page.requireView().findViewById(R.id.rvActions);
        // Six rows means every action is bound.
        waitFor(() -> actionNames(rows).size() == 6);
        // the offered ones, the newest change first, then those not offered, by name
        assertEquals(List.of("Wave", "Dance", "Blow a kiss", "Play a song", "Sing", "Tell a joke"), actionNames(rows));

        // Dance's row opens its prices (not offered first); the highest is chosen
        rows.findContainingItemView(textView(rows, "Dance")).findViewById(R.id.clRoot).performClick();
        AlertDialog prices = (AlertDialog) ShadowDialog.getLatestDialog();
        // Five entries: the not-offered one and Dance's four price options, so position 4 is the
        // last and highest price.
        assertEquals(5, prices.getListView().getCount());
        prices.getListView().performItemClick(null, 4, 4);
        // On the server Dance is index 0 and Wave index 2, though the page orders them
        // differently.
        waitFor(() -> actionOnServer(0).getPrice() == 20f);

        // Wave's row dragged open past half its "Turn off" and let go stops offering it
        swipeOpen(rows.findContainingItemView(textView(rows, "Wave")).findViewById(R.id.swipeLayout));
        waitFor(() -> actionOnServer(2).getStatus() == PerformerActionDTO.Status.DISABLED);
    }

    /** A finger on the row's right end, moved leftwards across most of the row, then lifted. */
    private static void swipeOpen(SwipeLayout row) {
        // One downTime ties every event into a single gesture, with each move 10 ms after the
        // last.
        long down = SystemClock.uptimeMillis();
        // step is a twelfth of the width, so ten moves travel ten twelfths, about 83% of the row,
        // starting 10 px inside its right end.
        float x = row.getWidth() - 10f, y = row.getHeight() / 2f, step = row.getWidth() / 12f;
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y, 0));
        }
        // The lift comes at 110 ms, where the last move ended, so the row is released without any
        // further travel.
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x - step * 10, y, 0));
        // Idling the main looper lets the released row settle and its listeners run before the
        // caller checks the server.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PerformerActionDTO actionOnServer(int index) {
        // Fetches afresh on each call, so a waitFor condition built on it sees server changes.
        return graph.fetchActionsUseCase().createSingle().blockingGet().get(index);
    }

    /** The names of the action rows laid out, top to bottom. */
    private static List<String> actionNames(RecyclerView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only laid-out rows with tvActionName count, so other rows are skipped and rows off
            // screen are missed.
            TextView name = rows.getChildAt(i).findViewById(R.id.tvActionName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
