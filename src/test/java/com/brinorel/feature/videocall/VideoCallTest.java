package com.brinorel.feature.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.airbnb.lottie.LottieAnimationView;
import com.brinorel.firebase.BrinoRelFirebaseMessagingService;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.firebase.messaging.FirebaseMessagingService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * A member's video call, from its push: the call's service rings it at the broker and its screen opens; the performer
 * answers, switches the microphone, sees the member's camera and surprise in the call's chat, and hangs up; a call is
 * declined, cancelled by the member, or turned down while another is under way; a push whose link names no call is
 * only reported.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends StubServerTest {

    @Test
    public void aCallIsAnsweredShowsItsChatAndIsHungUp() throws Exception {
        VideoCallActivity screen = ringingCallFrom("Ben");
        assertEquals("Ben", ((TextView) screen.findViewById(R.id.tvUserName)).getText().toString());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.btnAcceptCall).performClick();
        waitFor(() -> server.videoCalls().equals(List.of("call-1 Ben: in call")));
        waitFor(() -> screen.findViewById(R.id.inCall).isShown() && !screen.findViewById(R.id.incomingCall).isShown());
        assertEquals("In a call with Ben", ((TextView) screen.findViewById(R.id.tvCallStatus)).getText().toString());

        screen.findViewById(R.id.btnToggleMicrophone).performClick();
        waitFor(() -> chatLines(screen).contains("You muted your microphone"));
        assertEquals("Unmute", ((TextView) screen.findViewById(R.id.btnToggleMicrophone)).getText().toString());
        server.memberSwitchesInCall("call-1", "camera", false);
        waitFor(() -> chatLines(screen).contains("Ben turned the camera off"));
        server.memberSendsSurpriseInCall("call-1", "Ben", "For you");
        // the surprise plays its animation, fetched from the server, with the member's text, and hides when it ends
        waitFor(() -> ((LottieAnimationView) screen.findViewById(R.id.surpriseAnimationView)).getComposition() != null
                && ((TextView) screen.findViewById(R.id.tvSurpriseCustomText)).getText().toString().equals("For you"));
        waitFor(() -> !screen.findViewById(R.id.videoCallSurpriseView).isShown());
        assertEquals(3, chatLines(screen).size());

        screen.findViewById(R.id.btnEndCall).performClick();
        waitFor(() -> server.videoCalls().equals(List.of("call-1 Ben: ended by performer")));
        waitFor(screen::isFinishing);
        // each step reaches the log server with the call's id, uploaded once the call's events have stopped for 5 s
        waitFor(() -> server.videoCallLogs().contains("notice: Call answered. call-1") && server.videoCallLogs().contains("notice: End call. call-1"));
    }

    @Test
    public void aRingingCallIsDeclinedOrCancelledByTheMember() throws Exception {
        VideoCallActivity declined = ringingCallFrom("Ben");
        declined.findViewById(R.id.btnDeclineCall).performClick();
        waitFor(() -> server.videoCalls().get(0).equals("call-1 Ben: rejected"));
        waitFor(declined::isFinishing);

        VideoCallActivity cancelled = nextCallFrom("Eve");
        server.memberEndsCall("call-2");
        waitFor(cancelled::isFinishing);
        assertEquals("call-2 Eve: cancelled by member", server.videoCalls().get(1));
        waitFor(() -> server.videoCallLogs().contains("notice: Rejected arrived from the server. call-2"));
    }

    @Test
    public void aCallDuringAnotherIsTurnedDown() throws Exception {
        ringingCallFrom("Ben");
        server.memberCallsPerformer("Eve");
        deliverPushes(1);
        waitFor(() -> server.videoCalls().equals(List.of("call-1 Ben: ringing", "call-2 Eve: rejected: already in call")));
    }

    @Test
    public void aPushWhoseLinkNamesNoCallIsOnlyReported() throws Exception {
        signInWithPerformer();
        networkConnected();
        Intent received = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("type", "videoCall").putExtra("link", "videocall?accountId=101").putExtra("callerName", "Ben");
        Robolectric.buildService(BrinoRelFirebaseMessagingService.class, received).create().startCommand(0, 1);

        assertEquals(null, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
        waitFor(() -> server.videoCallLogs().stream().anyMatch(message -> message.startsWith("notice: VOIP Push Notification arrived")
                && message.endsWith("reason: malformedCallUrl")));
    }

    /** Signs in, subscribes to pushes and has {@code member} call; returns the call's screen once the call rings. */
    private VideoCallActivity ringingCallFrom(String member) throws Exception {
        // the main screen is in the foreground, so the ringing call opens its screen over it
        signInFromTheStart();
        subscribeToPushes();
        networkConnected();
        return nextCallFrom(member);
    }

    private VideoCallActivity nextCallFrom(String member) throws Exception {
        int sent = server.pushesTo(deviceToken()).size();
        server.memberCallsPerformer(member);
        deliverPushes(sent);
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoCallService.class.getName(), service.getComponent().getClassName());
        ServiceController<VideoCallService> started = Robolectric.buildService(VideoCallService.class, service).create().startCommand(0, 1);
        assertEquals(member, shadowOf(started.get()).getLastForegroundNotification().extras.getString(android.app.Notification.EXTRA_TITLE));
        Intent opened = nextStartedScreen(200);
        assertTrue("no screen opened; calls " + server.videoCalls() + ", call " + graph.getVideoCallManager().getState(), opened != null);
        assertEquals(VideoCallActivity.class.getName(), opened.getComponent().getClassName());
        VideoCallActivity screen = Robolectric.buildActivity(VideoCallActivity.class, opened).setup().visible().get();
        assertTrue(screen.findViewById(R.id.incomingCall).isShown());
        return screen;
    }

    /** The texts of the call's chat lines shown. */
    private static List<String> chatLines(VideoCallActivity screen) {
        RecyclerView chat = screen.findViewById(R.id.videoCallChatView);
        List<String> lines = new java.util.ArrayList<>();
        for (int i = 0; i < chat.getChildCount(); i++) {
            lines.add(((TextView) chat.getChildAt(i).findViewById(R.id.tvMessage)).getText().toString());
        }
        return lines;
    }
}
