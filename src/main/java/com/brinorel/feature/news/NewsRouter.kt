/*
 * Opens the news screen from any Context, using the Intent built by NewsActivity.Launcher.
 */
package com.brinorel.feature.news

import android.content.Context
import com.brinorel.common.BaseNavigator

class NewsRouter : BaseNavigator() {

    fun openNews(context: Context) {
        val intent = NewsActivity.Launcher.createIntent(context)
        startActivity(context, intent)
    }
}
