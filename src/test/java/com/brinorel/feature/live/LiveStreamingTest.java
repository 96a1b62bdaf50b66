package com.brinorel.feature.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.brinorel.feature.live.streaming.LiveStreamingService;
import com.brinorel.feature.live.streaming.privat.PrivateLiveStreamingActivity;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import java.util.List;
import net.lanvarel.nanoStream.util.INsxEvent;
import net.lanvarel.nanoStream.util.NsxEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The live show, opened by the profile tab's Go live: the status toggle and a watcher's chat line go through the
 * stand-in's signalling, a line an admin pins shows and is unpinned, and the stream's start ends at the encoder's
 * licence, whose refusal the screen shows; from the state the screen has once an encoder reports started, battle mode
 * shows its description, a VIP show's pre-show starts with its settings and its goal shows the credits members give, a
 * hot show starts with its goal, the watcher list kicks a watcher, a watcher's surprise plays its animation, the
 * hot show is ended, and in a second one members' credits reach its goal.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest extends StubServerTest {

    private ActivityController<PrivateLiveStreamingActivity> liveScreen;

    /** Signs in, allows the cameras, and opens the live screen with the profile tab's Go live; it registers as a free show. */
    private PrivateLiveStreamingActivity openTheLiveScreen() throws Exception {
        signInWithPerformer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // the phone's back and front cameras
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.btnGoLive) != null && main.findViewById(R.id.btnGoLive).isShown());
        main.findViewById(R.id.btnGoLive).performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(PrivateLiveStreamingActivity.class.getName(), opened.getComponent().getClassName());
        liveScreen = Robolectric.buildActivity(PrivateLiveStreamingActivity.class, opened).setup().visible();
        PrivateLiveStreamingActivity live = liveScreen.get();
        waitFor(() -> server.liveStatuses().equals(List.of("FREE")));
        return live;
    }

    /**
     * Leaves the live screen, which aborts its bandwidth check: the check's callback is static, so one still running
     * would answer the next test's screen and start its encoder a second time.
     */
    @After
    public void leaveTheLiveScreen() {
        if (liveScreen != null) liveScreen.pause().stop().destroy();
    }

    @Test
    public void goLiveOpensTheLiveScreenWhoseStatusToggleAndChatGoThroughTheSignallingUntilTheLicenceRefusesTheStream() throws Exception {
        PrivateLiveStreamingActivity live = openTheLiveScreen();
        // the screen started the live service; the app swiped away, it clears the live's notifications and stops
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getComponent().getClassName().equals(LiveStreamingService.class.getName()));
        LiveStreamingService liveService = Robolectric.buildService(LiveStreamingService.class, service).create().get();
        graph.getNotificationCenter().showEndedNotification();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        liveService.onTaskRemoved(service);
        assertTrue(shadowOf(liveService).isStoppedBySelf() && shadowOf(notifications).size() == 0);

        RecyclerView toggle = live.findViewById(R.id.liveToggleView).findViewById(R.id.rvChatToggle);
        waitFor(() -> toggle.getChildCount() == 2);
        toggle.getChildAt(1).performClick();
        waitFor(() -> server.liveStatuses().equals(List.of("MEMBER"))
                && shows(live.findViewById(R.id.liveChatPagerView), live.getString(R.string.live_chat_status_member)));

        server.memberWritesInLive("Ben", "Hi Anna!");
        waitFor(() -> shows(live.findViewById(R.id.liveChatPagerView), "Ben: Hi Anna!"));

        // an admin pins the watcher's line: it shows on the screen under the chat; the performer's unpin takes it off
        // on the signalling and the screen
        server.adminPinsLiveMessage("Ben", "Hi Anna!");
        View pinned = live.findViewById(R.id.pinnedMessagesView);
        waitFor(() -> shows(pinned, "Ben: Hi Anna!") && pinned.getGlobalVisibleRect(new Rect()));
        ((ViewGroup) textView(pinned, "Ben: Hi Anna!").getParent()).getChildAt(1).performClick();
        waitFor(() -> server.livePinnedMessages().isEmpty() && !shows(pinned, "Ben: Hi Anna!"));

        // once the bandwidth check has measured the ingest, the encoder starts with the camera and microphone the
        // performer allows, and its licence is refused
        Thread.sleep(5000);
        dialogShowing("startRtmpStream - NsxException");

        // from the state the screen has once an encoder reports the stream started: the chat shows the watcher's line
        ShadowDialog.getLatestDialog().dismiss();
        live.onStreamStarted();
        assertTrue(live.findViewById(R.id.liveChatPagerView).isShown());
        waitFor(() -> shows(live.findViewById(R.id.liveChatPagerView), "Ben: Hi Anna!"));
        // the encoder's statistics: a bandwidth under the minimum shows the slow connection notice, enough hides it
        live.getPresenter().onStreamEvent(new NsxEvent(INsxEvent.TYPE_RTMP_STATISTICS, INsxEvent.CODE_RTMP_STATISTICS, 5, 0, 0, 0));
        assertTrue(live.findViewById(R.id.tvSlowConnection).isShown());
        live.getPresenter().onStreamEvent(new NsxEvent(INsxEvent.TYPE_RTMP_STATISTICS, INsxEvent.CODE_RTMP_STATISTICS, 500, 0, 0, 0));
        assertFalse(live.findViewById(R.id.tvSlowConnection).isShown());


        // battle mode's control shows its description over the show; done closes it and the side controls come back
        live.findViewById(R.id.vBattleModeTap).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION") != null
                && live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION").getView() != null);
        View battle = live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION").getView();
        assertTrue(shows(battle, "Battle mode") && !live.findViewById(R.id.liveSideControlsView).isShown());
        battle.findViewById(R.id.btnDone).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION") == null
                && live.findViewById(R.id.liveSideControlsView).isShown());
        // its description seen, the control still opens it
        live.findViewById(R.id.vBattleModeTap).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION") != null
                && live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION").getView() != null);
        live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION").getView().findViewById(R.id.btnDone).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("BATTLE_MODE_DESCRIPTION") == null);

        // the VIP show's control describes it and takes its settings; start begins its pre-show on the signalling
        live.findViewById(R.id.vVipShowTap).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("VIP_SHOW") != null
                && live.getSupportFragmentManager().findFragmentByTag("VIP_SHOW").getView() != null);
        View vip = live.getSupportFragmentManager().findFragmentByTag("VIP_SHOW").getView();
        waitFor(() -> vip.findViewById(R.id.btnVipShowSettings) != null);
        vip.findViewById(R.id.btnVipShowSettings).performClick();
        waitFor(() -> vip.findViewById(R.id.etVipDescription) != null);
        ((EditText) vip.findViewById(R.id.etVipDescription)).setText("A private dance");
        ((EditText) vip.findViewById(R.id.etVipCreditGoal)).setText("2000");
        ((EditText) vip.findViewById(R.id.etVipMinimumBuyIn)).setText("50");
        ((EditText) vip.findViewById(R.id.etVipPreShowLength)).setText("3");
        ((EditText) vip.findViewById(R.id.etVipShowLength)).setText("10");
        vip.findViewById(R.id.btnVipShowStart).performClick();
        waitFor(() -> server.liveVipShows().equals(List.of("goal 2000, buy-in 50, pre-show 3 min, show 10 min: A private dance"))
                && server.liveStatuses().equals(List.of("PRE_VIP_SHOW"))
                && live.getSupportFragmentManager().findFragmentByTag("VIP_SHOW") == null);
        // its goal shows, and the credits members give to it
        View vipGoal = live.findViewById(R.id.liveVipGoalView);
        waitFor(() -> shows(vipGoal, "2000") && vipGoal.isShown());
        server.memberGivesToVipShow(500);
        waitFor(() -> shows(vipGoal, "500"));

        // the hot show's control opens its settings: a credit goal and a length picked, what the performer shows
        // typed; the show starts on the signalling with its goal, and the screen lists its watchers
        server.memberWatchesLive("session-ben", "Ben");
        server.memberWatchesLive("session-carl", "Carl");
        View settings = hotShowSettingsWithGoalAndLength(live);
        assertTrue(shows(settings, "5 min"));
        // what the performer shows takes ten characters at least; shorter, start says so and sends nothing
        ((EditText) settings.findViewById(R.id.etDescription)).setText("A dance");
        settings.findViewById(R.id.btnDone).performClick();
        assertTrue(settings.findViewById(R.id.tvErrorMessage).isShown() && server.liveHotShows().isEmpty());
        ((EditText) settings.findViewById(R.id.etDescription)).setText("A dance for everyone");
        settings.findViewById(R.id.btnDone).performClick();
        waitFor(() -> server.liveHotShows().equals(List.of("1000: A dance for everyone")));
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("HOT_SHOW_SETTINGS") == null);

        // the watcher list that the started show opens: a watcher's menu kicks him out of the show
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("VIEWERS_LIST") != null);
        View watchers = live.getSupportFragmentManager().findFragmentByTag("VIEWERS_LIST").getView();
        waitFor(() -> textView(watchers, "Ben") != null && textView(watchers, "Carl") != null);
        assertEquals("2", ((TextView) live.findViewById(R.id.tvGuestCount)).getText().toString());
        textView(watchers, "Ben").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> server.liveWatchers().equals(List.of("Carl")) && textView(watchers, "Ben") == null);

        // a watcher's surprise plays its animation, fetched from the server, over the show with his text (and its
        // sound, a one-second clip to the device's player)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        server.memberSendsSurpriseInLive("Carl", "For you, Anna");
        waitFor(() -> live.findViewById(R.id.liveAnimationView).isShown() && shows(live.findViewById(R.id.liveAnimationView), "For you, Anna")
                && ((LottieAnimationView) live.findViewById(R.id.laSurprise)).getComposition() != null);

        // closing the watcher list (a tap beside it) brings the show's chat and controls back
        ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("VIEWERS_LIST")).getDialog().cancel();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("VIEWERS_LIST") == null
                && live.findViewById(R.id.liveChatPagerView).isShown() && live.findViewById(R.id.liveSideControlsView).isShown());

        // closing the screen while the hot show runs offers to end it; ending it stops it on the signalling
        live.findViewById(R.id.ivClose).performClick();
        View endHotShow = dialogShowing("End hot show");
        android.app.Dialog confirmation = ShadowDialog.getLatestDialog();
        textView(endHotShow, "End").performClick();
        waitFor(() -> server.liveHotShows().isEmpty());
        assertFalse(confirmation.isShowing());

        // in a second hot show (once the end reached the screen, whose side control reads as its reader sets it then),
        // members' credits reach the goal: the chat says so, the header counts the content's five minutes down under what
        // the performer shows, and the side control reads as the reader sets it
        waitFor(() -> shows(live.findViewById(R.id.liveSideControlsView), live.getString(R.string.live_floating_menu_end_hot_show)));
        View second = hotShowSettingsWithGoalAndLength(live);
        ((EditText) second.findViewById(R.id.etDescription)).setText("A song for everyone");
        second.findViewById(R.id.btnDone).performClick();
        waitFor(() -> server.liveHotShows().equals(List.of("1000: A song for everyone"))
                && live.getSupportFragmentManager().findFragmentByTag("VIEWERS_LIST") != null);
        ((DialogFragment) live.getSupportFragmentManager().findFragmentByTag("VIEWERS_LIST")).getDialog().cancel();
        server.memberGivesToHotShow("Carl", 1000);
        View header = live.findViewById(R.id.liveHeaderView);
        waitFor(() -> shows(live.findViewById(R.id.liveChatPagerView), live.getString(R.string.live_chat_goal_reached, ""))
                && shows(header, "A song for everyone")
                && ((TextView) header.findViewById(R.id.cLiveDuration)).getText().toString().matches("0[45]:\\d\\d left")
                && shows(live.findViewById(R.id.liveSideControlsView), live.getString(R.string.live_floating_menu_hot_show)));
    }

    /** Opens the hot show's settings panel from its side control; answers its view. */
    private static View openHotShowSettings(PrivateLiveStreamingActivity live) throws InterruptedException {
        live.findViewById(R.id.vHotShowTap).performClick();
        waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("HOT_SHOW_SETTINGS") != null);
        return live.getSupportFragmentManager().findFragmentByTag("HOT_SHOW_SETTINGS").getView();
    }

    /** Opens the hot show's settings from its side control and picks the second credit goal and the third length. */
    private static View hotShowSettingsWithGoalAndLength(PrivateLiveStreamingActivity live) throws InterruptedException {
        View settings = openHotShowSettings(live);
        waitFor(() -> settings.findViewById(R.id.tvGoalValue) != null);
        settings.findViewById(R.id.tvGoalValue).performClick();
        waitFor(() -> settings.findViewById(R.id.npPricePicker) != null);
        ((NumberPicker) settings.findViewById(R.id.npPricePicker)).setValue(1);
        settings.findViewById(R.id.btnSet).performClick();
        waitFor(() -> settings.findViewById(R.id.tvLengthValue) != null);
        settings.findViewById(R.id.tvLengthValue).performClick();
        waitFor(() -> settings.findViewById(R.id.npPricePicker) != null);
        ((NumberPicker) settings.findViewById(R.id.npPricePicker)).setValue(2);
        settings.findViewById(R.id.btnSet).performClick();
        waitFor(() -> settings.findViewById(R.id.etDescription) != null);
        return settings;
    }

    private static boolean shows(View view, String text) {
        return textView(view, text) != null;
    }

    /**
     * A member's game invitation opens the incoming panel with the game; play reaches the signalling and shows the
     * game's line, which the game's end takes off; another member's is declined from the decline panel; the side controls' game control sends the
     * performer's own invitation; after each panel the side controls are back, and the hot show's opens its settings.
     */
    @Test
    public void gameInvitationsArePlayedDeclinedAndSent() throws Exception {
        PrivateLiveStreamingActivity live = openTheLiveScreen();
        String game = live.getString(R.string.private_game_truth_or_dare_title);
        server.memberInvitesToGame("Ben");
        waitFor(() -> panel(live, "INCOMING_GAME_INVITATION") != null && shows(panel(live, "INCOMING_GAME_INVITATION"), game)
                && shows(panel(live, "INCOMING_GAME_INVITATION"), "Ben invites you to play"));
        panel(live, "INCOMING_GAME_INVITATION").findViewById(R.id.btnAccept).performClick();
        waitFor(() -> server.liveGameEvents().equals(List.of("privateGamesInvitationAccepted: truthOrDare (Ben)"))
                && panel(live, "INCOMING_GAME_INVITATION") == null
                && live.findViewById(R.id.privateGamePinnedMessagesView).isShown() && shows(live.findViewById(R.id.privateGamePinnedMessagesView), "Ben: " + game));
        // the member's game ends: its line goes and the side controls are back
        server.memberEndsGame("Ben");
        waitFor(() -> !live.findViewById(R.id.privateGamePinnedMessagesView).isShown() && live.findViewById(R.id.liveSideControlsView).isShown());

        server.memberInvitesToGame("Carl");
        waitFor(() -> panel(live, "INCOMING_GAME_INVITATION") != null && shows(panel(live, "INCOMING_GAME_INVITATION"), "Carl invites you to play"));
        panel(live, "INCOMING_GAME_INVITATION").findViewById(R.id.btnDecline).performClick();
        waitFor(() -> panel(live, "INCOMING_GAME_DECLINE") != null);
        panel(live, "INCOMING_GAME_DECLINE").findViewById(R.id.btnDecline).performClick();
        waitFor(() -> server.liveGameEvents().get(server.liveGameEvents().size() - 1).equals("privateGamesInvitationDeclined: truthOrDare (Carl)")
                && panel(live, "INCOMING_GAME_INVITATION") == null && panel(live, "INCOMING_GAME_DECLINE") == null);

        // each closed panel gives the side controls back; after the decline Game can be tapped again
        waitFor(() -> live.findViewById(R.id.liveSideControlsView).isShown() && live.findViewById(R.id.vPrivateGameTap).isEnabled());
        live.findViewById(R.id.vPrivateGameTap).performClick();
        waitFor(() -> panel(live, "SEND_GAME_INVITATION") != null && shows(panel(live, "SEND_GAME_INVITATION"), game));
        panel(live, "SEND_GAME_INVITATION").findViewById(R.id.btnSendInvitation).performClick();
        waitFor(() -> server.liveGameEvents().get(server.liveGameEvents().size() - 1).equals("privateGamesInvitationRequest: truthOrDare")
                && panel(live, "SEND_GAME_INVITATION") == null && live.findViewById(R.id.liveSideControlsView).isShown());
        openHotShowSettings(live);
    }

    /** The view of the live screen's panel {@code tag}, once shown; else null. */
    private static View panel(PrivateLiveStreamingActivity live, String tag) {
        androidx.fragment.app.Fragment panel = live.getSupportFragmentManager().findFragmentByTag(tag);
        return panel == null || !panel.isAdded() ? null : panel.getView();
    }

    /** The performer's line typed under the chat reaches the signalling and shows in the chat; an empty one is not sent. */
    @Test
    public void aLineThePerformerTypesInTheChatReachesTheSignalling() throws Exception {
        PrivateLiveStreamingActivity live = openTheLiveScreen();
        ((EditText) live.findViewById(R.id.etChatLine)).setText("Hello everyone");
        live.findViewById(R.id.btnSendChatLine).performClick();
        waitFor(() -> server.liveChatLines().equals(List.of("Hello everyone")) && shows(live.findViewById(R.id.liveChatPagerView),
                live.getString(R.string.live_messaging_performer_nickname) + ": Hello everyone"));

        ((EditText) live.findViewById(R.id.etChatLine)).setText("  ");
        live.findViewById(R.id.btnSendChatLine).performClick();
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("Hello everyone"), server.liveChatLines());
    }
}
