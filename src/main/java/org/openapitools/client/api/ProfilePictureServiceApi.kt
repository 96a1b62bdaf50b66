/*
 * Retrofit declarations that create, list, change and delete a performer's profile pictures, all
 * under one performer-scoped path. Create and list return response bodies in a Single. Patch and
 * delete return a Completable and report only success or failure. A picture is addressed by a
 * string id, while the performer id is an integer.
 */
package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateProfilePictureRequestDTO
import org.openapitools.client.models.PatchProfilePictureRequestDTO
import org.openapitools.client.models.ProfilePictureListResponseDTO
import org.openapitools.client.models.ProfilePictureResponseDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/** A performer's profile pictures. */
interface ProfilePictureServiceApi {
    /**
     * The request body goes through Retrofit's converter, and the Single emits the created
     * picture's response.
     */
    @POST("v1/me/performers/{performerId}/profile-pictures")
    fun v1MePerformersPerformerIdProfilePicturesPost(
        @Path("performerId") performerId: Int,
        @Body createProfilePictureRequestDTO: CreateProfilePictureRequestDTO
    ): Single<ProfilePictureResponseDTO>

    /**
     * Sends only the performer id, with no paging or filter parameters.
     */
    @GET("v1/me/performers/{performerId}/profile-pictures")
    fun v1MePerformersPerformerIdProfilePicturesGet(
        @Path("performerId") performerId: Int
    ): Single<ProfilePictureListResponseDTO>

    /**
     * Changes one picture, named by its string id, from the fields of the patch body; no body
     * comes back.
     */
    @PATCH("v1/me/performers/{performerId}/profile-pictures/{profilePictureId}")
    fun v1MePerformersPerformerIdProfilePicturesProfilePictureIdPatch(
        @Path("performerId") performerId: Int,
        @Path("profilePictureId") profilePictureId: String,
        @Body patchProfilePictureRequestDTO: PatchProfilePictureRequestDTO
    ): Completable

    /**
     * Deleting gives no body back; the Completable completes on success and errors otherwise.
     */
    @DELETE("v1/me/performers/{performerId}/profile-pictures/{profilePictureId}")
    fun v1MePerformersPerformerIdProfilePicturesProfilePictureIdDelete(
        @Path("performerId") performerId: Int,
        @Path("profilePictureId") profilePictureId: String
    ): Completable
}
