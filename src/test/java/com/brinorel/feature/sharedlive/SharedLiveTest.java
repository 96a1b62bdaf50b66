package com.brinorel.feature.sharedlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shared live, opened from the profile page's Go live: once its signaller has logged in to the broker, the
 * side controls offer the invitation, whose sheet lists the performers live now; the one invited answers through
 * the broker stand-in, and the partner who joined is removed again. The media service (WebRTC capture and peer
 * connections, native code this host can't load) is not bound here, so no media flows.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedLiveTest extends StubServerTest {

    @Test
    public void aPerformerInvitedFromTheSharedLiveJoinsAndIsRemoved() throws Exception {
        SharedLiveActivity live = openTheSharedLive();
        View invite = live.findViewById(R.id.vInviteTap);
        waitFor(invite::isShown);

        RecyclerView performers = inviteSheet(live);
        waitFor(() -> names(performers).equals(List.of("Luna Sky", "Mia Star")));
        performers.getChildAt(0).findViewById(R.id.btnInvite).performClick();
        waitFor(() -> server.sharedLiveInvitations().equals(List.of("LunaSky: pending")) && !invite.isShown());

        server.performerAnswersSharedLiveInvitation("LunaSky", true);
        TextView quality = live.findViewById(R.id.qualityView);
        waitFor(() -> quality.getText().toString().equals("LunaSky") && live.findViewById(R.id.vRemoveTap).isShown());

        live.findViewById(R.id.vRemoveTap).performClick();
        textView(dialogShowing("Remove LunaSky from your shared live?"), "Remove").performClick();
        waitFor(() -> server.sharedLiveInvitations().equals(List.of("LunaSky: left")) && invite.isShown());
    }

    @Test
    public void aDeclinedInvitationIsToldAndCanBeSentAgain() throws Exception {
        SharedLiveActivity live = openTheSharedLive();
        View invite = live.findViewById(R.id.vInviteTap);
        waitFor(invite::isShown);
        RecyclerView performers = inviteSheet(live);
        waitFor(() -> names(performers).size() == 2);
        performers.getChildAt(1).findViewById(R.id.btnInvite).performClick();
        waitFor(() -> server.sharedLiveInvitations().equals(List.of("MiaStar: pending")));

        server.performerAnswersSharedLiveInvitation("MiaStar", false);
        dialogShowing("MiaStar declined the invitation.");
        assertEquals(List.of("MiaStar: declined"), server.sharedLiveInvitations());
        waitFor(invite::isShown);
        assertFalse(live.findViewById(R.id.vRemoveTap).isShown());
    }

    @Test
    public void anInvitationFromAnotherPerformerIsAcceptedAndTheLiveIsEnded() throws Exception {
        SharedLiveActivity live = openTheSharedLive();
        waitFor(live.findViewById(R.id.vInviteTap)::isShown);
        server.performerInvitesToSharedLive("MiaStar");
        dialogShowing("MiaStar invites you to share the live.");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAcceptInvite).performClick();
        TextView quality = live.findViewById(R.id.qualityView);
        waitFor(() -> server.sharedLiveInvitations().equals(List.of("from MiaStar: joined")) && quality.getText().toString().equals("MiaStar"));

        // closing asks first; ending leaves the share and closes the screen
        live.findViewById(R.id.ivClose).performClick();
        textView(dialogShowing("The live ends for everyone watching."), "End").performClick();
        waitFor(() -> server.sharedLiveInvitations().equals(List.of("from MiaStar: left")) && live.isFinishing());
    }

    /** The signaller logs out while its broker is still there, as ending the live does, so nothing of it outlives the test. */
    @org.junit.After
    public void endTheLive() {
        graph.getSharedLiveManager().endLive(false);
    }

    /** Signs in from the start (whose app config names the broker) and opens the shared live from the profile page. */
    private SharedLiveActivity openTheSharedLive() throws Exception {
        // a live runs online; the shared live's log uploads wait for the network, and WorkManager, which outlives the
        // test, keeps following the network from here
        networkConnected();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, SharedLiveService.class));
        graph.getRemoteConfigManager();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("oneof_profile_page_with_my_story_categories_and_highlights", true,
                "go_live_feature_enabled", true, "shared_live_feature_enabled", true, "shared_live_invite_enabled", true));
        MainActivity main = signInFromTheStart();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.btnProfileGoLiveButton) != null && main.findViewById(R.id.btnProfileGoLiveButton).isShown());
        main.findViewById(R.id.btnProfileGoLiveButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.vMultiTapArea).performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(SharedLiveActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SharedLiveActivity.class, opened).setup().visible().get();
    }

    /** Taps the side controls' invite and answers the invitation sheet's list. */
    private static RecyclerView inviteSheet(SharedLiveActivity live) throws Exception {
        live.findViewById(R.id.vInviteTap).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvList) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }
}
