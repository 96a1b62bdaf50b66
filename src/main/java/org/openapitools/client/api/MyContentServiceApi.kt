/*
 * Retrofit declarations that list, create and delete a performer's own content and add images to a
 * folder, with every path scoped by the performer id. Three of the four calls also take a content
 * type path segment. The image call instead addresses one folder by its string id. Delete returns
 * a Completable, which reports only success or failure; the others return their response bodies in
 * a Single.
 */
package org.openapitools.client.api

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateMyContentImageRequestDTO
import org.openapitools.client.models.CreateMyContentRequestDTO
import org.openapitools.client.models.MyContentFolderDTO
import org.openapitools.client.models.MyContentImageResponseDTO
import org.openapitools.client.models.MyContentListResponseDTO
import org.openapitools.client.models.MyContentResponseDTO
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** A performer's own content (the profile's content feed): folders of images, each public or exclusive. */
interface MyContentServiceApi {

    /**
     * Both the content type and the content id are strings put into the path as given, so they
     * must match the type the item was listed under.
     */
    @DELETE("v1/me/performers/{performerId}/my-contents/{myContentType}/{myContentId}")
    fun v1MePerformersPerformerIdMyContentsMyContentTypeMyContentIdDelete(
        @Path("performerId") performerId: Int,
        @Path("myContentType") myContentType: String,
        @Path("myContentId") myContentId: String
    ): Completable

    /**
     * Returns only the items of the one content type named in the path.
     */
    @GET("v1/me/performers/{performerId}/my-contents/{myContentType}")
    fun v1MePerformersPerformerIdMyContentsMyContentTypeGet(
        @Path("performerId") performerId: Int,
        @Path("myContentType") myContentType: String
    ): Single<MyContentListResponseDTO>

    /**
     * The response is declared as MyContentResponseDTO<MyContentFolderDTO>, so it is read as a
     * folder whatever myContentType is passed.
     */
    @POST("v1/me/performers/{performerId}/my-contents/{myContentType}")
    fun v1MePerformersPerformerIdMyContentsMyContentTypePost(
        @Path("performerId") performerId: Int,
        @Path("myContentType") myContentType: String,
        @Body createMyContentRequest: CreateMyContentRequestDTO
    ): Single<MyContentResponseDTO<MyContentFolderDTO>>

    /**
     * Each call adds images to one existing folder, named by its string id.
     */
    @POST("v1/me/performers/{performerId}/my-contents/folders/{myContentFolderId}/images")
    fun v1MePerformersPerformerIdMyContentsFoldersMyContentFolderIdImagesPost(
        @Path("performerId") performerId: Int,
        @Path("myContentFolderId") myContentFolderId: String,
        @Body createMyContentImageRequest: CreateMyContentImageRequestDTO
    ): Single<MyContentImageResponseDTO>
}
