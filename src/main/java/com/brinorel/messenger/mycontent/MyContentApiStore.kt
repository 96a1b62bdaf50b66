/*
 * Wraps MyContentServiceApi for a performer's content: listing and deleting items of a given
 * content type, creating folders and uploading images into a folder. Each method forwards its
 * arguments to one API call and returns the resulting Completable or Single as is.
 * MyContentRepositoryImpl supplies the performer id from the session.
 */
package com.brinorel.messenger.mycontent

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.api.MyContentServiceApi
import org.openapitools.client.models.CreateMyContentImageRequestDTO
import org.openapitools.client.models.CreateMyContentRequestDTO
import org.openapitools.client.models.MyContentFolderDTO
import org.openapitools.client.models.MyContentImageResponseDTO
import org.openapitools.client.models.MyContentListResponseDTO
import org.openapitools.client.models.MyContentResponseDTO

class MyContentApiStore(
    private val api: MyContentServiceApi,
) {
    fun deleteMyContent(
        performerId: Int,
        myContentType: String,
        myContentId: String
    ): Completable {
        return api.v1MePerformersPerformerIdMyContentsMyContentTypeMyContentIdDelete(
            performerId,
            myContentType,
            myContentId
        )
    }
    fun getMyContents(
        performerId: Int,
        myContentType: String,
    ): Single<MyContentListResponseDTO> {
        return api.v1MePerformersPerformerIdMyContentsMyContentTypeGet(
            performerId,
            myContentType
        )
    }

    /**
     * The content-type path segment is fixed to "folders", so this always targets folder creation,
     * whatever the request body holds.
     */
    fun createFolder(performerId: Int, createMyContentRequest: CreateMyContentRequestDTO): Single<MyContentResponseDTO<MyContentFolderDTO>> {

        return api.v1MePerformersPerformerIdMyContentsMyContentTypePost(
            performerId,
            "folders",
            createMyContentRequest
        )
    }

    /**
     * Adds an image under the folder named by myContentFolderId. Unlike the other calls, the
     * content type is not a parameter here.
     */
    fun uploadImage(
        performerId: Int,
        myContentFolderId: String,
        createMyContentImageRequest: CreateMyContentImageRequestDTO
    ): Single<MyContentImageResponseDTO> {
        return api.v1MePerformersPerformerIdMyContentsFoldersMyContentFolderIdImagesPost(
            performerId,
            myContentFolderId,
            createMyContentImageRequest
        )
    }
}
