/*
 * Lists the hot show settings pages, each tied to its title string; the pickers publish theirs
 * through HotShowConnector.screen().
 */
package com.brinorel.feature.live.hotshow.model

import androidx.annotation.StringRes
import com.brinorel.modelcenter.R

enum class HotShowSettingsScreen(@StringRes val titleRes: Int) {
    CONTENT_SCREEN(R.string.live_hot_show_settings_page_title),
    PRICE_PICKER_SCREEN(R.string.live_hot_show_settings_credit_goal_page_title),
    LENGTH_PICKER_SCREEN(R.string.live_hot_show_settings_length_page_title),
}
