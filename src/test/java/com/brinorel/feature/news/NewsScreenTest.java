package com.brinorel.feature.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.login.domain.model.LoginParams;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Info and news, as the graph builds it: the news page by page (the loader row asks for the next), and searched. */
@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest extends StubServerTest {

    @Test
    public void theNewsAreListedPageByPageAndSearched() throws Exception {
        graph.loginUseCase().createSingle(new LoginParams(StubServer.USERNAME, StubServer.PASSWORD)).blockingGet();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNews);

        // two pages of two and one; the second one's loader row is gone
        waitForRows(list, 3);
        assertEquals(3, list.getAdapter().getItemCount());

        activity.presenter.search("payout");
        waitForRows(list, 1);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != rows; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
