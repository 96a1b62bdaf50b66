/*
 * Implements MyContentRepository by reading the performer id from SessionPersistenceHelper and
 * forwarding each call to MyContentApiStore. Only uploadImage adds behaviour. After the server
 * returns the new image, it records the local file in the session's contentImageFiles under the
 * returned image id, then passes the response on unchanged.
 */
package com.brinorel.messenger.mycontent

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import org.openapitools.client.models.CreateMyContentImageRequestDTO
import org.openapitools.client.models.CreateMyContentRequestDTO
import org.openapitools.client.models.MyContentFolderDTO
import org.openapitools.client.models.MyContentImageResponseDTO
import org.openapitools.client.models.MyContentListResponseDTO
import org.openapitools.client.models.MyContentResponseDTO

class MyContentRepositoryImpl(
    myContentCloudDataStore: MyContentApiStore,
    sessionPersistenceHelper: SessionPersistenceHelper,
) : MyContentRepository {

    private val dataStore = myContentCloudDataStore
    private val sessionHelper: SessionPersistenceHelper = sessionPersistenceHelper

    override fun createFolder(createMyContentRequest: CreateMyContentRequestDTO): Single<MyContentResponseDTO<MyContentFolderDTO>> {
        return dataStore.createFolder(performerId = sessionHelper.performerId, createMyContentRequest)
    }

    override fun getMyContents(myContentType: String): Single<MyContentListResponseDTO> {
        return dataStore.getMyContents(performerId = sessionHelper.performerId, myContentType = myContentType)
    }

    override fun uploadImage(
        createMyContentImageRequest: CreateMyContentImageRequestDTO,
        myContentFolderId: String,
        file: File
    ): Single<MyContentImageResponseDTO> {
        // The performer id is read when uploadImage is called, not when the Single is subscribed.
        // If the response's data or its id is null, the !! throws inside flatMap, the Single fails
        // and nothing is stored. On an API error the file is likewise never recorded.
        return dataStore.uploadImage(performerId = sessionHelper.performerId, myContentFolderId = myContentFolderId, createMyContentImageRequest = createMyContentImageRequest).flatMap { response ->
            // Remember the local file under the id of the newly created image
            sessionHelper.contentImageFiles.put(response.data!!.id!!, file)
            Single.just(response)
        }
    }

    override fun deleteMyContent(myContentType: String, myContentId: String): Completable {
        return dataStore.deleteMyContent(sessionHelper.performerId, myContentType = myContentType, myContentId = myContentId)
    }
}
