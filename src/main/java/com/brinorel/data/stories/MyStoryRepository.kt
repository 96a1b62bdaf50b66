package com.brinorel.data.stories

import com.brinorel.config.Optional
import com.brinorel.data.model.UploadContentResponseDto
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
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

    private val errors = PublishSubject.create<Throwable>()

    /** The failures of the server calls made here, as they happen; one doesn't end the stream. */
    fun getErrors(): Observable<Throwable> = errors.hide()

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
        }.doOnError(errors::onNext)

    /** The story item [itemId] that was posted from this device, with its file, if it is kept. */
    fun findLocalStory(itemId: Int): Optional<LocalStory> = Optional(stories[itemId])

    fun getMyStoryList(): Single<MyStoryItemListResponseDTO> = api.getStoryItems().doOnError(errors::onNext)

    fun fetchStory(itemId: Int): Single<MyStoryItemResponseDTO> = api.getStoryItem(itemId).doOnError(errors::onNext)

    /** Deletes the story item [itemId] on the server, then here (the story screen's delete calls it so). */
    fun getStoryItem(itemId: Int): Completable =
        api.deleteStoryItem(itemId).doOnComplete { removeStoryItem(itemId) }.doOnError(errors::onNext)

    /** Puts [body] to the upload URL [url]. */
    fun uploadContent(url: String, body: RequestBody): Single<UploadContentResponseDto> = api.uploadContent(url, body).doOnError(errors::onNext)

    /** A story item posted from this device and the file that was picked for it. */
    class LocalStory(val file: File, val storyItem: MyStoryItemDTO)
}
