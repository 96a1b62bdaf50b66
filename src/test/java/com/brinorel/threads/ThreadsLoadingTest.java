/*
 * Tests the threads tab's use cases and mappers through the app graph inherited from
 * StubServerTest. Each test except one signs in with the seeded account first. The test without a
 * sign-in shows that the threads and recommendations are each returned as their own Error rather
 * than failing the whole Single. Results are read by casting to the Success subtypes, so a failed
 * source would end a test with a ClassCastException.
 */
package com.brinorel.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinorel.feature.threads.usecase.result.RecommendsResult;
import com.brinorel.feature.threads.usecase.result.ThreadsAndRecommendsResult;
import com.brinorel.feature.threads.usecase.result.ThreadsResult;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.model.threads.RecommendedViewModel;
import com.brinorel.model.threads.ThreadListItem;
import com.brinorel.model.threads.ThreadViewModel;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The threads tab's data: the performer's threads and recommended members, loaded and turned into list rows. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsLoadingTest extends StubServerTest {

    /**
     * Only logs in; unlike signInWithPerformer, it stores no active performer.
     */
    private void signIn() {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
    }

    @Test
    public void threadsAndRecommendationsBecomeListRows() {
        signIn();
        // An empty search string leaves the threads unfiltered, in contrast to the "car" search
        // below.
        ThreadsAndRecommendsResult result = graph.threadsAndRecommendsUseCase().createSingle("").blockingGet();

        // the blocked member's thread is left out; the newest thread comes first
        List<ThreadListItem> threads = graph.getThreadMapper().mapThreads(
                ((ThreadsResult.Success) result.getThreads()).getThreads());
        // Of the server's threads, only two remain once the blocked member's thread is left out.
        assertEquals(2, threads.size());
        ThreadViewModel ben = (ThreadViewModel) threads.get(0);
        assertEquals("Ben", ben.getUserName());
        assertEquals("Hi Anna!", ben.getLastMessage());
        assertTrue(ben.isUnread());
        assertEquals("3\uD83D\uDD25⌛", ben.getStreak());
        assertNull(ben.getInfoIconRes());
        ThreadViewModel carl = (ThreadViewModel) threads.get(1);
        assertFalse(carl.isUnread());
        // Carl's thread carries an icon, while Ben's, checked above, has none.
        assertEquals(Integer.valueOf(R.drawable.ic_message_surprise), carl.getInfoIconRes());

        List<ThreadListItem> recommended = graph.getMemberRecommendationMapper().mapRecommendedMembers(
                ((RecommendsResult.Success) result.getRecommendations()).getRecommendations());
        RecommendedViewModel eve = (RecommendedViewModel) recommended.get(0);
        assertEquals("Eve", eve.getUserName());
        assertEquals("Partner started following you", eve.getDescription());
        // The recommendation carries the member's loyalty level along with the description.
        assertEquals(2, eve.getLoyalty().getLevel());
    }

    @Test
    public void aSearchKeepsMatchingPartnersOnly() {
        signIn();
        ThreadsAndRecommendsResult result = graph.threadsAndRecommendsUseCase().createSingle("car").blockingGet();
        List<?> threads = ((ThreadsResult.Success) result.getThreads()).getThreads();
        // Only one thread matches "car", and no recommended member matches it at all.
        assertEquals(1, threads.size());
        assertTrue(((RecommendsResult.Success) result.getRecommendations()).getRecommendations().isEmpty());
    }

    @Test
    public void eachSourceFailsOnItsOwnWithoutASession() {
        // blockingGet returns normally here even though both sources fail.
        ThreadsAndRecommendsResult result = graph.threadsAndRecommendsUseCase().createSingle("").blockingGet();
        assertTrue(result.getThreads() instanceof ThreadsResult.Error);
        assertTrue(result.getRecommendations() instanceof RecommendsResult.Error);
    }

    @Test
    public void videoCallsTurnedOnAreKeptAndStreamed() {
        signIn();
        // The observer subscribes before the change, so every value the flag emits afterwards is
        // recorded.
        io.reactivex.observers.TestObserver<Boolean> states = graph.getAccountRepository().memberFlag().test();
        graph.getAccountRepository().setVideoCallEnabled(true).blockingAwait();
        assertTrue(graph.getAccountRepository().getMyActivePerformer().blockingGet().getVideoCall().isEnabled());
        states.assertValues(true, true);
    }

    @Test
    public void aDeletedThreadIsGoneAndABlockedMembersThreadIsLeftOut() {
        signIn();
        // The delete and block use cases each take a thread id; both calls must complete before
        // the list is loaded again.
        graph.deleteThreadUseCase().createCompletable(1).blockingAwait();
        graph.blockThreadUseCase().createCompletable(2).blockingAwait();

        ThreadsAndRecommendsResult result = graph.threadsAndRecommendsUseCase().createSingle("").blockingGet();
        // With one thread deleted and the other one's member blocked, mapping leaves no rows.
        assertTrue(graph.getThreadMapper().mapThreads(((ThreadsResult.Success) result.getThreads()).getThreads()).isEmpty());
        // the server has no thread 1 any more
        graph.deleteThreadUseCase().createCompletable(1).test().assertError(retrofit2.HttpException.class);
    }
}
