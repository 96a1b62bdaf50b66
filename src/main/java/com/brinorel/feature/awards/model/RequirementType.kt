/*
 * Describes how each requirement kind is labelled and scaled: a title string, an optional plural
 * title, an optional progress string, and two divisors for raw values. AwardsViewMapper picks a
 * constant from the requirement's type string. It divides by primaryDivisor for the number in the
 * title and by secondaryDivisor for both progress numbers. A resource id of 0 marks an absent
 * string, and the mapper checks for 0 before it uses the plural or progress string.
 */
package com.brinorel.feature.awards.model

import androidx.annotation.StringRes
import com.brinorel.modelcenter.R

// Divisors convert the raw requirement values into the displayed units
internal enum class RequirementType(
        @get:StringRes val titleRes: Int,
        @get:StringRes val pluralTitleRes: Int = 0,
        @get:StringRes val unitRes: Int = 0,
        val primaryDivisor: Int = 1,
        val secondaryDivisor: Int = 1,
) {
    /**
     * The two divisors differ, so the title and the progress use different scales; a raw 3600
     * shows as 1 in the title and 60 in progress.
     */
    ONLINE_SESSION_TIME(
            R.string.awards_requirement_live_stream_today,
            unitRes = R.string.awards_requirement_minute,
            primaryDivisor = 3600,
            secondaryDivisor = 60
    ),
    VIDEO_CALL_AVAILABILITY(
            R.string.awards_requirement_video_call_availability,
            unitRes = R.string.awards_requirement_minute,
            primaryDivisor = 3600,
            secondaryDivisor = 60
    ),
    /**
     * Count types keep both divisors at 1, so raw counts are shown unchanged; lifetime and
     * non-lifetime variants share the same strings.
     */
    LIFETIME_PREMIUM_HIGHLIGHT_VIDEO_COUNT(
            R.string.awards_requirement_premium_highlight,
            R.string.awards_requirement_premium_highlight_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    LIFETIME_FREE_HIGHLIGHT_VIDEO_COUNT(
            R.string.awards_requirement_free_highlight,
            R.string.awards_requirement_free_highlight_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    STORY_IMAGE_COUNT(
            R.string.awards_requirement_photo_story,
            R.string.awards_requirement_photo_story_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    STORY_NOTE_COUNT(
            R.string.awards_requirement_note_story,
            R.string.awards_requirement_note_story_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    STORY_VIDEO_COUNT(
            R.string.awards_requirement_video_story,
            R.string.awards_requirement_video_story_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    FREE_HIGHLIGHT_VIDEO_COUNT(
            R.string.awards_requirement_free_highlight,
            R.string.awards_requirement_free_highlight_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    PREMIUM_HIGHLIGHT_VIDEO_COUNT(
            R.string.awards_requirement_premium_highlight,
            R.string.awards_requirement_premium_highlight_plural,
            unitRes = R.string.awards_requirement_completion
    ),
    /**
     * Fallback for unrecognised type strings; having no plural or progress string, its rows always
     * get empty completion text.
     */
    UNKNOWN(titleRes = 0)
}
