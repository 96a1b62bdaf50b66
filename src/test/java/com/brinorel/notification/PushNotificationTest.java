/*
 * Drives the app's messaging service under Robolectric and checks what reaches the notification
 * shade and which screens its intents open. Most tests sign in through the inherited helpers. They
 * then either let the shared server produce a push and hand it over with deliverPushes, or build
 * the service directly from a hand-made receive or new-token intent and start one command. Every
 * assertion reads the notification manager's shadow through notifications(). A notification's
 * content intent is sent, the started screen's intent is read back, and that screen is then built
 * from the same intent.
 */
package com.brinorel.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.conversation.ConversationActivity;
import com.brinorel.firebase.BrinoRelFirebaseMessagingService;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.firebase.messaging.FirebaseMessagingService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages, handed to the app's messaging service as the device's messaging host delivers what the server
 * sent to the app's push token: a member's message shows as a notification that opens its conversation and
 * takes a direct reply; a new push token is subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends StubServerTest {

    @Test
    public void aMembersMessageShowsANotificationThatOpensItsConversation() throws Exception {
        // pushOfBensMessage already requires exactly one notification; the title must be the
        // sender's nick and the text the message body, as typed.
        Notification shown = pushOfBensMessage("Are you online tonight?");
        assertEquals("Ben", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you online tonight?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts a screen on the Robolectric application, and
        // nextStartedScreen reads that intent back so it can be checked and replayed.
        shown.contentIntent.send();
        Intent opened = nextStartedScreen(20);
        assertEquals(ConversationActivity.class.getName(), opened.getComponent().getClassName());
        // The conversation is built from the very intent the notification launched, so its title
        // and thread come only from the extras the push put there.
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, opened).setup().visible().get();
        assertEquals("Ben", ((android.widget.TextView) conversation.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        // Message rows bind after the thread loads, so the test waits for the last received row to
        // match instead of asserting at once.
        waitFor(() -> lastReceived(messages).equals("Are you online tonight?"));
    }

    @Test
    public void aDirectReplySendsTheTextIntoTheThreadAndRemovesTheNotification() throws Exception {
        // The first action is the direct reply, and its RemoteInput supplies the result key under
        // which the typed text travels.
        Notification.Action reply = pushOfBensMessage("Are you online tonight?").actions[0];

        Intent answer = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), "Yes, from nine");
        // addResultsToIntent stores the bundle where RemoteInput.getResultsFromIntent reads it; a
        // plain extra under the same key would not be found there.
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, typed);
        // Sending with a fill-in intent merges answer, and so the typed result, into the action's
        // pending intent.
        reply.actionIntent.send(RuntimeEnvironment.getApplication(), 0, answer);

        // After the reply, thread 1 holds three messages, so the reply is the last one, at index
        // 2.
        waitFor(() -> server.threadMessages(1).size() == 3);
        assertEquals("Yes, from nine", server.threadMessages(1).get(2).get("body").getAsString());
        // The notification must be cancelled once the reply goes out, leaving the shade empty.
        waitFor(() -> notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void aPushThatNamesNoThreadOpensTheMainScreen() throws Exception {
        signInWithPerformer();
        // Carries only a message id and a body, with no thread extras, so the service has no
        // conversation to point at.
        Intent received = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("google.message_id", "m-77").putExtra("body", "The December contest has started");
        // create then startCommand runs the service's intent handling once, with start id 1, just
        // as a delivered broadcast would reach it.
        Robolectric.buildService(BrinoRelFirebaseMessagingService.class, received).create().startCommand(0, 1);

        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
        // Actions may be null or empty when a notification has none, so both count as zero here.
        assertEquals(0, shown.actions == null ? 0 : shown.actions.length);
        shown.contentIntent.send();
        Intent opened = nextStartedScreen(20);
        assertEquals(com.brinorel.feature.main.MainActivity.class.getName(), opened.getComponent().getClassName());
        // The push's message id must reach the main screen as the pushId extra.
        assertEquals("m-77", opened.getStringExtra("pushId"));
    }

    @Test
    public void aNewPushTokenIsSubscribed() throws Exception {
        signInWithPerformer();
        // A new-token intent carrying the token extra; the service must subscribe that token with
        // the server.
        Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "renewed-token");
        Robolectric.buildService(BrinoRelFirebaseMessagingService.class, newToken).create().startCommand(0, 1);

        // Any stored subscription whose token matches passes, whatever other subscriptions the
        // server already holds.
        waitFor(() -> server.pushSubscriptions().values().stream()
                .anyMatch(subscription -> subscription.get("token").getAsString().equals("renewed-token")));
    }

    /** Ben writes {@code text} with the performer signed in and subscribed to pushes; returns the one notification it shows. */
    private Notification pushOfBensMessage(String text) throws Exception {
        signInWithPerformer();
        subscribeToPushes();
        server.memberWrites(1, text);
        deliverPushes(0);
        // Exactly one notification must be posted, so get(0) is the member's message and nothing
        // else.
        assertEquals(1, notifications().getAllNotifications().size());
        return notifications().getAllNotifications().get(0);
    }

    /**
     * Robolectric's shadow of the system notification manager records each notification posted, so
     * tests can read and count them.
     */
    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The text of the last received message the conversation shows, or "" while it shows none. */
    private static String lastReceived(RecyclerView messages) {
        // Starting from "" keeps a caller that waits for a given text waiting while no received
        // row has bound yet.
        String last = "";
        for (int i = 0; i < messages.getChildCount(); i++) {
            // Rows without tvReceivedBody, such as the performer's own messages, are skipped, and
            // the last received row laid out wins.
            TextView body = messages.getChildAt(i).findViewById(R.id.tvReceivedBody);
            if (body != null) last = body.getText().toString();
        }
        return last;
    }
}
