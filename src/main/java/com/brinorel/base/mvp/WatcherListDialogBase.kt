package com.brinorel.base.mvp

import com.brinorel.base.fragment.BaseFragment2

/** The live screens' dialogs name the dialog fragment base under this package. */
typealias WatcherListDialogBase<P> = BaseFragment2<P>
