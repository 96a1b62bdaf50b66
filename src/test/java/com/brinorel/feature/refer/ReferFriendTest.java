/*
 * Robolectric test of the refer-a-friend screen reached from the main menu. It checks the consent
 * gate first, then shows that accepting with the box ticked records consent on the stub server and
 * fills in the share link and the referral statistics.
 */
package com.brinorel.feature.refer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu's refer a friend: the terms until the performer consents, then the stand-in's referral link and statistics. */
@RunWith(RobolectricTestRunner.class)
public class ReferFriendTest extends StubServerTest {

    @Test
    public void acceptingTheTermsShowsTheReferralLinkAndStatistics() throws Exception {
        signInWithPerformer();
        // the session holds the performer as the server has it, as the sign-in leaves it
        graph.getAccountRepository().getMyActivePerformer().blockingGet();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ivMenu).performClick();
        // The menu opens as a dialog, so its entry is found through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReferFriend).performClick();
        // The screen is built from the intent the menu started, so it opens the way the app
        // launched it.
        Intent refer = nextStartedScreen(20);
        assertEquals(ReferFriendActivity.class.getName(), refer.getComponent().getClassName());
        ReferFriendActivity screen = Robolectric.buildActivity(ReferFriendActivity.class, refer).setup().get();

        // no consent yet: the terms show, and accepting waits for their box
        assertEquals(View.VISIBLE, screen.findViewById(R.id.termsGroup).getVisibility());
        // The accept button stays disabled until the terms box is checked.
        assertFalse(screen.findViewById(R.id.btnAcceptTerms).isEnabled());
        ((CheckBox) screen.findViewById(R.id.cbTerms)).setChecked(true);
        screen.findViewById(R.id.btnAcceptTerms).performClick();

        TextView link = screen.findViewById(R.id.tvShareLink);
        // The link is filled in only after the consent round trip, so the test waits for text
        // instead of asserting at once.
        waitFor(() -> link.getText().length() > 0);
        // The server must hold the consent as accepted, showing the tap reached it and not just
        // the screen.
        assertEquals("accepted", server.referralConsent());
        assertEquals("join.example/ref/AnnaRose", link.getText().toString());
        assertEquals("42.50", ((TextView) screen.findViewById(R.id.tvReferralIncomeValue)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvReferredCreatorsValue)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shareGroup).getVisibility());
        // The terms may be hidden as GONE or INVISIBLE, so only VISIBLE is ruled out.
        assertTrue(screen.findViewById(R.id.termsGroup).getVisibility() != View.VISIBLE);
    }
}
