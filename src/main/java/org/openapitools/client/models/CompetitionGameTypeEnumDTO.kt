package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Indicates the type of competition game
 */
enum class CompetitionGameTypeEnumDTO(val value: String) {
    @c("VideoCallGame") VIDEOCALLGAME("VideoCallGame"),
    @c("MessagesGame") MESSAGESGAME("MessagesGame"),
    @c("MyStoryGame") MYSTORYGAME("MyStoryGame"),
    @c("NewModelsGame") NEWMODELSGAME("NewModelsGame"),
    @c("DailyAwards") DAILYAWARDS("DailyAwards"),
    @c("PicturesGame") PICTURESGAME("PicturesGame"),
    @c("VideosGame") VIDEOSGAME("VideosGame"),
    @c("BimbimDailyAwards") BIMBIMDAILYAWARDS("BimbimDailyAwards"),
    @c("InfluencerTestGame") INFLUENCERTESTGAME("InfluencerTestGame"),
    @c("BimbimWeeklyVideoCallAwards") BIMBIMWEEKLYVIDEOCALLAWARDS("BimbimWeeklyVideoCallAwards"),
    @c("BimbimWeeklyMessagesAwards") BIMBIMWEEKLYMESSAGESAWARDS("BimbimWeeklyMessagesAwards"),
    @c("BimbimWeeklyHighlightsAwards") BIMBIMWEEKLYHIGHLIGHTSAWARDS("BimbimWeeklyHighlightsAwards"),
    @c("BimbimWeeklyNewModelsAwards") BIMBIMWEEKLYNEWMODELSAWARDS("BimbimWeeklyNewModelsAwards"),
    @c("BimbimWeeklySubscriptionAwards") BIMBIMWEEKLYSUBSCRIPTIONAWARDS("BimbimWeeklySubscriptionAwards"),
    @c("BimbimWeeklySurprisesAwards") BIMBIMWEEKLYSURPRISESAWARDS("BimbimWeeklySurprisesAwards"),
    @c("JasminWeeklyActionsAwards") JASMINWEEKLYACTIONSAWARDS("JasminWeeklyActionsAwards"),
    @c("JasminWeeklyHotShowAwards") JASMINWEEKLYHOTSHOWAWARDS("JasminWeeklyHotShowAwards"),
    @c("JasminWeeklyVideoCallAwards") JASMINWEEKLYVIDEOCALLAWARDS("JasminWeeklyVideoCallAwards"),
    @c("JasminWeeklyMessagesAwards") JASMINWEEKLYMESSAGESAWARDS("JasminWeeklyMessagesAwards"),
    @c("JasminWeeklyHighlightsAwards") JASMINWEEKLYHIGHLIGHTSAWARDS("JasminWeeklyHighlightsAwards"),
    @c("JasminWeeklyNewModelsAwards") JASMINWEEKLYNEWMODELSAWARDS("JasminWeeklyNewModelsAwards"),
    @c("JasminWeeklySubscriptionAwards") JASMINWEEKLYSUBSCRIPTIONAWARDS("JasminWeeklySubscriptionAwards"),
    @c("JasminWeeklySurprisesAwards") JASMINWEEKLYSURPRISESAWARDS("JasminWeeklySurprisesAwards"),
    @c("BimbimWeeklyActionsAwards") BIMBIMWEEKLYACTIONSAWARDS("BimbimWeeklyActionsAwards"),
    @c("BimbimWeeklyHotShowAwards") BIMBIMWEEKLYHOTSHOWSAWARDS("BimbimWeeklyHotShowAwards"),
    @c("BimbimWeeklyBattleAwards") BIMBIMWEEKLYBATTLESAWARDS("BimbimWeeklyBattleAwards"),
    @c("OranumWeeklyVideoCallAwards") ORANUMWEEKLYVIDEOCALLAWARDS("OranumWeeklyVideoCallAwards"),
    @c("OranumWeeklyMessagesAwards") ORANUMWEEKLYMESSAGESAWARDS("OranumWeeklyMessagesAwards"),
    @c("OranumWeeklyHighlightsAwards") ORANUMWEEKLYHIGHLIGHTSAWARDS("OranumWeeklyHighlightsAwards"),
    @c("OranumWeeklyNewModelsAwards") ORANUMWEEKLYNEWMODELSAWARDS("OranumWeeklyNewModelsAwards"),
    @c("OranumWeeklySubscriptionAwards") ORANUMWEEKLYSUBSCRIPTIONAWARDS("OranumWeeklySubscriptionAwards"),
    @c("DoclerWeeklyVideoCallAwards") DOCLERWEEKLYVIDEOCALLAWARDS("DoclerWeeklyVideoCallAwards"),
    @c("DoclerWeeklyMessagesAwards") DOCLERWEEKLYMESSAGESAWARDS("DoclerWeeklyMessagesAwards"),
    @c("DoclerWeeklyHighlightsAwards") DOCLERWEEKLYHIGHLIGHTSAWARDS("DoclerWeeklyHighlightsAwards"),
    @c("DoclerWeeklyNewModelsAwards") DOCLERWEEKLYNEWMODELSAWARDS("DoclerWeeklyNewModelsAwards"),
    @c("DoclerWeeklySubscriptionAwards") DOCLERWEEKLYSUBSCRIPTIONAWARDS("DoclerWeeklySubscriptionAwards")
}
