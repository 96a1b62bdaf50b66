/*
 * Robolectric tests that drive the profile tab's highlights page against the stub server from
 * StubServerTest, then check both what the screens show and what the server holds afterwards. The
 * helpers chain the setup: showTheProfilePage signs in, forces the Remote Config variant and opens
 * the profile tab. openBeachDaysInThePlayer then taps a highlight and builds the player from the
 * intent it started. Each screen the app launches is taken with nextStartedScreen and built by
 * hand with Robolectric.buildActivity, so the tests walk the chain themselves: list, story player,
 * highlight editor, then thumbnail picker or content creation. Results are read back by index from
 * server.highlights(), where Beach days, Backstage and Old times sit at 0, 1 and 2.
 */
package com.brinorel.feature.profilewithhighlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import com.brinorel.feature.influencery.mystory.preview.ContentCreationActivity;
import java.io.File;
import java.io.OutputStream;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.SeekBar;
import com.brinorel.feature.influencery.thumbnailextract.ThumbnailPickerActivity;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.influencery.managehighlight.ManageHighlightActivity;
import com.brinorel.feature.influencery.mystory.storyplayer.StoryPlayerActivity;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab's page with stories and highlights, the variant that Remote Config chooses: the performer's header,
 * the active highlights from the server, and a story tile with no story yet, which opens the media picker for its kind.
 * A highlight opens in the story player, whose options delete it or edit it in the highlight editor, where a video
 * highlight's cover is a frame chosen in the thumbnail picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWithHighlightsTest extends StubServerTest {

    /**
     * The tall h900dp screen lets the RecyclerView attach the header, the highlight rows and the
     * story tiles at once; getChildAt and the title scans only see attached rows, so a shorter
     * screen could hide rows these tests look for.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void theProfileTabShowsTheHeaderTheActiveHighlightsAndTheStoryTiles() throws Exception {
        RecyclerView list = showTheProfilePage();

        // the disabled highlight is left out; the newest free one, then the newest exclusive one
        waitFor(() -> titles(list).equals(List.of("Beach days", "Backstage")));
        // The Backstage row is taken as the list's last attached child, which holds only while no
        // row is laid out below the highlights.
        View backstage = list.getChildAt(list.getChildCount() - 1);
        // The privacy ribbon marks the exclusive highlight; the free Beach days row is not checked
        // for it.
        assertTrue(backstage.findViewById(R.id.ivPrivacyRibbon).isShown());
        assertEquals("Only for my fans", ((TextView) backstage.findViewById(R.id.tvDescription)).getText().toString());
        // the header marks that one of the performer's pictures was rejected
        waitFor(() -> shownRow(list, R.id.ivRejectedStatusBadge) != null
                && shownRow(list, R.id.ivRejectedStatusBadge).findViewById(R.id.ivRejectedStatusBadge).isShown());

        // with no video story yet, the video tile offers the media picker for a video story only
        shownRow(list, R.id.vVideoStory).findViewById(R.id.vVideoStory).performClick();
        // The picker dialog appears asynchronously, and getLatestDialog is null until some dialog
        // has been shown, hence both checks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Only the video and gallery entries are offered, because the tapped tile is the video
        // one.
        assertTrue(picker.findViewById(R.id.clRecordVideo).isShown() && picker.findViewById(R.id.clGallery).isShown());
        assertFalse(picker.findViewById(R.id.clTakePhoto).isShown() || picker.findViewById(R.id.clNote).isShown());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aHighlightOpensInTheStoryPlayerAndIsDeletedThere() throws Exception {
        // Both this test and the editing test open the same options menu from ivDelete: list
        // position 1 is delete and position 0 is edit.
        StoryPlayerActivity player = openBeachDaysInThePlayer();

        // its options: delete the highlight, confirmed
        player.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The player finishing is the point after which the server's list is read, so the deletion
        // is seen rather than the old three highlights.
        waitFor(player::isFinishing);
        List<String> left = new ArrayList<>();
        server.highlights().forEach(highlight -> left.add(highlight.get("title").getAsString()));
        // Old times is the disabled highlight the first test found missing from the list: it stays
        // on the server, and only Beach days is removed.
        assertEquals(List.of("Backstage", "Old times"), left);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aHighlightIsEditedFromThePlayerOnceItsDescriptionIsLongEnough() throws Exception {
        StoryPlayerActivity player = openBeachDaysInThePlayer();
        player.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent opened = nextStartedScreen(20);
        assertEquals(ManageHighlightActivity.class.getName(), opened.getComponent().getClassName());
        // The editor is built from the exact intent the player started, so it gets whatever extras
        // identify the highlight.
        ManageHighlightActivity editor = Robolectric.buildActivity(ManageHighlightActivity.class, opened).setup().visible().get();
        EditText title = editor.findViewById(R.id.etTitle);
        // Waiting until the content shows and the title holds the loaded value keeps the edits
        // below from racing the highlight's load.
        waitFor(() -> editor.findViewById(R.id.slContent).isShown() && title.getText().toString().equals("Beach days"));

        // a description under 15 characters is refused and nothing is sent
        title.setText("Sea days");
        ((EditText) editor.findViewById(R.id.etDescription)).setText("Too short");
        // "Too short" has 9 characters, under the 15 the screen requires, so the error icon shows
        // and the editor stays open.
        editor.findViewById(R.id.tvModify).performClick();
        assertTrue(editor.findViewById(R.id.ivDescriptionError).isShown());
        assertFalse(editor.isFinishing());
        // Index 0 is still Beach days, which proves the refused edit sent nothing.
        assertEquals("Beach days", server.highlights().get(0).get("title").getAsString());

        ((EditText) editor.findViewById(R.id.etDescription)).setText("Summer at the sea, every day");
        // "Summer at the sea, every day" has 28 characters, enough to pass, so this time the edit
        // is saved and the editor finishes.
        editor.findViewById(R.id.tvModify).performClick();
        waitFor(editor::isFinishing);
        assertEquals("Sea days", server.highlights().get(0).get("title").getAsString());
        assertEquals("Summer at the sea, every day", server.highlights().get(0).get("description").getAsString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aVideoHighlightsCoverIsAFrameChosenInTheThumbnailPicker() throws Exception {
        RecyclerView list = showTheProfilePage();
        waitFor(() -> titles(list).contains("Backstage"));
        // The row is found by scanning titles, because Backstage is not the first titled row and a
        // first-match lookup would hit Beach days.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null && title.getText().toString().equals("Backstage")) list.getChildAt(i).performClick();
        }
        StoryPlayerActivity player = Robolectric.buildActivity(StoryPlayerActivity.class, nextStartedScreen(20)).setup().visible().get();
        waitFor(() -> "Backstage".equals(((TextView) player.findViewById(R.id.tvTag)).getText().toString()));
        player.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ManageHighlightActivity editor = Robolectric.buildActivity(ManageHighlightActivity.class, nextStartedScreen(20)).setup().visible().get();
        waitFor(() -> ((EditText) editor.findViewById(R.id.etTitle)).getText().toString().equals("Backstage"));

        editor.findViewById(R.id.tvSetThumbnail).performClick();
        // getNextStartedActivityForResult also keeps the request intent, which is reused below to
        // deliver the picker's result.
        ShadowActivity.IntentForResult picking = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ThumbnailPickerActivity.class.getName(), picking.intent.getComponent().getClassName());
        // the device's media retriever: the video is 9 seconds long, with a frame at 3 seconds
        String video = picking.intent.getStringExtra("KEY_VIDEO_PATH");
        // The shadow retriever matches data sources exactly, so the source is built from the same
        // path string the picker gets in KEY_VIDEO_PATH.
        DataSource source = DataSource.toDataSource(video, Map.of());
        // The duration is given in milliseconds; 9000 becomes the seek bar's maximum, as checked
        // below.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
        // MediaMetadataRetriever frame times are in microseconds, so 3 s is 3_000_000, while the
        // seek bar counts milliseconds; progress 3000 therefore lands on this frame.
        ShadowMediaMetadataRetriever.addFrame(source, 3_000_000L, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        ThumbnailPickerActivity picker = Robolectric.buildActivity(ThumbnailPickerActivity.class, picking.intent).setup().visible().get();
        // Running the posted main-thread work lets the picker read the duration before the seek
        // bar's maximum is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar seek = picker.findViewById(R.id.svSeek);
        assertEquals(9000, seek.getMax());
        seek.setProgress(3000);
        picker.findViewById(R.id.btnSetThumbnail).performClick();
        waitFor(picker::isFinishing);
        // The two activities were built separately, so Robolectric does not route the picker's
        // result; it is handed to the editor by hand with the picker's own result intent.
        shadowOf(editor).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        editor.findViewById(R.id.tvModify).performClick();
        waitFor(editor::isFinishing);
        // the frame is the first item's new preview picture
        waitFor(() -> backstageCover().has("fileSize") && backstageCover().get("fileSize").getAsInt() > 0);
        // backstageCover is read again on each call, so the wait sees the server's latest state
        // rather than a stale copy.
        assertEquals("custom_preview_small", backstageCover().get("mediaKey").getAsString());
    }

    private JsonObject backstageCover() {
        // Index 1 is Backstage in the server's order; its first item's first media entry is the
        // cover being replaced.
        return server.highlights().get(1).getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("media").get(0).getAsJsonObject();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aVideoRecordedInAHighlightsPlayerIsPostedAsAnExclusiveHighlightWithItsFrame() throws Exception {
        batteryNotLow();
        networkConnected();
        StoryPlayerActivity player = openBeachDaysInThePlayer();
        deviceCamera(MediaStore.ACTION_VIDEO_CAPTURE);
        player.findViewById(R.id.ivAdd).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clRecordVideo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clRecordVideo).performClick();
        // the first recording tells the allowed length first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the length notice starts activities on the main thread, so the looper is idled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // past the screens opened before it, the camera's recording
        ShadowActivity.IntentForResult recording = shadowOf(player).getNextStartedActivityForResult();
        // Other screens may be started before the camera, so they are skipped. If none is a video
        // capture, recording ends up null and the test stops on the next statement.
        while (recording != null && !MediaStore.ACTION_VIDEO_CAPTURE.equals(recording.intent.getAction())) {
            recording = shadowOf(player).getNextStartedActivityForResult();
        }

        // the camera records 9 seconds where the app points it; the device's media retriever reads them
        Uri output = recording.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app chose where the camera writes; 4096 bytes are written there so the uploaded
        // video has a non-zero fileSize, and their content does not matter.
        try (OutputStream out = player.getContentResolver().openOutputStream(output)) {
            out.write(new byte[4096]);
        }
        // The recording is expected in the cache's temp folder under the output Uri's last path
        // segment; the metadata below is keyed to that file.
        File video = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "temp"), output.getLastPathSegment());
        // Metadata is registered under both the plain path and the file Uri string, because the
        // retriever matches the exact source form the app passes.
        for (String source : List.of(video.getPath(), Uri.fromFile(video).toString())) {
            DataSource data = DataSource.toDataSource(source);
            ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_DURATION, "9000");
            ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
            ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
            ShadowMediaMetadataRetriever.addFrame(data, 3_000_000L, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        }
        // With EXTRA_OUTPUT the video already sits at the chosen location, so the result carries
        // no data intent.
        shadowOf(player).receiveResult(recording.intent, Activity.RESULT_OK, null);
        Intent opened = nextStartedScreen(40);
        assertEquals(ContentCreationActivity.class.getName(), opened.getComponent().getClassName());
        ContentCreationActivity creation = Robolectric.buildActivity(ContentCreationActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // a video from a highlight can be a story or a post: a post, for paying fans, under a tag, with its title and
        // description, at the second price
        ViewGroup types = creation.findViewById(R.id.toggleContentType);
        // A video from a highlight offers two content types, story and post; child 1 is the post.
        assertEquals(2, types.getChildCount());
        types.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        creation.findViewById(R.id.tvExclusive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tags load after exclusive is chosen; the third of the three is the one that ends up
        // as "backstage" in storyCoverIds.
        waitFor(() -> creation.findViewById(R.id.llTags) != null && ((ViewGroup) creation.findViewById(R.id.llTags)).getChildCount() == 3);
        ((ViewGroup) creation.findViewById(R.id.llTags)).getChildAt(2).performClick();
        creation.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) creation.findViewById(R.id.etTitle)).setText("Behind the scenes");
        ((TextView) creation.findViewById(R.id.etDescription)).setText("How the Friday show is made.");
        creation.findViewById(R.id.tvNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup prices = creation.findViewById(R.id.llPrices);
        // The second price entry is chosen; it is posted as 0.3, compared with a 0.001 tolerance
        // because it is read back as a float.
        prices.getChildAt(1).performClick();
        creation.findViewById(R.id.tvNext).performClick();
        // the highlight with its item, whose video and frame reach their upload URLs
        waitFor(() -> server.highlights().size() == 4 && server.highlights().get(0).getAsJsonArray("items").size() == 1
                && server.highlights().get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("fileSize").getAsInt() > 0
                && server.highlights().get(0).getAsJsonArray("items").get(0).getAsJsonObject().get("previewSize").getAsInt() > 0);
        // The new highlight sits at index 0, ahead of the three existing ones, which makes four.
        JsonObject posted = server.highlights().get(0);
        assertEquals("Behind the scenes", posted.get("title").getAsString());
        assertEquals("exclusive", posted.get("privacyRestriction").getAsString());
        assertEquals(0.3f, posted.get("price").getAsFloat(), 0.001f);
        assertEquals("video", posted.get("mediaTypeRestriction").getAsString());
        assertEquals("[\"backstage\"]", posted.getAsJsonArray("items").get(0).getAsJsonObject().get("storyCoverIds").toString());
    }

    /** Signs in and shows the profile tab's page with highlights; returns its list. */
    private RecyclerView showTheProfilePage() throws Exception {
        signInWithPerformer();
        // The remote config manager is obtained before FirebaseRemoteConfig.getInstance is used,
        // and the shared live setup keeps the same order.
        graph.getRemoteConfigManager();
        // Nothing is fetched, so this default alone selects the page variant with story categories
        // and highlights.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("oneof_profile_page_with_my_story_categories_and_highlights", true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.rvHighLights) != null);
        return main.findViewById(R.id.rvHighLights);
    }

    /** Shows the profile page and opens the Beach days highlight in the story player. */
    private StoryPlayerActivity openBeachDaysInThePlayer() throws Exception {
        RecyclerView list = showTheProfilePage();
        waitFor(() -> titles(list).contains("Beach days"));
        // This relies on Beach days being the first titled row, the order the first test asserts.
        shownRow(list, R.id.tvTitle).performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(StoryPlayerActivity.class.getName(), opened.getComponent().getClassName());
        StoryPlayerActivity player = Robolectric.buildActivity(StoryPlayerActivity.class, opened).setup().visible().get();
        // the highlight's item plays under its title
        waitFor(() -> "Beach days".equals(((TextView) player.findViewById(R.id.tvTag)).getText().toString()));
        return player;
    }

    /** The titles of the highlight rows the list shows, top to bottom. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Rows without a tvTitle view, or whose title is hidden, are skipped, so the header
            // and the story tiles do not add entries.
            if (title != null && title.isShown()) titles.add(title.getText().toString());
        }
        return titles;
    }
}
