package com.brinorel.notificationhistory;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.conversation.ConversationActivity;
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

/** The main screen's notification history tab: the stand-in's notifications page by page under their sections, marked read, a member's opening the conversation. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHistoryTest extends StubServerTest {

    @Test
    public void theTabListsTheNotificationsMarksThemReadAndOpensAMembersConversation() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(3).select();
        waitFor(() -> main.findViewById(R.id.rvNotifications) != null);
        RecyclerView list = main.findViewById(R.id.rvNotifications);
        // the first page of three, then the loader row asks for the rest; newest first, under their time sections
        waitFor(() -> texts(list).size() == 6 && !texts(list).contains(null));
        assertEquals(List.of("New", "Ben subscribed to you", "Earlier", "Eve added you to the favourites",
                "Your profile picture was accepted", main.getString(R.string.notification_history_competitor_rewarded_messages_game, "50")),
                texts(list));
        waitFor(() -> server.unreadNotifications() == 0);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent conversation = nextStartedScreen(20);
        assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(1, conversation.getIntExtra(ConversationActivity.IntentFactory.EXTRA_THREAD_ID, 0));
        assertEquals("Ben", conversation.getStringExtra(ConversationActivity.IntentFactory.EXTRA_MEMBER_NICK));
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            TextView text = row instanceof TextView ? (TextView) row : row.findViewById(R.id.tvText);
            // the loader row, while more pages remain, has no text
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }
}
