/*
 * Factory, derived from BaseNavigator, that returns a new root threads component, recommended list
 * fragment or message threads fragment on each call. It keeps no instances, so every call gives a
 * distinct object.
 */
package com.brinorel.threads

import com.brinorel.common.BaseNavigator
import com.brinorel.feature.threads.list.message.MessageThreadsFragment
import com.brinorel.feature.threads.list.recommended.RecommendedFragment
import com.brinorel.feature.threads.root.RootThreadsComponent

class ThreadsModule : BaseNavigator() {

    fun createRootComponent(): RootThreadsComponent {
        return RootThreadsComponent()
    }

    fun createRecommendedComponent(): RecommendedFragment {
        return RecommendedFragment()
    }

    fun createMessageComponent(): MessageThreadsFragment {
        return MessageThreadsFragment()
    }
}
