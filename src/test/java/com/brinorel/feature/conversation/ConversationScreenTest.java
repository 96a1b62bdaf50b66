package com.brinorel.feature.conversation;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.feature.conversation.voicerecord.VoiceRecorder;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.threads.usecase.result.ThreadsResult;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The conversation screen, opened from the home tab's thread row: its messages, a sent text, a member's reply. */
@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest extends StubServerTest {

    @Test
    public void aThreadShowsItsMessagesAndSendsATypedText() throws Exception {
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));

        // blank text sends nothing
        send(conversation, "   ");
        send(conversation, "See you at eight");
        waitFor(() -> server.threadMessages(1).size() == 2);
        JsonObject sent = server.threadMessages(1).get(1);
        assertEquals("See you at eight", sent.get("body").getAsString());
        assertEquals("performer", sent.getAsJsonObject("sender").get("type").getAsString());
        waitFor(() -> shownTexts(messages).equals(List.of("Hi Anna!", "See you at eight")));

        // the member's reply comes over the socket into the open conversation
        server.memberWrites(1, "Perfect, see you");
        waitFor(() -> shownTexts(messages).contains("Perfect, see you"));
    }

    @Test
    public void aConversationPausedAndResumedStillGetsTheMembersMessagesFiveMinutesLater() throws Exception {
        ActivityController<ConversationActivity> screen = openThreadScreen(signInFromTheStart(), "Ben");
        RecyclerView messages = screen.get().findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));
        // the pause sets a five minutes' check that drops the socket's listener; back on the screen, it is off
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            screen.pause().resume();
            Thread.sleep(500);
            clock.advanceTimeBy(5, TimeUnit.MINUTES);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        server.memberWrites(1, "Still there?");
        waitFor(() -> shownTexts(messages).contains("Still there?"));
    }

    @Test
    public void aTextThatFailedToSendIsSentAgainFromItsRow() throws Exception {
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));
        // the server refuses messages to a blocked member
        graph.blockThreadUseCase().createCompletable(1).blockingAwait();

        send(conversation, "Are you there?");
        waitFor(() -> shownRow(messages, R.id.llTextSendFailedContainer) != null);
        assertEquals(1, server.threadMessages(1).size());

        graph.getMessengerApi().v1MeActivePerformerThreadsThreadIdBlockDelete(1).blockingAwait();
        shownRow(messages, R.id.llTextSendFailedContainer).findViewById(R.id.llTextSendFailedContainer).performClick();
        waitFor(() -> server.threadMessages(1).size() == 2 && shownRow(messages, R.id.llTextSendFailedContainer) == null);
        assertEquals("Are you there?", server.threadMessages(1).get(1).get("body").getAsString());
        waitFor(() -> shownTexts(messages).equals(List.of("Hi Anna!", "Are you there?")));
    }

    @Test
    public void scrollingToTheTopLoadsTheOlderPage() throws Exception {
        // Ben's thread: his first message and 24 more, one page of twenty and an older one
        for (int i = 1; i <= 24; i++) server.memberWrites(1, "Message " + i);
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> messages.getAdapter().getItemCount() == 20 && shownTexts(messages).contains("Message 24"));

        messages.scrollToPosition(0);
        waitFor(() -> messages.getAdapter().getItemCount() == 25);
        messages.scrollToPosition(0);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));
    }

    @Test
    public void aRecommendedMembersFirstMessageOpensTheirThread() throws Exception {
        ConversationActivity conversation = openThreadOf("Eve", 1);

        send(conversation, "Hello Eve");
        // the thread is opened with the member and holds the message; the next one goes to the same thread
        waitFor(() -> server.threadMessages(4).size() == 1);
        send(conversation, "Nice to meet you");
        waitFor(() -> server.threadMessages(4).size() == 2);
        assertEquals("Hello Eve", server.threadMessages(4).get(0).get("body").getAsString());
        // the performer's threads with Eve: the one the first message opened
        ThreadsResult.Success withEve = (ThreadsResult.Success) graph.threadsAndRecommendsUseCase().createSingle("Eve")
                .blockingGet().getThreads();
        assertEquals(1, withEve.getThreads().size());
        assertEquals(Integer.valueOf(4), withEve.getThreads().get(0).getId());
    }

    @Test
    public void aMessagesLongPressDeletesOrUnsendsIt() throws Exception {
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));
        send(conversation, "Sent by mistake");
        waitFor(() -> server.threadMessages(1).size() == 2 && shownTexts(messages).size() == 2);

        // a received message offers copy, delete and report; one's own text copy, delete and unsend
        choose(messages, 0, "Delete", List.of("Copy", "Delete", "Report"));
        waitFor(() -> shownTexts(messages).equals(List.of("Sent by mistake")));
        choose(messages, 0, "Unsend", List.of("Copy", "Delete", "Unsend"));
        waitFor(() -> server.threadMessages(1).isEmpty() && shownTexts(messages).isEmpty());
    }

    @Test
    public void aPicturePickedWithTheCameraButtonIsSentUploadedAndOpened() throws Exception {
        batteryNotLow();
        networkConnected();
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));

        // a picture under the messenger's size is refused with what failed
        java.io.File tiny = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "tiny.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(tiny)) {
            android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickWithTheCameraButton(conversation, tiny);
        dialogShowing(conversation.getString(R.string.media_picker_invalid_media_format_error_title));

        // the pick asks its price; cancelled, nothing is sent
        pickWithTheCameraButton(conversation, picture());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, server.threadMessages(1).size());

        // picked again: the performer's picture prices, its default chosen; the highest is picked and sent
        pickWithTheCameraButton(conversation, picture());
        NumberPicker prices = dialogShowing("Send").findViewById(R.id.npPrice);
        assertEquals(List.of("Message credit free", "1", "2", "5"), List.of(prices.getDisplayedValues()));
        assertEquals(2, prices.getValue());
        prices.setValue(3);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // an image message at that price, whose file reaches its upload URL; the conversation shows the sent photo
        waitFor(() -> server.threadMessages(1).size() == 2);
        JsonObject photo = server.threadMessages(1).get(1);
        assertEquals("image", photo.get("type").getAsString());
        assertEquals(5f, photo.get("price").getAsFloat(), 0f);
        waitFor(() -> server.messageFile(1, photo.get("id").getAsInt()).length > 0);
        // the row shows the photo sent: no longer sending, with the premium ribbon
        waitFor(() -> shownRow(messages, R.id.ivSentPhotoThumbnail) != null
                && !shownRow(messages, R.id.ivSentPhotoThumbnail).findViewById(R.id.pbPhotoSending).isShown());
        assertTrue(shownRow(messages, R.id.ivSentPhotoThumbnail).findViewById(R.id.ivPremiumMessagePhotoIcon).isShown());
        assertTrue(((android.widget.TextView) shownRow(messages, R.id.ivSentPhotoThumbnail).findViewById(R.id.tvPhotoCreditValue))
                .getText().toString().contains(conversation.getString(R.string.message_photo_sent)));

        // a tap on the photo opens it in the picture viewer
        shownRow(messages, R.id.ivSentPhotoThumbnail).performClick();
        Intent viewer = nextStartedScreen(20);
        assertEquals(PictureViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Robolectric.buildActivity(PictureViewerActivity.class, viewer).setup();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DeviceRetriever.class)
    public void aVideoPickedWithTheCameraButtonIsSentUploadedAndOpened() throws Exception {
        batteryNotLow();
        networkConnected();
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));

        byte[] video = mp4();
        java.io.File picked = new java.io.File(conversation.getCacheDir(), "clip.mp4");
        Files.write(picked.toPath(), video);
        // five minutes, over the messenger's two for free and premium videos: refused with what failed, nothing sent
        DeviceRetriever.videoSeconds = 300;
        pickWithTheCameraButton(conversation, picked);
        TextView refusal = dialogShowing("Media picker invalid media format error title").findViewById(R.id.tvText);
        assertTrue(refusal.getText().toString(), refusal.getText().toString().matches("(?s).*free content.*must last \\d+ to 120 seconds.*premium content.*must last \\d+ to 120 seconds.*"));
        assertEquals(1, server.threadMessages(1).size());

        DeviceRetriever.videoSeconds = 5;
        pickWithTheCameraButton(conversation, picked);
        dialogShowing("Send");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a video message at the performer's default video price, whose file reaches its upload URL as picked (no size
        // or bitrate over the limits to scale)
        waitFor(() -> server.threadMessages(1).size() == 2);
        JsonObject sent = server.threadMessages(1).get(1);
        assertEquals("video", sent.get("type").getAsString());
        assertEquals(5f, sent.get("price").getAsFloat(), 0f);
        waitFor(() -> java.util.Arrays.equals(video, server.messageFile(1, sent.get("id").getAsInt())));
        // the row shows the video sent: no longer sending
        waitFor(() -> shownRow(messages, R.id.ivSentVideoThumbnail) != null
                && !shownRow(messages, R.id.ivSentVideoThumbnail).findViewById(R.id.pbVideoSending).isShown());

        // a tap on the video opens the device's copy of it in the video viewer
        shownRow(messages, R.id.ivSentVideoThumbnail).performClick();
        Intent viewer = nextStartedScreen(20);
        assertEquals(VideoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        org.junit.Assert.assertArrayEquals(video, Files.readAllBytes(((java.io.File) viewer.getSerializableExtra("KEY_MEDIA_FILE")).toPath()));
        Robolectric.buildActivity(VideoViewerActivity.class, viewer).setup();
    }

    @Test
    public void aMembersPictureArrivingOverTheSocketShows() throws Exception {
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));
        server.memberSendsPicture(1, jpeg());
        waitFor(() -> shownRow(messages, R.id.ivReceivedPhoto) != null);
    }

    @Test
    public void aMembersVideoOpensInTheVideoViewer() throws Exception {
        server.memberSendsVideo(1, new byte[2048], jpeg(), 12);
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownRow(messages, R.id.ivReceivedVideoThumbnail) != null);

        shownRow(messages, R.id.ivReceivedVideoThumbnail).performClick();
        Intent viewer = nextStartedScreen(20);
        assertEquals(VideoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        String video = server.threadMessages(1).get(1).getAsJsonObject("versions").getAsJsonObject("mobile").get("uri").getAsString();
        assertEquals(video, viewer.getStringExtra("KEY_MEDIA_URL"));
        Robolectric.buildActivity(VideoViewerActivity.class, viewer).setup();
    }

    @Test
    @org.robolectric.annotation.Config(shadows = DeviceVisualizer.class)
    public void aHeldMicrophoneRecordsAVoiceMessageThatIsSentAndUploadedAndPlaysBack() throws Exception {
        batteryNotLow();
        networkConnected();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConversationActivity conversation = openThreadOf("Ben", 0);
        RecyclerView messages = conversation.findViewById(R.id.rvConversation);
        waitFor(() -> shownTexts(messages).contains("Hi Anna!"));

        // held for more than a second, while the device's microphone fills the recorder's file
        View microphone = conversation.findViewById(R.id.ivMicrophone);
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, microphone.getX(), 0, 0));
        Field output = VoiceRecorder.class.getDeclaredField("outputPath");
        output.setAccessible(true);
        byte[] recorded = wav(1);
        Files.write(Paths.get((String) output.get(conversation.voiceRecorder)), recorded);
        // a second long, as the device's media retriever reads it
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata((String) output.get(conversation.voiceRecorder),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Thread.sleep(1100);
        microphone.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, microphone.getX(), 0, 0));

        // an audio message whose file reaches its upload URL; the conversation shows its player
        waitFor(() -> server.threadMessages(1).size() == 2);
        JsonObject voice = server.threadMessages(1).get(1);
        assertEquals("audio", voice.get("type").getAsString());
        waitFor(() -> server.messageFile(1, voice.get("id").getAsInt()).length == recorded.length);
        waitFor(() -> shownRow(messages, R.id.ivVoiceMemoPlay) != null
                && !shownRow(messages, R.id.ivVoiceMemoPlay).findViewById(R.id.pbAudioSending).isShown());

        // its play button plays the file through the conversation's audio player to its end
        Field player = conversation.voiceMemoPlayer.getClass().getDeclaredField("player");
        player.setAccessible(true);
        List<Integer> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        ((com.google.android.exoplayer2.Player) player.get(conversation.voiceMemoPlayer)).addListener(
                new com.google.android.exoplayer2.Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        states.add(state);
                    }
                });
        View row = shownRow(messages, R.id.ivVoiceMemoPlay);
        // before it plays, the row shows the recording's length
        assertEquals("00:01", ((TextView) row.findViewById(R.id.tvVoiceMemoTime)).getText().toString());
        row.findViewById(R.id.ivVoiceMemoPlay).performClick();
        waitFor(() -> states.contains(com.google.android.exoplayer2.Player.STATE_ENDED));
        assertEquals(com.google.android.exoplayer2.Player.STATE_READY, (int) states.get(states.indexOf(com.google.android.exoplayer2.Player.STATE_ENDED) - 1));
        waitFor(() -> row.findViewById(R.id.ivVoiceMemoPlay).isShown() && !row.findViewById(R.id.ivVoiceMemoPause).isShown());
    }

    /** The device's media retriever, which finds a video track in an MP4 file (one that opens with its type box). */
    @org.robolectric.annotation.Implements(android.media.MediaMetadataRetriever.class)
    public static class DeviceRetriever extends org.robolectric.shadows.ShadowMediaMetadataRetriever {
        /** The length of the videos the device holds, in seconds. */
        static int videoSeconds;

        @org.robolectric.annotation.Implementation
        @Override
        protected void setDataSource(android.content.Context context, Uri uri) {
            describe(org.robolectric.shadows.util.DataSource.toDataSource(context, uri), uri.getPath());
            super.setDataSource(context, uri);
        }

        @org.robolectric.annotation.Implementation
        @Override
        protected void setDataSource(String path) {
            describe(org.robolectric.shadows.util.DataSource.toDataSource(path), path);
            super.setDataSource(path);
        }

        private static void describe(org.robolectric.shadows.util.DataSource source, String path) {
            byte[] head = new byte[8];
            try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
                if (in.read(head) == 8 && new String(head, 4, 4, java.nio.charset.StandardCharsets.US_ASCII).equals("ftyp")) {
                    addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
                    addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(videoSeconds * 1000));
                }
            } catch (java.io.IOException e) {
                // not a file this device can read
            }
        }
    }

    /** An MP4 file's opening type box, then its media bytes. */
    private static byte[] mp4() {
        java.nio.ByteBuffer mp4 = java.nio.ByteBuffer.allocate(4096);
        mp4.putInt(24).put("ftypmp42".getBytes()).putInt(0).put("isommp42".getBytes());
        for (int i = 24; i < 4096; i++) mp4.put((byte) i);
        return mp4.array();
    }

    /** The device's audio visualizer, whose capture sizes and rate Robolectric leaves to the device. */
    @org.robolectric.annotation.Implements(android.media.audiofx.Visualizer.class)
    public static class DeviceVisualizer extends org.robolectric.shadows.ShadowVisualizer {
        @org.robolectric.annotation.Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[] {128, 1024};
        }

        @org.robolectric.annotation.Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    /** A WAV file of {@code seconds} of silence: 16-bit mono PCM at 8 kHz. */
    private static byte[] wav(int seconds) {
        int samples = 16000 * seconds;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples);
        return wav.array();
    }

    /**
     * Taps the camera button, chooses the gallery in the media picker (storage allowed) and answers with {@code file},
     * as the device's gallery would.
     */
    private static void pickWithTheCameraButton(ConversationActivity conversation, java.io.File file) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        conversation.findViewById(R.id.ivCamera).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clGallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clGallery).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(conversation).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picking.intent.getAction());
        shadowOf(conversation).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Long-presses the row at {@code index}, checks the actions offered and picks {@code action}. */
    private static void choose(RecyclerView messages, int index, String action, List<String> offered) throws Exception {
        messages.getChildAt(index).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(list.getAdapter().getItem(i).toString());
        assertEquals(offered, shown);
        list.performItemClick(null, shown.indexOf(action), 0);
    }

    /**
     * Signs in from the start, opens the main screen's home tab page {@code page} (threads, recommended) and taps the
     * row of {@code member}; returns the conversation it opens.
     */
    private ConversationActivity openThreadOf(String member, int page) throws Exception {
        MainActivity main = signInFromTheStart();
        if (page > 0) {
            waitFor(() -> main.findViewById(R.id.tlContacts) != null);
            ((TabLayout) main.findViewById(R.id.tlContacts)).getTabAt(page).select();
        }
        return openThread(main, member);
    }

    private static void send(ConversationActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.etInput)).setText(text);
        conversation.findViewById(R.id.tvSend).performClick();
    }

    /** The texts of the rows shown, top to bottom. */
    private static List<String> shownTexts(RecyclerView messages) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            for (int id : new int[] {R.id.tvSentBody, R.id.tvReceivedBody}) {
                TextView body = messages.getChildAt(i).findViewById(id);
                if (body != null) texts.add(body.getText().toString());
            }
        }
        return texts;
    }
}
