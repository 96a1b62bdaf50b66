/*
 * Drives the messaging socket through the main screen. After sign-in, each test waits for
 * something the socket delivers, or for the server's count of connected clients. A new message is
 * checked on the thread row's last-message text, a notification on the history tab's item count,
 * and logout on the server side. Every check polls through waitFor rather than reading state once,
 * because these effects arrive asynchronously.
 */
package com.brinorel.jaws;


import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The messaging socket: sign-in connects it, a member's new message reaches the home tab's thread list
 * and a new notification the history tab, logout disconnects it. */
@RunWith(RobolectricTestRunner.class)
public class MessagingSocketTest extends StubServerTest {

    @Test
    public void aMembersNewMessageReachesTheThreadList() throws Exception {
        MainActivity main = signInFromTheStart();
        // The row must exist first, so the later wait compares updated text and not a row that was
        // not yet bound.
        waitFor(() -> lastMessageOf(main, "Carl") != null);

        server.memberWrites(2, "Are you online tonight?");
        waitFor(() -> "Are you online tonight?".equals(lastMessageOf(main, "Carl")));
    }

    @Test
    public void aNotificationDeliveredOverTheSocketReloadsTheHistoryTab() throws Exception {
        MainActivity main = signInFromTheStart();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(3).select();
        // The history tab's list may not be inflated at the moment the tab is selected, so its
        // view is waited for before it is looked up.
        waitFor(() -> main.findViewById(R.id.rvNotifications) != null);
        RecyclerView list = main.findViewById(R.id.rvNotifications);
        // five notifications under their sections
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7);

        // One new notification must add exactly one item, taking the count from 7 to 8. It
        // therefore joins an existing section rather than adding a new section header.
        server.memberAddsToFavourites(503, "Dora");
        waitFor(() -> list.getAdapter().getItemCount() == 8);
    }

    @Test
    public void theMenusLogoutDisconnectsTheSocket() throws Exception {
        MainActivity main = signInFromTheStart();

        // The menu dialog's logout button opens an AlertDialog confirmation. The wait lets that
        // dialog appear before its positive button is pressed.
        main.findViewById(R.id.ivMenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLogout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Disconnection is checked on the server, as zero messaging clients for the performer.
        waitFor(() -> server.messagingClients(StubServer.PERFORMER_ID) == 0);
    }

    /** The last message that the home tab's row of {@code member} shows, or null while there is none. */
    private static String lastMessageOf(MainActivity main, String member) {
        // Only laid-out rows of the list the pager currently shows are searched. The name is
        // matched with contentEquals against the TextView's CharSequence. Null comes back both
        // when no list is shown and when no row matches, which lets callers poll.
        RecyclerView list = shownList(main.findViewById(R.id.vpPager));
        if (list == null) return null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tvUserName);
            if (name != null && member.contentEquals(name.getText())) {
                return ((TextView) row.findViewById(R.id.tvLastMessage)).getText().toString();
            }
        }
        return null;
    }
}
