/*
 * Describes, as one sealed type, what an entry of the profile-with-highlights screen can hold: a
 * profile with its picture, a highlight with upload status per media type, a single story item, or
 * the data-free Idle object. ProfileState and HighlightItemState expose only mutable properties,
 * so whoever holds them may change them in place; in StoryItemState only uploadStatus can change.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.feature.profile.model.PerformerVM
import com.brinorel.feature.profileimage.crop.ProfileImageItem.PictureItem
import com.brinorel.ui.view.item.PriceOption
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryPrivacyEnumDTO
import org.openapitools.client.models.StoryTagListTagDTO

sealed class HighlightState {

    class ProfileState(
        var profile: PerformerVM?,
        var image: PictureItem?,
        var index: Int,
        var enabled: Boolean,
    ) : HighlightState()

    class HighlightItemState(
        var profile: FirstStoryItemsByTypeVM?,
        var status: StoriesUploadStatus?,
    ) : HighlightState()

    class StoryItemState(
        val storyId: Int,
        val title: String,
        val description: String,
        val tags: StoryTagListTagDTO?,
        val preview: PriceOption?,
        val thumbnail: Thumbnail,
        val itemType: StoryItemTypeEnumDTO,
        var uploadStatus: UploadStatus,
        val seen: Boolean = false,
        val mediaUrl: String? = null,
        val privacy: StoryPrivacyEnumDTO?,
        /** Whether one of the highlight's items was rejected in review. */
        val isAnyRejected: Boolean = false,
        /** When the highlight last changed, as the server gives it; the list is sorted by it. */
        val updatedAt: String? = null,
    ) : HighlightState() {

        /**
         * True only for subscription-only or exclusive privacy; a null privacy counts as not
         * premium.
         */
        val isPremium: Boolean
            get() = privacy == StoryPrivacyEnumDTO.SUBSCRIPTION_ONLY
                    || privacy == StoryPrivacyEnumDTO.EXCLUSIVE

        sealed class Thumbnail(val url: String?) {
            class Local(url: String?) : Thumbnail(url)
            class Remote(url: String?) : Thumbnail(url)
            class Cached(url: String?) : Thumbnail(url)

            /**
             * Equality looks only at url and ignores the subclass, so a Local and a Remote
             * thumbnail with the same url are equal; hashCode matches this, giving 0 for a null
             * url.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Thumbnail) return false

                return url == other.url
            }

            override fun hashCode(): Int {
                return url?.hashCode() ?: 0
            }
        }
    }

    object Idle : HighlightState()
}
