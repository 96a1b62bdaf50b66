package com.brinorel.feature.mystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.influencery.mystory.preview.ContentCreationActivity;
import com.brinorel.feature.influencery.mystory.storyplayer.StoryPlayerActivity;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera tab: a picture from the gallery becomes a story item, posted free or premium and its file uploaded (cut
 * at its frame while story cropping is on); the main screen shows the upload's card, with a retry when it broke off.
 * A member's reply to the item opens it in the story player, which deletes it once it expired; the profile page's
 * picture tile opens it in the story player too, which deletes it, or adds a picture that content creation posts
 * under a story tag; the note tile writes a note.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryUploadTest extends StubServerTest {

    @Test
    public void aPicturePickedOnTheCameraTabIsPostedAsAPremiumStoryItem() throws Exception {
        MainActivity main = pickPictureAndPost(R.id.tvPremiumStory);

        waitFor(() -> server.storyItems().size() == 1 && server.storyItems().get(0).get("fileSize").getAsInt() > 0);
        List<JsonObject> items = server.storyItems();
        assertEquals("image", items.get(0).get("type").getAsString());
        assertEquals("premium", items.get(0).get("privacy").getAsString());
        // the main screen shows the upload's card
        waitFor(() -> cardAction(main, R.string.uploaded_successfully) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureCroppedOnTheUploadScreenIsCutAtItsFrame() throws Exception {
        // three stripes, each as wide as the 9:16 frame on the picture's height; the frame starts on the middle one
        Bitmap stripes = Bitmap.createBitmap(1080, 640, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 1080; x++) {
            for (int y = 0; y < 640; y++) stripes.setPixel(x, y, x < 360 ? 0xFFFF0000 : x < 720 ? 0xFF0000FF : 0xFF00FF00);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stripes.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        graph.getRemoteConfigManager();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("story_image_cropping_enabled", true));

        pickPictureAndPost(R.id.tvFreeStory, file);
        waitFor(() -> server.storyItems().size() == 1 && server.storyItems().get(0).get("fileSize").getAsInt() > 0);
        byte[] posted = server.storyItemFile(0);
        Bitmap cut = BitmapFactory.decodeByteArray(posted, 0, posted.length);
        assertEquals(360, cut.getWidth());
        int middle = cut.getPixel(180, 320);
        assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 60 && Color.green(middle) < 60);
    }

    @Test
    public void aStoryUploadThatBrokeOffIsRetriedFromItsCard() throws Exception {
        server.failUploads(1);
        MainActivity main = pickPictureAndPost(R.id.tvFreeStory);

        waitFor(() -> cardAction(main, R.string.tap_here_to_retry_upload) != null);
        TextView retry = cardAction(main, R.string.tap_here_to_retry_upload);
        assertEquals(0, server.storyItems().get(0).get("fileSize").getAsInt());

        retry.performClick();
        waitFor(() -> server.storyItems().get(0).get("fileSize").getAsInt() > 0);
        assertEquals(1, server.storyItems().size());
        assertEquals("free", server.storyItems().get(0).get("privacy").getAsString());
    }

    @Test
    public void aMembersReplyToAStoryItemOpensTheItem() throws Exception {
        MyStoryActivity story = openRepliedStoryItem(Duration.ZERO);

        // the performer's name, the item's review status and its picture, loaded from the server
        waitFor(() -> ((ImageView) story.findViewById(R.id.ivPhotoView)).getDrawable() != null
                && story.findViewById(R.id.clLoading).getVisibility() == View.GONE);
        assertEquals(StubServer.PERFORMER_NAME, ((TextView) story.findViewById(R.id.tvName)).getText().toString());
        assertEquals(story.getString(R.string.story_status_processing), ((TextView) story.findViewById(R.id.tvInfo)).getText().toString());
        assertEquals(View.GONE, story.findViewById(R.id.clFailedMessage).getVisibility());
    }

    @Test
    public void anExpiredStoryItemIsDeletedFromItsPlayer() throws Exception {
        MyStoryActivity story = openRepliedStoryItem(Duration.ofHours(25));

        // its file is no longer served: the player says so and offers the delete
        waitFor(() -> story.findViewById(R.id.clFailedMessage).getVisibility() == View.VISIBLE);
        assertEquals(story.getString(R.string.story_not_exists_failed_message),
                ((TextView) story.findViewById(R.id.tvFailedMessage)).getText().toString());
        story.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.storyItems().isEmpty() && story.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aStoryItemOpensFromTheProfilesPictureTileAndIsDeletedThere() throws Exception {
        StoryPlayerActivity player = openPostedPictureFromTheProfile();

        // the picture plays; its delete, confirmed, deletes it on the server
        waitFor(() -> ((ImageView) player.findViewById(R.id.ivPhotoView)).getDrawable() != null);
        player.findViewById(R.id.ivDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.storyItems().isEmpty() && player.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aPictureAddedInTheStoryPlayerIsPostedUnderTheChosenTag() throws Exception {
        StoryPlayerActivity player = openPostedPictureFromTheProfile();
        player.findViewById(R.id.ivAdd).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clGallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clGallery).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(player).getNextStartedActivityForResult();
        shadowOf(player).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent opened = nextStartedScreen(40);
        assertEquals(ContentCreationActivity.class.getName(), opened.getComponent().getClassName());
        ContentCreationActivity creation = Robolectric.buildActivity(ContentCreationActivity.class, opened).setup().visible().get();

        // free for everyone, then the tag: with none chosen, sharing asks for one and sends nothing
        creation.findViewById(R.id.tvFree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> creation.findViewById(R.id.llTags) != null && ((ViewGroup) creation.findViewById(R.id.llTags)).getChildCount() == 3);
        creation.findViewById(R.id.tvNext).performClick();
        assertEquals(creation.getString(R.string.story_preview_add_tag_to_continue), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.storyItems().size());

        ViewGroup tags = creation.findViewById(R.id.llTags);
        tags.getChildAt(1).performClick();
        assertTrue(((ViewGroup) creation.findViewById(R.id.llTags)).getChildAt(1).isSelected());
        creation.findViewById(R.id.tvNext).performClick();
        waitFor(creation::isFinishing);
        waitFor(() -> server.storyItems().size() == 2 && server.storyItems().get(1).get("fileSize").getAsInt() > 0);
        JsonObject posted = server.storyItems().get(1);
        assertEquals("free", posted.get("privacy").getAsString());
        assertEquals("[\"fitness\"]", posted.get("storyCoverIds").toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h900dp")
    public void aNoteWrittenFromTheProfilesNoteTileIsPostedOnItsBackground() throws Exception {
        signInWithPerformer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        batteryNotLow();
        networkConnected();
        graph.getRemoteConfigManager();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("oneof_profile_page_with_my_story_categories_and_highlights", true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.rvHighLights) != null && shownRow(main.findViewById(R.id.rvHighLights), R.id.vNoteStory) != null);
        shownRow(main.findViewById(R.id.rvHighLights), R.id.vNoteStory).findViewById(R.id.vNoteStory).performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(ContentCreationActivity.class.getName(), opened.getComponent().getClassName());
        ContentCreationActivity creation = Robolectric.buildActivity(ContentCreationActivity.class, opened).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        // an empty note is refused
        creation.findViewById(R.id.tvFree).performClick();
        waitFor(() -> creation.findViewById(R.id.llTags) != null && ((ViewGroup) creation.findViewById(R.id.llTags)).getChildCount() == 3);
        ((ViewGroup) creation.findViewById(R.id.llTags)).getChildAt(0).performClick();
        creation.findViewById(R.id.tvNext).performClick();
        assertEquals(creation.getString(R.string.create_note_type_something_warning), ShadowToast.getTextOfLatestToast());

        // written on the second background, it is posted with its text and that background's colour
        ((TextView) creation.findViewById(R.id.etNote)).setText("Back on stage tonight");
        ((RecyclerView) creation.findViewById(R.id.rvGradient)).getChildAt(1).performClick();
        creation.findViewById(R.id.tvNext).performClick();
        waitFor(creation::isFinishing);
        waitFor(() -> server.storyItems().size() == 1);
        JsonObject note = server.storyItems().get(0).getAsJsonObject("note");
        assertEquals("note", server.storyItems().get(0).get("type").getAsString());
        assertEquals("Back on stage tonight", note.get("text").getAsString());
        assertEquals("[\"#1D4ED8\"]", note.get("colors").toString());
    }

    /** Posts a gallery picture from the camera tab and opens it from the profile page's picture tile. */
    private StoryPlayerActivity openPostedPictureFromTheProfile() throws Exception {
        graph.getRemoteConfigManager();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("oneof_profile_page_with_my_story_categories_and_highlights", true));
        MainActivity main = pickPictureAndPost(R.id.tvFreeStory);
        waitFor(() -> server.storyItems().size() == 1 && server.storyItems().get(0).get("fileSize").getAsInt() > 0);
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.rvHighLights) != null);
        RecyclerView list = main.findViewById(R.id.rvHighLights);
        // the tile shows the item's picture once the page has it (until then it offers the picker)
        waitFor(() -> shownRow(list, R.id.ivPhotoStory) != null
                && ((ImageView) shownRow(list, R.id.ivPhotoStory).findViewById(R.id.ivPhotoStory)).getDrawable() != null);
        shownRow(list, R.id.vPhotoStory).findViewById(R.id.vPhotoStory).performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(StoryPlayerActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(StoryPlayerActivity.class, opened).setup().visible().get();
    }

    /**
     * Posts a gallery picture as a free story item; the member of the first thread replies to it, {@code later} passes,
     * and the reply's picture in the conversation opens the item in the story player.
     */
    private MyStoryActivity openRepliedStoryItem(Duration later) throws Exception {
        MainActivity main = pickPictureAndPost(R.id.tvFreeStory);
        waitFor(() -> server.storyItems().size() == 1 && server.storyItems().get(0).get("fileSize").getAsInt() > 0);
        // the upload's end reaches the app after the server has the file: an open story screen takes that change as a
        // refresh of the item, which cancels the item's first load when it comes while that load runs
        waitFor(() -> cardAction(main, R.string.uploaded_successfully) != null);
        server.memberWrites(1, "Love this one", server.storyItems().get(0).get("id").getAsInt());
        server.ageStoryItems(later);

        RecyclerView messages = openThread(main, "Ben").findViewById(R.id.rvConversation);
        waitFor(() -> shownRow(messages, R.id.ivStoryThumbnail) != null);
        View thumbnail = shownRow(messages, R.id.ivStoryThumbnail).findViewById(R.id.ivStoryThumbnail);
        assertTrue(thumbnail.isShown());
        thumbnail.performClick();
        Intent opened = nextStartedScreen(20);
        assertEquals(MyStoryActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(MyStoryActivity.class, opened).setup().visible().get();
    }

    /** Signs in, picks a gallery picture on the camera tab and posts it with the upload screen's [choice]. */
    private MainActivity pickPictureAndPost(int choice) throws Exception {
        return pickPictureAndPost(choice, picture());
    }

    private MainActivity pickPictureAndPost(int choice, File picture) throws Exception {
        signInWithPerformer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        batteryNotLow();
        networkConnected();
        // WorkManager outlives a test: earlier tests' uploads, whose server is gone, are dropped so that their cards
        // don't show here
        androidx.work.WorkManager work = androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication());
        work.cancelAllWork().getResult().get();
        work.pruneWork().getResult().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // the camera tab opens the picker on release
        TabLayout tabs = main.findViewById(R.id.tlNavigation);
        tabs.getTabAt(2).view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clGallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clGallery).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent upload = nextStartedScreen(40);
        assertEquals(UploadMyStoryActivity.class.getName(), upload.getComponent().getClassName());
        UploadMyStoryActivity screen = Robolectric.buildActivity(UploadMyStoryActivity.class, upload).setup().get();
        screen.findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return main;
    }

    /** The action of the shown upload card that reads {@code text}, or null. */
    private static TextView cardAction(MainActivity main, int text) {
        ViewGroup cards = main.findViewById(R.id.llUploadStatusesContainer);
        for (int i = 0; i < cards.getChildCount(); i++) {
            TextView action = cards.getChildAt(i).findViewById(R.id.tvUploadStatusAction);
            if (cards.getChildAt(i).getVisibility() == View.VISIBLE && action.getText().toString().equals(main.getString(text))) return action;
        }
        return null;
    }
}
