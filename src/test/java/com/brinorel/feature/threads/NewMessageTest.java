package com.brinorel.feature.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import com.brinorel.SystemShareManager;
import com.brinorel.feature.conversation.ConversationActivity;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.mystory.UploadMyStoryActivity;
import com.brinorel.feature.splash.SplashActivity;
import com.brinorel.feature.threads.newmessage.NewMessageActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture shared into the app from another app's share sheet: for a message, the main screen opens the new message screen, where its recipient is picked, and the conversation sends it; for a story, the story upload. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageTest extends StubServerTest {

    @Test
    public void aPictureSharedForAMessageOpensTheNewMessageScreenWhereASearchedMemberIsPicked() throws Exception {
        Intent opened = sharedFromAnotherApp("SplashWithMessageShareAlias");
        assertEquals(NewMessageActivity.class.getName(), opened.getComponent().getClassName());

        NewMessageActivity newMessage = Robolectric.buildActivity(NewMessageActivity.class, opened).setup().visible().get();
        // threads and recommended members at first, then those whose name has the search
        waitFor(() -> rowOf(newMessage.findViewById(R.id.rvThreads), "Ben") != null && rowOf(newMessage.findViewById(R.id.rvThreads), "Eve") != null);
        ((EditText) newMessage.findViewById(R.id.etSearch)).setText("car");
        waitFor(() -> rowOf(newMessage.findViewById(R.id.rvThreads), "Ben") == null && rowOf(newMessage.findViewById(R.id.rvThreads), "Carl") != null);
        assertNull(rowOf(newMessage.findViewById(R.id.rvThreads), "Eve"));

        rowOf(newMessage.findViewById(R.id.rvThreads), "Carl").performClick();
        Intent conversation = nextStartedScreen(20);
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertTrue(newMessage.isFinishing());
        batteryNotLow();
        networkConnected();
        Robolectric.buildActivity(ConversationActivity.class, conversation).setup();
        // the conversation takes the pending share, asks its price and sends the picture into Carl's thread
        assertEquals(SystemShareManager.ShareMode.DISABLED, graph.getSystemShareManager().getShareMode());
        dialogShowing("Send").findViewById(android.R.id.button1).performClick();
        waitFor(() -> server.threadMessages(2).stream().anyMatch(message -> message.has("type") && message.get("type").getAsString().equals("image")));
    }

    @Test
    public void aPictureSharedForAStoryOpensTheStoryUpload() throws Exception {
        Intent opened = sharedFromAnotherApp("SplashWithStoryShareAlias");
        assertEquals(UploadMyStoryActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A signed-in start through the app's share target {@code alias} with a gallery picture; returns what the main screen then opens. */
    private Intent sharedFromAnotherApp(String alias) throws Exception {
        signInWithPerformer();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture()))
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "com.brinorel.feature.splash." + alias));
        Robolectric.buildActivity(SplashActivity.class, share).setup();
        Intent main = nextStartedScreen(100);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup().visible();
        return nextStartedScreen(50);
    }
}
