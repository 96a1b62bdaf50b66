/*
 * Walks the profile tab's content feed end to end: a Remote Config default switches the feed
 * variant on, the add button's gallery result opens MyContentPostActivity, and that screen sends
 * the text and the chosen price to the stub server. The controller is kept so the main screen can
 * be paused and resumed after the post screen finishes. The listed folder and its delete are then
 * checked against both the list and the server's stored contents.
 */
package com.brinorel.feature.mycontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.mycontent.post.MyContentPostActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab's content feed, the variant Remote Config chooses: a gallery picture is posted with its text and an
 * exclusive price, listed with its picture once uploaded, and deleted from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest extends StubServerTest {

    @Test
    public void aPicturePostedWithAPriceIsListedAndDeleted() throws Exception {
        signInWithPerformer();
        graph.getRemoteConfigManager();
        // The flag is given as a default value, not fetched, so the feed variant is chosen without
        // any remote answer.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("oneof_profile_page_with_content_feed_and_profile_management_2019_10_01", true));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        // The add button exists only once the profile tab's feed has been built, hence the wait.
        waitFor(() -> main.findViewById(R.id.tvAddContent) != null);

        // the add button picks a gallery picture for the post screen
        main.findViewById(R.id.tvAddContent).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picking.intent.getAction());
        shadowOf(main).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent opened = nextStartedScreen(20);
        assertEquals(MyContentPostActivity.class.getName(), opened.getComponent().getClassName());
        MyContentPostActivity post = Robolectric.buildActivity(MyContentPostActivity.class, opened).setup().visible().get();

        // share waits for a text and a price; an exclusive price, then share
        ((EditText) post.findViewById(R.id.etPostText)).setText("Sunset at the pier");
        // With a text but no price yet, share stays disabled.
        assertTrue(!post.findViewById(R.id.tvShare).isEnabled());
        post.findViewById(R.id.tvSetPostPrice).performClick();
        // The price dialog is a list; each entry is matched by its toString and only the "5.0" row
        // is clicked, passing its index as both position and id.
        ListView prices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < prices.getAdapter().getCount(); i++) {
            if (prices.getAdapter().getItem(i).toString().equals("5.0")) prices.performItemClick(null, i, i);
        }
        // Choosing the price, with the text already set, enables share.
        assertTrue(post.findViewById(R.id.tvShare).isEnabled());
        post.findViewById(R.id.tvShare).performClick();
        // Both must hold: the post screen is finishing and the server holds exactly one folder.
        waitFor(() -> post.isFinishing() && server.myContents().size() == 1);
        JsonObject folder = server.myContents().get(0);
        // The chosen paid price is sent as exclusive privacy together with the post's text.
        assertEquals("exclusive", folder.get("privacy").getAsString());
        assertEquals("Sunset at the pier", folder.get("text").getAsString());
        assertTrue(folder.getAsJsonArray("images").get(0).getAsJsonObject().get("fileSize").getAsInt() > 0);

        // back on the feed: the folder is listed, and its delete removes it
        controller.pause().resume();
        // The list is read only after the pause and resume, which mirror returning from the post
        // screen to the feed.
        RecyclerView list = main.findViewById(R.id.rvMyContent);
        // The wait polls until a row carrying the text view is shown; that row is then searched
        // again for the view itself.
        waitFor(() -> shownRow(list, R.id.tvContentText) != null);
        assertEquals("Sunset at the pier", ((TextView) shownRow(list, R.id.tvContentText).findViewById(R.id.tvContentText)).getText().toString());
        shownRow(list, R.id.tvDeleteContent).findViewById(R.id.tvDeleteContent).performClick();
        // Both the server's contents and the list must be empty, so the delete is seen on the
        // server and on screen.
        waitFor(() -> server.myContents().isEmpty() && list.getChildCount() == 0);
    }
}
