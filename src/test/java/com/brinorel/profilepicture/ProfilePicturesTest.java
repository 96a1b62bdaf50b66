/*
 * Exercises the performer's profile picture list through the real screens and checks the results
 * against the server through the dependency graph. A @Before method signs in. openPictureList then
 * goes from the main screen's profile tab through the avatar to the picture list and waits for its
 * grid to fill. Grid rows are found by their visible markers with picture(), and outcomes are read
 * as a map from picture id to status built by statuses(). Adding a picture drives the gallery pick
 * and the crop screen by hand, feeding each one's result back to the list.
 */
package com.brinorel.profilepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.Menu;
import android.widget.TextView;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.brinorel.core.domain.ApiCallError;
import com.brinorel.feature.crop.CropActivity;
import com.brinorel.feature.profileimage.ProfileImageActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.ProfilePictureDTO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The performer's profile pictures in the picture list: the shown one chosen, one added, one deleted; local uploads kept until listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the list's pictures under the shown one's preview, on one screen
public class ProfilePicturesTest extends StubServerTest {

    @Before
    public void signIn() {
        // Every test reads the performer's own pictures, so each one starts signed in.
        signInWithPerformer();
    }

    private Map<String, ProfilePictureDTO.Status> statuses() {
        // Each call fetches the list afresh with blockingGet, so a waitFor condition built on it
        // sees server changes. A repeated id keeps only its last status.
        Map<String, ProfilePictureDTO.Status> statuses = new HashMap<>();
        for (ProfilePictureDTO picture : graph.getProfilePicturesUseCase().createSingle().blockingGet().getData()) {
            statuses.put(picture.getId(), picture.getStatus());
        }
        return statuses;
    }

    @Test
    public void aPictureChosenInThePictureListIsShownInsteadOfTheCurrentOne() throws Exception {
        ProfileImageActivity list = openPictureList();
        RecyclerView grid = list.findViewById(R.id.rvProfileImages);
        Menu menu = ((Toolbar) list.findViewById(R.id.tbHeader)).getMenu();
        // With nothing selected yet, the set item starts disabled.
        assertFalse(menu.findItem(R.id.set).isEnabled());

        // the shown picture (p1) can't be chosen again; the inactive one (p2) can
        picture(grid, true, false).findViewById(R.id.ivImage).performClick();
        // Clicking the current picture leaves set disabled.
        assertFalse(menu.findItem(R.id.set).isEnabled());
        picture(grid, false, false).findViewById(R.id.ivImage).performClick();
        assertTrue(menu.findItem(R.id.set).isEnabled());
        // performIdentifierAction runs the set item as if it were tapped.
        menu.performIdentifierAction(R.id.set, 0);
        // Choosing p2 accepts it and moves p1 to inactive, so only one picture is shown at a time.
        waitFor(() -> statuses().get("p2") == ProfilePictureDTO.Status.ACCEPTED);
        assertEquals(ProfilePictureDTO.Status.INACTIVE, statuses().get("p1"));
    }

    @Test
    public void aPictureAddedInThePictureListIsCroppedAndUploaded() throws Exception {
        ProfileImageActivity list = openPictureList();
        pickWithTheAddButton(list, picture());

        // The picked file leads the list to start the crop screen for a result.
        ShadowActivity.IntentForResult cropping = shadowOf(list).getNextStartedActivityForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropping.intent).setup().get();
        for (int step = 0; step < 3; step++) {
            // Each Next click confirms one frame, and after the third the crop screen sets its
            // result intent.
            crop.findViewById(R.id.btnNext).performClick();
        }
        // Robolectric does not route results between activities built separately, so the crop's
        // result is handed back to the list by hand.
        shadowOf(list).receiveResult(cropping.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // created with its three frames, then its file uploaded: the server checks it next
        waitFor(() -> statuses().containsValue(ProfilePictureDTO.Status.PENDING));
        // The first picture the server stores must list three crops.
        assertEquals(3, server.profilePictures().get(0).getAsJsonArray("crops").size());
    }

    @Test
    public void aPictureBelowTheLimitsIsRefusedWithTheLimits() throws Exception {
        ProfileImageActivity list = openPictureList();
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.jpg");
        try (FileOutputStream out = new FileOutputStream(small)) {
            // A 100 by 100 JPEG is under the pixel minimum yet far under the size maximum, so only
            // its dimensions fail.
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pickWithTheAddButton(list, small);

        // the remote config defaults: at least 320 by 320 pixels, at most 20 MB
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names both limits, whichever of them failed.
        assertEquals("The picture must be at least 320x320 and under 20MB.",
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }

    /** The list's add button, and the gallery's answer: {@code file}. */
    private static void pickWithTheAddButton(ProfileImageActivity list, File file) {
        // Granting read storage permission first lets the add button go straight to the gallery
        // pick that the next lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.findViewById(R.id.fabUploadNew).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(list).getNextStartedActivityForResult();
        // ACTION_PICK confirms that the add button started the gallery chooser and not some other
        // screen.
        assertEquals(Intent.ACTION_PICK, picking.intent.getAction());
        // The gallery's answer is a file URI for the given file.
        shadowOf(list).receiveResult(picking.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The main screen's profile tab, whose avatar opens the picture list. */
    private ProfileImageActivity openPictureList() throws Exception {
        com.brinorel.feature.main.MainActivity main = Robolectric.buildActivity(com.brinorel.feature.main.MainActivity.class).setup().visible().get();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        // The avatar exists only once the tab's page is created, and it must be shown to take the
        // click.
        waitFor(() -> main.findViewById(R.id.avAvatar) != null && main.findViewById(R.id.avAvatar).isShown());
        main.findViewById(R.id.avAvatar).performClick();
        // The list is built from the intent the avatar click started.
        ProfileImageActivity list = Robolectric.buildActivity(ProfileImageActivity.class, nextStartedScreen(5)).setup().visible().get();
        RecyclerView grid = list.findViewById(R.id.rvProfileImages);
        // More than three grid items means the pictures have loaded; section header rows count as
        // items too.
        waitFor(() -> grid.getAdapter().getItemCount() > 3);
        return list;
    }

    /** The grid's picture marked as given: the shown one as current, a rejected one with its delete and info icons. */
    private static View picture(RecyclerView grid, boolean current, boolean rejected) {
        // Rows without ivImage, such as section headers, are skipped, and the first row whose
        // current and delete markers both match is returned.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (row.findViewById(R.id.ivImage) != null && row.findViewById(R.id.tvCurrent).isShown() == current
                    && row.findViewById(R.id.ivDelete).isShown() == rejected) return row;
        }
        // Thrown as an AssertionError, so a missing row fails the test like any other assertion.
        throw new AssertionError("no such picture");
    }

    @Test
    public void aPictureDeletedInThePictureListIsGoneAndCanNotBeDeletedAgain() throws Exception {
        ProfileImageActivity list = openPictureList();
        RecyclerView grid = list.findViewById(R.id.rvProfileImages);
        // The item count before deleting, which the wait below compares against.
        int shown = grid.getAdapter().getItemCount();
        // only the rejected picture (p3) has the delete icon; its section goes with it
        picture(grid, false, true).findViewById(R.id.ivDelete).performClick();
        // shown - 2 counts the picture row and its section header row.
        waitFor(() -> grid.getAdapter().getItemCount() == shown - 2);
        // Two pictures remain on the server.
        assertEquals(2, statuses().size());
        try {
            // A second delete of p3 must throw, and the error mapper turns the exception into an
            // ApiCallError carrying the HTTP status.
            graph.cancelUploadUseCase().createCompletable("p3").blockingAwait();
            fail("deleted a picture twice");
        } catch (RuntimeException e) {
            // 404 means the server no longer has p3.
            assertEquals(404, ((ApiCallError) graph.getErrorMapper().map(e)).getCode());
        }
    }

    @Test
    public void aRejectedPicturesInfoGivesItsReasonOnce() throws Exception {
        // The reason is set before the list loads, so the rejected picture already carries it.
        server.rejectProfilePicture("p3", "The face is not visible.");
        ProfileImageActivity list = openPictureList();
        picture(list.findViewById(R.id.rvProfileImages), false, true).findViewById(R.id.ivInfo).performClick();
        TextView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.tvDescription);
        // The dialog text joins the status title and the reason with no separator, and trim drops
        // surrounding whitespace; an exact match shows the reason only once.
        assertEquals(list.getString(R.string.profile_rejected_picture_status_title) + "The face is not visible.",
                reasons.getText().toString().trim());
    }

    @Test
    public void anUploadedPictureIsListedUntilTheServerHasIt() {
        // p9 was never sent to the server, yet the repository must report it from its cache of
        // uploads.
        graph.getProfilePictureRepository().cacheUploadedPicture(new ProfilePictureDTO("p9", ProfilePictureDTO.Status.CROPPING,
                ProfilePictureDTO.Category.GLAMOUR, List.of()));
        assertEquals(ProfilePictureDTO.Status.CROPPING, statuses().get("p9"));
    }
}
