/*
 * Opens the shared live screen and starts its service, building each intent through the screen's
 * and service's own createIntent factories and launching it through BaseNavigator helpers.
 */
package com.brinorel.feature.sharedlive

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.brinorel.common.BaseNavigator

class SharedLiveNavigator : BaseNavigator() {
  fun createLaunchPendingIntent(context: Context, requestCode: Int): PendingIntent {
    val intent =
      SharedLiveActivity.createIntent(context).apply {
        action = Intent.ACTION_MAIN
        addCategory(Intent.CATEGORY_LAUNCHER)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      }

    return createPendingIntent(context, intent, requestCode)
  }

  fun openSharedLive(context: Context) {
    startActivity(context, SharedLiveActivity.createIntent(context))
  }

  /**
   * Returns the same intent the service was started with.
   */
  fun startSharedLiveService(context: Context): Intent {
    val intent = SharedLiveService.createIntent(context)
    startService(context, intent)
    return intent
  }
}
