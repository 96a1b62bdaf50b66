package com.brinorel.data.stories

import com.brinorel.base.api.request.story.DeleteStoryItemParams
import com.brinorel.common.repository.story.StoryRepository
import com.brinorel.common.repository.story.params.StoryItemRequestParams
import com.brinorel.config.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import org.openapitools.client.models.CreateStoryItemRequestDTO
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryTagListTagDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

/**
 * The influencer story items (the ones highlights are made of): the server's, and those this device keeps, by id,
 * with their files while they upload. A change of performer or the end of the session clears them.
 */
class InfluenceryStoryRepository(private val api: MyStoryApi) : StoryRepository {

    private val stories = LinkedHashMap<Int, LocalStory>()

    fun clear() = stories.clear()

    /** The story item [itemId] that was posted from this device, with its file, if it is kept. */
    fun findLocalStory(itemId: Int): Optional<LocalStory> = Optional(stories[itemId])

    override fun getStoryItems(type: StoryItemTypeEnumDTO?): Single<List<StoryItemDTO>> =
        api.getStoryItemsOfType(type?.value).map { it.data.orEmpty() }

    override fun getStoryItem(itemId: Int): Single<StoryItemDTO> = api.getInfluencerStoryItem(itemId).map { it.data!! }

    override fun requestStoryItem(params: StoryItemRequestParams): Completable = when (params) {
        is DeleteStoryItemParams -> api.deleteStoryItem(params.itemId).doOnComplete { removeStoryItem(params.itemId) }
        else -> Completable.error(IllegalArgumentException("unknown request $params"))
    }

    override fun removeStoryItem(itemId: Int) {
        stories.remove(itemId)
    }

    /** The item is kept with its file and length until it is uploaded. */
    override fun createStoryItem(request: CreateStoryItemRequestDTO, context: File, extra: Int): Single<StoryItemDTO> =
        api.createInfluencerStoryItem(request).map { response ->
            response.data!!.copy(duration = extra).also { stories[it.id!!] = LocalStory(context, it) }
        }

    private var tags: List<StoryTagListTagDTO>? = null

    override fun getTagList(force: Boolean): Single<List<StoryTagListTagDTO>> = tags?.takeUnless { force }?.let { Single.just(it) }
        ?: api.getStoryTags().map { it.data.orEmpty() }.doOnSuccess { tags = it }

    override fun getStoryCount(): Observable<Int> = getStoryItems(null).map { it.size }.toObservable()

    /** A story item posted from this device and the file that was picked for it. */
    class LocalStory(val file: File, val storyItem: StoryItemDTO)
}
