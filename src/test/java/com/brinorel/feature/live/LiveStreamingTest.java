package com.brinorel.feature.live;

import static org.junit.Assert.assertTrue;

import com.brinorel.feature.live.streaming.LiveStreamingUi;
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivity;
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingPresenter;
import com.brinorel.stub.StubServerTest;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live show's presenter as the graph builds it for the live screen, against the stand-in's signalling. The
 * screen's layout can't be shown yet (its chat pager has no presenter in the build), so the screen's part is a
 * recording of the calls the presenter makes on it: the stream resource is fetched, the signalling accepts the show,
 * which starts members-only and is set free, the bandwidth check measures the RTMP ingest and the resource is handed
 * to the screen to stream; a chat message sent reaches the signalling.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest extends StubServerTest {

    @Test
    public void theShowIsAcceptedSetFreeCheckedAndStreamedAndItsChatReachesTheSignalling() throws Exception {
        signInWithPerformer();
        PrivateLiveStreamingActivity screen = Robolectric.buildActivity(PrivateLiveStreamingActivity.class).get();
        graph.inject(screen);
        PrivateLiveStreamingPresenter presenter = screen.getPresenter();
        List<String> calls = new CopyOnWriteArrayList<>();
        LiveStreamingUi view = (LiveStreamingUi) Proxy.newProxyInstance(LiveStreamingUi.class.getClassLoader(),
                new Class<?>[] {LiveStreamingUi.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("getContext") ? RuntimeEnvironment.getApplication() : null;
                });
        presenter.attach(view, null);
        presenter.create();

        waitFor(() -> server.liveStatuses().equals(List.of("FREE")));
        // the bandwidth check runs for six seconds before the resource goes to the screen
        Thread.sleep(5000);
        waitFor(() -> calls.contains("showStreamResource"));
        assertTrue(calls.contains("setVideoSize"));

        presenter.sendMessage("Hello everyone");
        waitFor(() -> server.liveChatLines().equals(List.of("Hello everyone")));
        presenter.destroy();
    }
}
