package com.brinorel.profilepicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.brinorel.core.domain.ApiCallError;
import com.brinorel.stub.StubServerTest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openapitools.client.models.ProfilePictureDTO;
import org.robolectric.RobolectricTestRunner;

/** The performer's profile pictures: listed, the shown one chosen, one deleted, local uploads kept until listed. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePicturesTest extends StubServerTest {

    @Before
    public void signIn() {
        signInWithPerformer();
    }

    private Map<String, ProfilePictureDTO.Status> statuses() {
        Map<String, ProfilePictureDTO.Status> statuses = new HashMap<>();
        for (ProfilePictureDTO picture : graph.getProfilePicturesUseCase().createSingle().blockingGet().getData()) {
            statuses.put(picture.getId(), picture.getStatus());
        }
        return statuses;
    }

    @Test
    public void choosingAPictureShowsItInsteadOfTheCurrentOne() {
        // the use case named for deleting chooses the shown picture
        graph.deleteProfilePictureUseCase().createCompletable("p2").blockingAwait();
        Map<String, ProfilePictureDTO.Status> statuses = statuses();
        assertEquals(ProfilePictureDTO.Status.ACCEPTED, statuses.get("p2"));
        assertEquals(ProfilePictureDTO.Status.INACTIVE, statuses.get("p1"));
    }

    @Test
    public void aDeletedPictureIsGoneAndCanNotBeDeletedAgain() {
        graph.cancelUploadUseCase().createCompletable("p3").blockingAwait();
        assertEquals(2, statuses().size());
        try {
            graph.cancelUploadUseCase().createCompletable("p3").blockingAwait();
            fail("deleted a picture twice");
        } catch (RuntimeException e) {
            assertEquals(404, ((ApiCallError) graph.getErrorMapper().map(e)).getCode());
        }
    }

    @Test
    public void anUploadedPictureIsListedUntilTheServerHasIt() {
        graph.getProfilePictureRepository().cacheUploadedPicture(new ProfilePictureDTO("p9", ProfilePictureDTO.Status.CROPPING,
                ProfilePictureDTO.Category.GLAMOUR, List.of()));
        assertEquals(ProfilePictureDTO.Status.CROPPING, statuses().get("p9"));
    }
}
