/*
 * Describes the performer's content operations as callers see them, without a performer id, which
 * the implementation takes from the session.
 */
package com.brinorel.messenger.mycontent

import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import org.openapitools.client.models.CreateMyContentImageRequestDTO
import org.openapitools.client.models.CreateMyContentRequestDTO
import org.openapitools.client.models.MyContentFolderDTO
import org.openapitools.client.models.MyContentImageResponseDTO
import org.openapitools.client.models.MyContentListResponseDTO
import org.openapitools.client.models.MyContentResponseDTO

interface MyContentRepository {
    fun createFolder(createMyContentRequest: CreateMyContentRequestDTO) : Single<MyContentResponseDTO<MyContentFolderDTO>>
    fun getMyContents(myContentType:String): Single<MyContentListResponseDTO>
    /**
     * In MyContentRepositoryImpl the file is not passed to the API. It is only stored in the
     * session, keyed by the id of the image the server creates.
     */
    fun uploadImage(createMyContentImageRequest: CreateMyContentImageRequestDTO, myContentFolderId: String, file: File) : Single<MyContentImageResponseDTO>
    fun deleteMyContent(myContentType: String, myContentId: String): Completable
}
