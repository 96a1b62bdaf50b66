/*
 * Checks the main screen's notification history tab against the notifications held by the shared
 * server. signInAndOpenTheTab signs in, builds the main screen, selects the tab and waits for
 * seven rows. texts() reads every row by creating and binding a fresh view holder through the
 * adapter, so its result does not depend on scrolling. Clicks go through the view holder found
 * after scrolling to the row and idling the main looper, and the screen that click starts is read
 * back through nextStartedScreen.
 */
package com.brinorel.notificationhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.conversation.ConversationActivity;
import com.brinorel.feature.conversation.PictureViewerActivity;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's notification history tab: the stand-in's notifications under their sections, marked read, a row opening what it names. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest extends StubServerTest {

    @Test
    public void theTabListsTheNotificationsMarksThemReadAndOpensAMembersConversation() throws Exception {
        MainActivity main = signInAndOpenTheTab();
        RecyclerView list = main.findViewById(R.id.rvNotifications);
        // Seven rows: the two section headers and five notifications. The formatted ones are built
        // from the app's string resources, so the check follows their wording.
        assertEquals(List.of("New", "Ben subscribed to you", "Earlier", "Eve added you to the favourites",
                main.getString(R.string.notification_history_image_folder_subscribed, "Carl"), "Your profile picture was accepted",
                main.getString(R.string.notification_history_competitor_rewarded_messages_game, "50")),
                texts(list));
        // Marking the notifications read happens on the server after the list is shown, hence the
        // wait for the unread count to reach 0.
        waitFor(() -> server.unreadNotifications() == 0);

        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, so the list
        // scrolls there and the main looper is idled to run that layout first.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent conversation = nextStartedScreen(20);
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        // The default of 0 makes a missing thread id fail the check instead of passing by
        // accident.
        assertEquals(1, conversation.getIntExtra(ConversationActivity.IntentFactory.EXTRA_THREAD_ID, 0));
        assertEquals("Ben", conversation.getStringExtra(ConversationActivity.IntentFactory.EXTRA_MEMBER_NICK));
    }

    @Test
    public void anImageFolderBoughtOpensItsPictureInTheViewer() throws Exception {
        MainActivity main = signInAndOpenTheTab();
        RecyclerView list = main.findViewById(R.id.rvNotifications);
        // Position 4 is the image folder row: 0 New, 1 and 3 notifications, 2 Earlier, 4 the
        // folder.
        list.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Intent viewer = nextStartedScreen(20);
        assertEquals(PictureViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("https://media.example/folders/7/1.jpg", viewer.getStringExtra("KEY_MEDIA_URL"));
        PictureViewerActivity screen = Robolectric.buildActivity(PictureViewerActivity.class, viewer).setup().get();
        // The viewer's close button must finish the screen.
        screen.findViewById(R.id.ivClose).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Signs in, selects the tab and waits until its page is listed under its sections. */
    private MainActivity signInAndOpenTheTab() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(3).select();
        // The page's view appears only after the selected tab's page is created, so the lookup
        // waits for it.
        waitFor(() -> main.findViewById(R.id.rvNotifications) != null);
        RecyclerView list = main.findViewById(R.id.rvNotifications);
        // Seven rows means both headers and all five notifications are bound; fewer means the page
        // is still loading.
        waitFor(() -> texts(list).size() == 7);
        return main;
    }

    /** Each row's text, as the list's adapter binds it; null for the loader row while more pages remain. */
    @SuppressWarnings("unchecked")
    private static List<String> texts(RecyclerView list) {
        // The raw cast lets createViewHolder and bindViewHolder be called with the adapter's own
        // holder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // Type 2 is the loader row, which has no text to read and is recorded as null.
            if (type == 2) {
                texts.add(null);
                continue;
            }
            // A fresh holder per position reads rows that are not laid out as well, whatever the
            // scroll position.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(holder, i);
            // A row whose whole view is a TextView is read directly; any other row keeps its text
            // in tvText.
            TextView text = holder.itemView instanceof TextView ? (TextView) holder.itemView : holder.itemView.findViewById(R.id.tvText);
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
