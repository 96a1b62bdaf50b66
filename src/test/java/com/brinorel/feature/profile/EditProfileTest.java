/*
 * Each test drives real screens with Robolectric against the stub server and checks the result
 * from both sides: the views the screen shows and the fields the server ends up storing. A
 * sub-editor, such as the bio, welcome message, crop or rejected picture screen, is built from the
 * very intent the edit screen started for a result. Its result intent is then handed back through
 * receiveResult, which stands in for the platform's return trip. Loading and uploading run off the
 * main thread, so each step waits for a visible sign before going on. The editors are reached
 * either through the profile tab or straight from their own intent.
 */
package com.brinorel.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.brinorel.feature.crop.CropActivity;
import com.brinorel.feature.crop.model.CropParams;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.profile.edit.EditProfileMcActivity;
import com.brinorel.feature.profile.edit.EditProfileSubscriptionActivity;
import com.brinorel.feature.welcomemessageeditor.WelcomeMessageEditorActivity;
import com.brinorel.feature.profile.edit.rejected.PictureRejectedActivity;
import com.brinorel.feature.profile.edit.profilebioeditor.ProfileBioEditorActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab's edit profile: the bio edited and saved, the welcome message likewise, subscriptions turned on with a package, the next live session picked, a new picture cropped and uploaded, a rejected one deleted. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends StubServerTest {

    @Test
    public void aBioEditedFromTheProfileTabIsSaved() throws Exception {
        // With nothing changed yet, Done stays disabled until an editor returns a change.
        EditProfileMcActivity screen = openEditProfile();
        assertFalse(screen.findViewById(R.id.tvDone).isEnabled());

        screen.findViewById(R.id.pvBio).performClick();
        // Building the editor from this same intent gives it whatever extras the edit screen put
        // in, such as the current bio.
        ShadowActivity.IntentForResult bioRequest = shadowOf(screen).getNextStartedActivityForResult();
        ProfileBioEditorActivity editor = Robolectric.buildActivity(ProfileBioEditorActivity.class, bioRequest.intent).setup().get();
        EditText bio = editor.findViewById(R.id.etBio);
        // the remote config defaults allow 500 characters; an empty or longer bio can't be saved
        bio.setText(new String(new char[501]).replace('\0', 'a'));
        // The text is 501 NUL characters, each turned into 'a', which is one character past the
        // limit, so Save stays off.
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());
        // A bio of only blanks counts as empty here.
        bio.setText("  ");
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());
        bio.setText("Late night shows, every Friday.");
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());

        // Without this hand-back the edit screen never learns the new bio, and Done would stay
        // disabled.
        shadowOf(screen).receiveResult(bioRequest.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Late night shows, every Friday.", ((TextView) screen.findViewById(R.id.pvBio)).getText().toString());
        assertTrue(screen.findViewById(R.id.tvDone).isEnabled());
        screen.findViewById(R.id.tvDone).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // The stored biography field proves that Done sent the edited text to the server.
        assertEquals("Late night shows, every Friday.", server.performerField("biography"));
    }

    @Test
    public void aWelcomeMessageEditedWithTheMembersNameIsSaved() throws Exception {
        signInWithPerformer();
        // Subscriptions are turned on before the screen opens, so its first profile load already
        // carries them and the welcome message row shows.
        server.enableSubscriptions();
        EditProfileSubscriptionActivity screen = openSubscriptionEditor();
        // the saved message shows once the profile has loaded with its subscriptions on
        waitFor(() -> screen.findViewById(R.id.pvWelcomeMessage).isShown()
                && ((TextView) screen.findViewById(R.id.pvWelcomeMessage)).getText().toString().startsWith("Hi Member name"));

        screen.findViewById(R.id.pvWelcomeMessage).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        WelcomeMessageEditorActivity editor = Robolectric.buildActivity(WelcomeMessageEditorActivity.class, request.intent).setup().get();
        EditText message = editor.findViewById(R.id.etWelcomeMessage);
        // opened before any edit, the editor shows the saved message, whose member name can't be added twice
        waitFor(() -> "Hi Member name, welcome to my page!".equals(message.getText().toString()));
        // The saved message already holds the member name, so the add button refuses a second one.
        assertFalse(editor.findViewById(R.id.btnAddMemberNamePlaceholder).isEnabled());
        message.setText("Thanks for joining, ");
        // The cursor goes to the end so the placeholder lands after the typed text: "Thanks for
        // joining, " plus "Member name".
        message.setSelection(message.length());
        editor.findViewById(R.id.btnAddMemberNamePlaceholder).performClick();
        assertEquals("Thanks for joining, Member name", message.getText().toString());
        editor.findViewById(R.id.btnSave).performClick();

        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertTrue(screen.findViewById(R.id.tvDone).isEnabled());
        screen.findViewById(R.id.tvDone).performClick();
        waitFor(screen::isFinishing);
        // The name shown in the editor reaches the server as the %memberName% token.
        assertEquals("Thanks for joining, %memberName%", server.performerField("welcomeMessage"));
    }

    @Test
    public void subscriptionsTurnedOnOfferThePackagesAndTheOneChosenIsSaved() throws Exception {
        signInWithPerformer();
        EditProfileSubscriptionActivity screen = openSubscriptionEditor();
        waitFor(() -> screen.findViewById(R.id.swPrivateProfile).isShown());
        // The fee row is hidden while subscriptions are off.
        assertFalse(screen.findViewById(R.id.pvSubscriptionFee).isShown());

        // with a video among the active highlights, the private profile switch offers to turn subscriptions on
        // (the availability is asked for once the profile has loaded, and the switch answers once it came)
        waitFor(() -> {
            // The tap is repeated on each check, because taps do nothing until the availability
            // has arrived; the wait ends at the first tap that opens a dialog.
            screen.findViewById(R.id.vClickableSwitch).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming turns subscriptions on, and the fee row then shows a package.
        waitFor(() -> screen.findViewById(R.id.pvSubscriptionFee).isShown()
                && ((TextView) screen.findViewById(R.id.pvSubscriptionFee)).getText().length() > 0);
        assertTrue(((android.widget.Switch) screen.findViewById(R.id.swPrivateProfile)).isChecked());
        // on, the switch offers to turn them off through support
        screen.findViewById(R.id.vClickableSwitch).performClick();
        assertEquals(screen.getString(R.string.subscription_model_disable_dialog_support_button),
                ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The support dialog is dismissed, so the next latest dialog is the package list.
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.pvSubscriptionFee).performClick();
        android.widget.ListView packages = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, packages.getCount());
        // Index 1 is the second of the two packages, which the server later stores as
        // "monthly-10".
        shadowOf(packages).performItemClick(1);
        screen.findViewById(R.id.tvDone).performClick();
        waitFor(screen::isFinishing);
        assertEquals("monthly-10", server.performerField("subscriptionId"));
    }

    @Test
    public void aNextLiveSessionPickedInTheEditorIsSaved() throws Exception {
        signInWithPerformer();
        EditProfileSubscriptionActivity screen = openSubscriptionEditor();
        waitFor(() -> screen.findViewById(R.id.pvDateAndTime).isShown());
        screen.findViewById(R.id.pvDateAndTime).performClick();
        // the picker offers its first date; its done button takes it
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        // The row now shows the date that the done button took.
        assertTrue(((TextView) screen.findViewById(R.id.pvDateAndTime)).getText().length() > 0);
        screen.findViewById(R.id.tvDone).performClick();
        waitFor(screen::isFinishing);
        // The stored value has to parse as an offset date-time and lie after the present moment.
        assertTrue(java.time.OffsetDateTime.parse(server.performerField("nextOnlineSessionText")).isAfter(java.time.OffsetDateTime.now()));
    }

    @Test
    public void aPictureChosenInTheEditorIsCroppedAndUploaded() throws Exception {
        // The gallery needs the storage permission, and the upload worker needs a connected
        // network.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        networkConnected();
        EditProfileMcActivity screen = openEditProfile();
        // The count is taken first, since the stub may already hold pictures; the check below
        // expects exactly one more.
        int before = server.profilePictures().size();

        screen.findViewById(R.id.vProfilePicture).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.clGallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.clGallery).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(screen).getNextStartedActivityForResult();
        // The picked file comes back as a file Uri, as a gallery app would return it.
        shadowOf(screen).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

        // one frame for each of the three aspect ratios the server keeps
        ShadowActivity.IntentForResult cropping = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), cropping.intent.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropping.intent).setup().get();
        // Each Next click confirms one frame, and the third finishes the crop screen with all
        // three frames.
        for (int step = 0; step < 3; step++) {
            crop.findViewById(R.id.btnNext).performClick();
        }
        assertTrue(crop.isFinishing());
        ArrayList<CropParams> frames = shadowOf(crop).getResultIntent().getParcelableArrayListExtra("CROP_PARAMS_EXTRA");
        assertEquals(3, frames.size());
        // The first frame must have some width, and its bottom must not pass 1.0.
        assertTrue(frames.get(0).getRight() > frames.get(0).getLeft() && frames.get(0).getBottom() <= 1.0);

        // Passing the crop result on is what starts the upload.
        shadowOf(screen).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        TextView status = screen.findViewById(R.id.tvStatus);
        // uploaded by the profile picture worker, the new picture waits for its check
        waitFor(() -> screen.getString(R.string.profile_picture_approved_status_title).contentEquals(status.getText()));
        assertEquals(before + 1, server.profilePictures().size());
        // The new upload is expected first in the server's list, still pending, with all three
        // crops attached.
        JsonObject uploaded = server.profilePictures().get(0);
        assertEquals("pending", uploaded.get("status").getAsString());
        assertEquals(3, uploaded.getAsJsonArray("crops").size());
    }

    @Test
    public void aRejectedPictureShowsWhyAndIsDeleted() throws Exception {
        // The rejection is set before the screen opens, so the first profile load already reports
        // it.
        server.rejectProfilePicture("p2", "The face is not visible.");
        EditProfileMcActivity screen = openEditProfile();
        TextView status = screen.findViewById(R.id.tvStatus);
        // The status only becomes clickable once the rejected picture is known.
        waitFor(status::hasOnClickListeners);
        assertEquals(screen.getString(R.string.profile_rejected_picture_status_title), status.getText().toString());

        status.performClick();
        ShadowActivity.IntentForResult showing = shadowOf(screen).getNextStartedActivityForResult();
        PictureRejectedActivity rejected = Robolectric.buildActivity(PictureRejectedActivity.class, showing.intent).setup().get();
        assertEquals("The face is not visible.", ((TextView) rejected.findViewById(R.id.tvReason)).getText().toString());
        rejected.findViewById(R.id.btnDelete).performClick();
        // The delete choice comes back as a result, and the edit screen then removes p2 on the
        // server.
        shadowOf(screen).receiveResult(showing.intent, Activity.RESULT_OK, shadowOf(rejected).getResultIntent());
        waitFor(() -> server.profilePictures().stream().noneMatch(picture -> picture.get("id").getAsString().equals("p2")));
    }

    private EditProfileMcActivity openEditProfile() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.btnEditProfile) != null);
        main.findViewById(R.id.btnEditProfile).performClick();
        Intent edit = nextStartedScreen(20);
        assertEquals(EditProfileMcActivity.class.getName(), edit.getComponent().getClassName());
        EditProfileMcActivity screen = Robolectric.buildActivity(EditProfileMcActivity.class, edit).setup().get();
        // A click listener on the bio row marks that the profile has loaded, so the callers can
        // edit right away.
        waitFor(() -> screen.findViewById(R.id.pvBio).hasOnClickListeners());
        return screen;
    }

    /** The editor with subscriptions, which the profile navigator opens in the builds other than production. */
    private EditProfileSubscriptionActivity openSubscriptionEditor() {
        // The screen is opened straight from its intent, without the main screen, so each caller
        // signs in first.
        return Robolectric.buildActivity(EditProfileSubscriptionActivity.class,
                EditProfileSubscriptionActivity.Companion.newIntent(RuntimeEnvironment.getApplication())).setup().visible().get();
    }
}
