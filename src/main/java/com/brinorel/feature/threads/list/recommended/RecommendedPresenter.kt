/*
 * Binds the recommended list to the base thread-list presenter and adds no logic beyond passing
 * the conversation navigator up.
 */
package com.brinorel.feature.threads.list.recommended

import com.brinorel.feature.conversation.ConversationNavigator
import com.brinorel.feature.threads.list.base.BaseThreadListPresenter
import com.brinorel.feature.threads.list.base.ThreadListPresenter

class RecommendedPresenter(conversationNavigator: ConversationNavigator) : BaseThreadListPresenter(conversationNavigator), ThreadListPresenter
