package com.brinorel.feature.live.watcherlist

import androidx.fragment.app.DialogFragment

/** Lists the members watching the live show. */
class LiveWatcherListDialog : DialogFragment()
