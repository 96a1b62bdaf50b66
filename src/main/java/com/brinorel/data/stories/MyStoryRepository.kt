package com.brinorel.data.stories

import com.brinorel.config.Optional
import com.brinorel.data.model.UploadContentResponseDto
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import okhttp3.RequestBody
import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import org.openapitools.client.models.MyStoryItemListResponseDTO
import org.openapitools.client.models.MyStoryItemDTO
import org.openapitools.client.models.MyStoryItemResponseDTO

/**
 * The performer's own story items this device keeps, by id. A change of performer or the end of
 * the session clears them; the story screens read and fill them.
 */
class MyStoryRepository(private val api: MyStoryApi) {

    private val stories = LinkedHashMap<Int, LocalStory>()

    fun clear() = stories.clear()

    fun removeStoryItem(itemId: Int) {
        stories.remove(itemId)
    }

    /**
     * Creates the story item on the server and keeps it with the media's [duration] in seconds
     * and its [file]; the file itself goes to the answer's upload URL through the story loader.
     */
    fun postStory(request: CreateMyStoryItemRequestDTO, file: File, duration: Int): Single<MyStoryItemResponseDTO> =
        api.createStoryItem(request).doOnSuccess { response ->
            response.data?.let { item -> item.id?.let { stories[it] = LocalStory(file, item.copy(duration = duration)) } }
        }

    /** The story item [itemId] that was posted from this device, with its file, if it is kept. */
    fun findLocalStory(itemId: Int): Optional<LocalStory> = Optional(stories[itemId])

    fun getMyStoryList(): Single<MyStoryItemListResponseDTO> = api.getStoryItems()

    fun fetchStory(itemId: Int): Single<MyStoryItemResponseDTO> = api.getStoryItem(itemId)

    /** Deletes the story item [itemId] on the server, then here (the story screen's delete calls it so). */
    fun getStoryItem(itemId: Int): Completable =
        api.deleteStoryItem(itemId).doOnComplete { removeStoryItem(itemId) }

    /** Puts [body] to the upload URL [url]. */
    fun uploadContent(url: String, body: RequestBody): Single<UploadContentResponseDto> = api.uploadContent(url, body)

    /** A story item posted from this device and the file that was picked for it. */
    class LocalStory(val file: File, val storyItem: MyStoryItemDTO)
}
