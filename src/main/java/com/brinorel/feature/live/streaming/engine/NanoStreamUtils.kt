package com.brinorel.feature.live.streaming.engine

import com.brinorel.session.AppConfigHelper
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * The streaming engine's licence, which comes with the app config: the main screen warns when it
 * is about to expire or has expired.
 */
class NanoStreamUtils(private val appConfigHelper: AppConfigHelper) {

    /** The licence text; read again by [initialize] when the config has changed. */
    var license: String? = null
        private set

    fun initialize() {
        license = appConfigHelper.getAppConfig()?.streamingSdkLicense
    }

    /**
     * Days from today to the last date (yyyy-MM-dd) the licence carries; negative once it has
     * expired, null without a licence or a date in it.
     */
    val licenseDaysLeft: Int?
        get() {
            if (license == null) initialize()
            val expiry = license?.let { DATE.findAll(it).map { match -> LocalDate.parse(match.value) }.maxOrNull() }
                ?: return null
            return ChronoUnit.DAYS.between(LocalDate.now(), expiry).toInt()
        }

    private companion object {
        val DATE = Regex("\\d{4}-\\d{2}-\\d{2}")
    }
}
