/*
 * Signs a performer in, builds the main screen as visible and polls until its pager shows a thread
 * list with at least two laid-out rows. It then checks the list's height, its adapter count and
 * the name on each row in order.
 */
package com.brinorel.feature.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen after sign-in: its home tab shows the signed-in performer's threads as rows one can see. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTabTest extends StubServerTest {

    @Test
    public void theHomeTabShowsThePerformersThreads() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        RecyclerView list = null;
        // This runs for at most 50 rounds, each with 100 ms of real sleep and 100 ms of
        // main-looper time, so about 5 s of sleep in all. It stops as soon as a shown list has two
        // children, so the checks below see rows that are already laid out.
        for (int i = 0; i < 50 && (list == null || list.getChildCount() < 2); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = shownList(main.findViewById(R.id.vpPager));
        }
        // A null list here means that no round of the loop found a list in the pager.
        assertNotNull(list);
        assertTrue("the thread list has a height", list.getHeight() > 0);
        // Ben and Carl; Dora's thread is blocked
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        // This walks the laid-out children, not the adapter's items, so only rows that were
        // actually bound and measured are compared.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertTrue("row " + i + " has a height", row.getHeight() > 0);
            names.add(((TextView) row.findViewById(R.id.tvUserName)).getText().toString());
        }
        assertEquals(List.of("Ben", "Carl"), names);
    }
}
