/*
 * Drives the main screen through Robolectric against the stub server after a performer sign-in,
 * touching only its views and the dialogs it shows. The menu icon opens a dialog whose entries
 * start screens, which are checked by the class name of the next started intent. The push test
 * toggles the server's refusal flag between a failed and a retried subscription. The profile test
 * selects a tab and compares the name on screen with the one in the menu dialog.
 */
package com.brinorel.feature.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.brinorel.feature.news.NewsActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.settings.SettingsActivity;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's menu entries open their screens; the profile tab names the performer; a failed push subscription
 * is offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends StubServerTest {

    @Test
    public void settingsAndInfoAndNewsOpenTheirScreens() throws Exception {
        signInWithPerformer();
        // setup() takes the activity through create, start and resume, so its menu icon exists
        // before the helper clicks it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(SettingsActivity.class.getName(), chooseFromMenu(main, R.id.tvSettings));
        assertEquals(NewsActivity.class.getName(), chooseFromMenu(main, R.id.tvInfoAndNews));
    }

    @Test
    public void aFailedPushSubscriptionShowsItsErrorWhoseRetrySubscribes() throws Exception {
        signInWithPerformer();
        // Refusal is switched on before the activity starts and the subscription runs, so the
        // first attempt fails and its error dialog is shown.
        server.refusePushSubscriptions(true);
        Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        subscribeToPushes();
        // The wait ends only when the newest dialog is an AlertDialog that is on screen, not
        // merely when some dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.pushSubscriptions().size());

        // Refusal is lifted before the retry button is clicked, so the new attempt that button
        // makes succeeds and the count can reach one.
        server.refusePushSubscriptions(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.pushSubscriptions().size() == 1);
    }

    @Test
    public void theProfileTabShowsThePerformersNameOnTheBarAndInTheMenu() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        TextView name = main.findViewById(R.id.tvProfileName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Anna Rose", name.getText().toString());
        // The same name must also appear in the dialog the menu icon opens.
        main.findViewById(R.id.ivMenu).performClick();
        assertEquals("Anna Rose", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPerformerName)).getText().toString());
    }

    /**
     * Opens the menu, clicks one entry in the dialog it shows and returns the class name of the
     * screen that entry started; each call opens the menu again, so successive calls act on the
     * newest dialog.
     */
    private String chooseFromMenu(MainActivity main, int entry) throws InterruptedException {
        main.findViewById(R.id.ivMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        return nextStartedScreen(20).getComponent().getClassName();
    }
}
