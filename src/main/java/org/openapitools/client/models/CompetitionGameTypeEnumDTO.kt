/*
 * Enumerates the competition game types as they appear in JSON. Gson maps each constant to and
 * from the string in its SerializedName annotation, and the value property carries that same
 * string for code working outside Gson. A JSON string that matches no annotation is read by Gson's
 * enum adapter as null rather than raising an error, so fields of this type have to tolerate null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Indicates the type of competition game
 */
enum class CompetitionGameTypeEnumDTO(val value: String) {
    /**
     * Each entry pairs an upper-case constant with a wire string that appears twice, in the
     * annotation and in the value argument. The two must stay identical, because Gson reads the
     * annotation while callers reading value see the argument.
     */
    @SerializedName("VideoCallGame") VIDEOCALLGAME("VideoCallGame"),
    @SerializedName("MessagesGame") MESSAGESGAME("MessagesGame"),
    @SerializedName("MyStoryGame") MYSTORYGAME("MyStoryGame"),
    @SerializedName("NewModelsGame") NEWMODELSGAME("NewModelsGame"),
    @SerializedName("DailyAwards") DAILYAWARDS("DailyAwards"),
    @SerializedName("PicturesGame") PICTURESGAME("PicturesGame"),
    @SerializedName("VideosGame") VIDEOSGAME("VideosGame"),
    @SerializedName("BimbimDailyAwards") BIMBIMDAILYAWARDS("BimbimDailyAwards"),
    @SerializedName("InfluencerTestGame") INFLUENCERTESTGAME("InfluencerTestGame"),
    @SerializedName("BimbimWeeklyVideoCallAwards") BIMBIMWEEKLYVIDEOCALLAWARDS("BimbimWeeklyVideoCallAwards"),
    @SerializedName("BimbimWeeklyMessagesAwards") BIMBIMWEEKLYMESSAGESAWARDS("BimbimWeeklyMessagesAwards"),
    @SerializedName("BimbimWeeklyHighlightsAwards") BIMBIMWEEKLYHIGHLIGHTSAWARDS("BimbimWeeklyHighlightsAwards"),
    @SerializedName("BimbimWeeklyNewModelsAwards") BIMBIMWEEKLYNEWMODELSAWARDS("BimbimWeeklyNewModelsAwards"),
    @SerializedName("BimbimWeeklySubscriptionAwards") BIMBIMWEEKLYSUBSCRIPTIONAWARDS("BimbimWeeklySubscriptionAwards"),
    @SerializedName("BimbimWeeklySurprisesAwards") BIMBIMWEEKLYSURPRISESAWARDS("BimbimWeeklySurprisesAwards"),
    @SerializedName("JasminWeeklyActionsAwards") JASMINWEEKLYACTIONSAWARDS("JasminWeeklyActionsAwards"),
    @SerializedName("JasminWeeklyHotShowAwards") JASMINWEEKLYHOTSHOWAWARDS("JasminWeeklyHotShowAwards"),
    @SerializedName("JasminWeeklyVideoCallAwards") JASMINWEEKLYVIDEOCALLAWARDS("JasminWeeklyVideoCallAwards"),
    @SerializedName("JasminWeeklyMessagesAwards") JASMINWEEKLYMESSAGESAWARDS("JasminWeeklyMessagesAwards"),
    @SerializedName("JasminWeeklyHighlightsAwards") JASMINWEEKLYHIGHLIGHTSAWARDS("JasminWeeklyHighlightsAwards"),
    @SerializedName("JasminWeeklyNewModelsAwards") JASMINWEEKLYNEWMODELSAWARDS("JasminWeeklyNewModelsAwards"),
    @SerializedName("JasminWeeklySubscriptionAwards") JASMINWEEKLYSUBSCRIPTIONAWARDS("JasminWeeklySubscriptionAwards"),
    @SerializedName("JasminWeeklySurprisesAwards") JASMINWEEKLYSURPRISESAWARDS("JasminWeeklySurprisesAwards"),
    /**
     * This prefix group continues here, after the entries of another prefix. Declaration order
     * affects only ordinal and values(), not JSON.
     */
    @SerializedName("BimbimWeeklyActionsAwards") BIMBIMWEEKLYACTIONSAWARDS("BimbimWeeklyActionsAwards"),
    /**
     * The constant name has an extra S that the wire string lacks. JSON and value both use the
     * string, so only lookups by Kotlin name, such as valueOf, see the different spelling.
     */
    @SerializedName("BimbimWeeklyHotShowAwards") BIMBIMWEEKLYHOTSHOWSAWARDS("BimbimWeeklyHotShowAwards"),
    /**
     * Same difference: the constant says BATTLES while the serialized string says Battle.
     */
    @SerializedName("BimbimWeeklyBattleAwards") BIMBIMWEEKLYBATTLESAWARDS("BimbimWeeklyBattleAwards"),
    @SerializedName("OranumWeeklyVideoCallAwards") ORANUMWEEKLYVIDEOCALLAWARDS("OranumWeeklyVideoCallAwards"),
    @SerializedName("OranumWeeklyMessagesAwards") ORANUMWEEKLYMESSAGESAWARDS("OranumWeeklyMessagesAwards"),
    @SerializedName("OranumWeeklyHighlightsAwards") ORANUMWEEKLYHIGHLIGHTSAWARDS("OranumWeeklyHighlightsAwards"),
    @SerializedName("OranumWeeklyNewModelsAwards") ORANUMWEEKLYNEWMODELSAWARDS("OranumWeeklyNewModelsAwards"),
    @SerializedName("OranumWeeklySubscriptionAwards") ORANUMWEEKLYSUBSCRIPTIONAWARDS("OranumWeeklySubscriptionAwards"),
    @SerializedName("DoclerWeeklyVideoCallAwards") DOCLERWEEKLYVIDEOCALLAWARDS("DoclerWeeklyVideoCallAwards"),
    @SerializedName("DoclerWeeklyMessagesAwards") DOCLERWEEKLYMESSAGESAWARDS("DoclerWeeklyMessagesAwards"),
    @SerializedName("DoclerWeeklyHighlightsAwards") DOCLERWEEKLYHIGHLIGHTSAWARDS("DoclerWeeklyHighlightsAwards"),
    @SerializedName("DoclerWeeklyNewModelsAwards") DOCLERWEEKLYNEWMODELSAWARDS("DoclerWeeklyNewModelsAwards"),
    /**
     * Last entry, with no trailing comma, so adding a constant after it needs a comma at the end
     * of this line.
     */
    @SerializedName("DoclerWeeklySubscriptionAwards") DOCLERWEEKLYSUBSCRIPTIONAWARDS("DoclerWeeklySubscriptionAwards")
}
