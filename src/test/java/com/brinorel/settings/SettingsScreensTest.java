/*
 * Walks the settings screen to single pages and changes values through each page's presenter,
 * checking the results through the graph's repositories and APIs. Each test signs in with the
 * login use case, builds the settings activity and clicks a navigation item. It then idles the
 * main looper so the navigation completes, and takes the page from the nav host's primary
 * navigation fragment. Presenter calls finish asynchronously, so each test polls up to 50 times,
 * sleeping 100 ms and idling the main looper between reads, about five seconds in all, before its
 * final assertion.
 */
package com.brinorel.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.blocked.BlockedMemberFragment;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.settings.golive.GoLiveSettingsFragment;
import com.brinorel.settings.messenger.MessengerSettingsFragment;
import com.brinorel.settings.videocall.VideoCallSettingsFragment;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import com.brinorel.ui.view.item.PriceOption;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen as the graph builds it: from its root to the messenger page, where the message price is changed. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends StubServerTest {

    @Test
    public void theMessagePriceIsChangedFromTheMessengerPage() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        // Loads the active performer before the screen is built, so the messenger page can read
        // it.
        graph.getActivePerformerUseCase().createSingle().blockingGet();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        activity.findViewById(R.id.niMessenger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fSettingsNavHost);
        // The nav host's primary navigation fragment is the page the click navigated to.
        MessengerSettingsFragment messenger =
                (MessengerSettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        // Options follow the given prices in order, so index 2 is the 1.0 price.
        List<PriceOption> options = graph.getPricesMapper().mapPricesWithDefaultCredit(List.of(0.0, 0.5, 1.0, 2.0));
        messenger.presenter.onPriceSelected(options.get(2));
        // The loop ends as soon as the stored price is 1.0; if it never gets there, the assertion
        // below reports the last value read.
        for (int i = 0; i < 50 && graph.getAccountRepository().getPerformerPricing().blockingGet().getMessage().getPrice() != 1.0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Double.valueOf(1.0), graph.getAccountRepository().getPerformerPricing().blockingGet().getMessage().getPrice());
    }

    @Test
    public void videoCallsAreTurnedOffAndTheMinutePriceChangedFromTheVideoCallPage() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        // Video calls are turned on first, so turning them off is a real change the server must
        // record.
        graph.getAccountRepository().setVideoCallEnabled(true).blockingAwait();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.niVideoCall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fSettingsNavHost);
        VideoCallSettingsFragment page = (VideoCallSettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        page.presenter.setVideoCallEnabled(false);
        // Of 2, 3, 4 and 6, index 2 is 4.0.
        List<PriceOption> options = graph.getPricesMapper().mapPrices(List.of(2.0, 3.0, 4.0, 6.0), null);
        page.presenter.selectPrice(options.get(2));
        for (int i = 0; i < 50 && graph.getAccountRepository().getPerformerPricing().blockingGet().getVideoCall().getPrice() != 4.0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Double.valueOf(4.0), graph.getAccountRepository().getPerformerPricing().blockingGet().getVideoCall().getPrice());
        // The performer's video call must now read as disabled.
        assertFalse(graph.getAccountRepository().getMyActivePerformer().blockingGet().getVideoCall().isEnabled());
    }

    @Test
    public void aBlockedMemberIsListedAndUnblockedFromTheBlockedMembersPage() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        graph.getActivePerformerUseCase().createSingle().blockingGet();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.niMessenger).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The blocked members item lives on the messenger page, so the two clicks must come in
        // this order.
        activity.findViewById(R.id.niBlockedMembers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fSettingsNavHost);
        BlockedMemberFragment page = (BlockedMemberFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        RecyclerView list = page.requireView().findViewById(R.id.rvBockedMember);
        // The adapter may still be null before the first load, so both null and empty keep the
        // loop waiting.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Dora's thread (3) is the one blocked
        assertEquals(1, list.getAdapter().getItemCount());

        // Unblocks by the thread's id, 3.
        page.presenter.unblockMember(3);
        // Polls the blocked threads API directly until its first page comes back empty.
        for (int i = 0; i < 50 && !graph.getMessengerApi().v1MeActivePerformerBlockedThreadsGet(0, 20).blockingGet().getData().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, graph.getMessengerApi().v1MeActivePerformerBlockedThreadsGet(0, 20).blockingGet().getData().size());
    }

    @Test
    public void theLiveShowChargeIsChangedFromTheGoLivePage() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.niGoLive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fSettingsNavHost);
        GoLiveSettingsFragment page = (GoLiveSettingsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

        // Of 1, 2, 3 and 5, index 3 is 5.0.
        List<PriceOption> options = graph.getPricesMapper().mapPrices(List.of(1.0, 2.0, 3.0, 5.0), null);
        page.presenter.onPriceSelected(options.get(3));
        // The loop ends once the stored live show price reaches 5.0; otherwise the assertion below
        // reports the last value read.
        for (int i = 0; i < 50 && graph.getAccountRepository().getPerformerPricing().blockingGet().getLiveShow().getPrice() != 5.0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Double.valueOf(5.0), graph.getAccountRepository().getPerformerPricing().blockingGet().getLiveShow().getPrice());
    }
}
