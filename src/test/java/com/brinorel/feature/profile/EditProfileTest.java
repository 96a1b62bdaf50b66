package com.brinorel.feature.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.brinorel.feature.main.MainActivity;
import com.brinorel.feature.profile.edit.EditProfileMcActivity;
import com.brinorel.feature.profile.edit.profilebioeditor.ProfileBioEditorActivity;
import com.brinorel.modelcenter.R;
import com.brinorel.stub.StubServerTest;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The profile tab's edit profile: the bio edited in its editor and saved to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends StubServerTest {

    @Test
    public void aBioEditedFromTheProfileTabIsSaved() throws Exception {
        signInWithPerformer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tlNavigation)).getTabAt(4).select();
        waitFor(() -> main.findViewById(R.id.btnEditProfile) != null);
        main.findViewById(R.id.btnEditProfile).performClick();
        Intent edit = nextStartedScreen(20);
        assertEquals(EditProfileMcActivity.class.getName(), edit.getComponent().getClassName());
        EditProfileMcActivity screen = Robolectric.buildActivity(EditProfileMcActivity.class, edit).setup().get();
        waitFor(() -> screen.findViewById(R.id.pvBio).hasOnClickListeners());
        assertFalse(screen.findViewById(R.id.tvDone).isEnabled());

        screen.findViewById(R.id.pvBio).performClick();
        ShadowActivity.IntentForResult bioRequest = shadowOf(screen).getNextStartedActivityForResult();
        ProfileBioEditorActivity editor = Robolectric.buildActivity(ProfileBioEditorActivity.class, bioRequest.intent).setup().get();
        EditText bio = editor.findViewById(R.id.etBio);
        // the remote config defaults allow 500 characters; an empty or longer bio can't be saved
        bio.setText(new String(new char[501]).replace('\0', 'a'));
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());
        bio.setText("  ");
        assertFalse(editor.findViewById(R.id.btnSave).isEnabled());
        bio.setText("Late night shows, every Friday.");
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());

        shadowOf(screen).receiveResult(bioRequest.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Late night shows, every Friday.", ((TextView) screen.findViewById(R.id.pvBio)).getText().toString());
        assertTrue(screen.findViewById(R.id.tvDone).isEnabled());
        screen.findViewById(R.id.tvDone).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("Late night shows, every Friday.", server.performerField("biography"));
    }
}
