package com.brinorel.feature.awards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's contest icon opens the awards, which show how the performer stands against the game's requirements. */
@RunWith(RobolectricTestRunner.class)
public class AwardsScreenTest extends StubServerTest {

    @Test
    public void theContestIconShowsTheRequirementStatuses() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivContest).performClick();
        Intent next = nextStartedScreen(20);
        assertEquals(AwardsActivity.class.getName(), next.getComponent().getClassName());

        AwardsActivity awards = Robolectric.buildActivity(AwardsActivity.class, next).setup().get();
        ViewGroup rows = awards.findViewById(R.id.llRequirementContainer);
        for (int i = 0; i < 50 && rows.getChildCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the suspension check is the entry condition, not a row: the online time (half done) and the photo stories (done)
        assertEquals(2, rows.getChildCount());
        ProgressBar completion = awards.findViewById(R.id.pbCompletion);
        assertEquals(2, completion.getMax());
        assertEquals(1, completion.getProgress());
        // the loading cover is gone once they show
        assertFalse(awards.findViewById(R.id.flLoading).isShown());
    }
}
