package com.brinorel.feature.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import com.brinorel.feature.news.NewsActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.settings.SettingsActivity;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's menu entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends StubServerTest {

    @Test
    public void settingsAndInfoAndNewsOpenTheirScreens() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(SettingsActivity.class.getName(), chooseFromMenu(main, R.id.tvSettings));
        assertEquals(NewsActivity.class.getName(), chooseFromMenu(main, R.id.tvInfoAndNews));
    }

    private String chooseFromMenu(MainActivity main, int entry) throws InterruptedException {
        main.findViewById(R.id.ivMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        return nextStartedScreen(20).getComponent().getClassName();
    }
}
