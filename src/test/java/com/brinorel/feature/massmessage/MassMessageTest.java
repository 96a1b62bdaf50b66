/*
 * Exercises the mass message flow from the main screen's icon: a chooser dialog leads to the
 * gallery or the camera, whose answer the test hands back with receiveResult, after which the main
 * screen starts MassMessageActivity. That activity is built from the started intent and stepped
 * through price, text and recipients with its next button, and the test then reads what the stub
 * server received. A third test sets the performer's send limit to zero and expects an alert in
 * place of any picker.
 */
package com.brinorel.feature.massmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServer;
import com.brinorel.stub.StubServerTest;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.OutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's mass message icon: a picture from the gallery or the camera, its price, the text, the recipients, the send. */
@RunWith(RobolectricTestRunner.class)
public class MassMessageTest extends StubServerTest {

    @Test
    public void aMassMessageSentReachesTheServerWithItsRecipients() throws Exception {
        signInWithPerformer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        batteryNotLow();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.ivMassMessage).getVisibility());
        main.findViewById(R.id.ivMassMessage).performClick();
        // The wait ends only once the newest dialog contains the gallery entry, not merely when a
        // dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clGallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clGallery).performClick();
        // the device's gallery answers with a picture it holds
        ShadowActivity.IntentForResult picking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picking.intent.getAction());
        // receiveResult delivers the result to the request matched by picking.intent, so it
        // reaches the same handling as a picker's answer.
        shadowOf(main).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        Intent massMessage = nextStartedScreen(40);
        assertEquals(MassMessageActivity.class.getName(), massMessage.getComponent().getClassName());
        // The screen is built from the started intent itself, so it receives whatever extras the
        // main screen attached.
        MassMessageActivity screen = Robolectric.buildActivity(MassMessageActivity.class, massMessage).setup().get();

        // the price step at its default price; the text step waits for the picture's upload
        screen.findViewById(R.id.btnNext).performClick();
        // idle() runs the main looper's pending tasks so the step change from the click is applied
        // before the wait starts polling.
        shadowOf(Looper.getMainLooper()).idle();
        // Both conditions are needed: the text field shows the step has changed, and the enabled
        // next button shows the upload has finished.
        waitFor(() -> screen.findViewById(R.id.etMassMessage) != null && screen.findViewById(R.id.btnNext).isEnabled());
        // an empty text goes nowhere
        screen.findViewById(R.id.btnNext).performClick();
        // The error view turns visible and the screen stays on the text step, so the following
        // setText lands on the same field.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvErrorMessage).getVisibility());
        ((EditText) screen.findViewById(R.id.etMassMessage)).setText("New pictures for you");
        screen.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the recipients: everyone the performer writes with or was recommended, but the blocked
        waitFor(() -> screen.findViewById(R.id.rvRecipientList) != null
                && ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.rvRecipientList)).getAdapter().getItemCount() == 3);
        // Send opens a confirmation dialog; its positive button makes the request, and the screen
        // finishing marks its end.
        screen.findViewById(R.id.tvSend).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnPositive).performClick();
        waitFor(screen::isFinishing);

        List<JsonObject> sent = server.massMessages();
        assertEquals(1, sent.size());
        // The ids are compared as JSON text, so both their order and the count of three must match
        // the server's record.
        assertEquals("[501,502,601]", sent.get(0).get("recipientIds").toString());
        assertEquals("New pictures for you", sent.get(0).get("text").getAsString());
        // A positive size for the first attachment shows the picture's bytes were reported with
        // the message.
        assertTrue(sent.get(0).getAsJsonArray("attachmentSizes").get(0).getAsInt() > 0);
        // RESULT_OK is the result the screen leaves for its caller after sending.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPictureTakenWithTheCameraGoesToTheMassMessageScreen() throws Exception {
        signInWithPerformer();
        deviceCamera(MediaStore.ACTION_IMAGE_CAPTURE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.ivMassMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clTakePhoto) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clTakePhoto).performClick();
        // the camera writes its picture where the app's file provider points it
        ShadowActivity.IntentForResult taking = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, taking.intent.getAction());
        byte[] jpeg = jpeg();
        // The bytes go to the Uri in the capture intent's EXTRA_OUTPUT, the file the app chose;
        // the result then carries no data, as a camera writing to EXTRA_OUTPUT returns none.
        try (OutputStream out = main.getContentResolver().openOutputStream(taking.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(jpeg);
        }
        shadowOf(main).receiveResult(taking.intent, Activity.RESULT_OK, null);

        Intent massMessage = nextStartedScreen(40);
        assertEquals(MassMessageActivity.class.getName(), massMessage.getComponent().getClassName());
        // The file passed under this key must have exactly the length written, so the screen
        // receives the captured picture and not some other file.
        assertEquals(jpeg.length, ((File) massMessage.getSerializableExtra("MyStoryFileToUploadKey")).length());
    }

    @Test
    public void aPerformerWithNoSendsLeftIsToldSoAndNoPickerOpens() throws Exception {
        signInWithPerformer();
        // A limit of zero is set for this performer before the main screen starts, so the icon's
        // click already sees it.
        server.setMassMessageLimit(StubServer.PERFORMER_ID, 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.ivMassMessage).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AlertDialog);
        // The message is read from the AlertDialog's standard android.R.id.message view and
        // compared with the app's own string resource.
        assertEquals(main.getString(R.string.mass_message_not_enough_follower_alert_description),
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        // Null here means no activity was started for a result, so neither the gallery nor the
        // camera opened.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }}
