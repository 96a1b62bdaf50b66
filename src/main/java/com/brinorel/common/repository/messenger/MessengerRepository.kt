package com.brinorel.common.repository.messenger

/** The messenger's repository, under the name the upload-token use cases import. */
typealias MessengerRepository = com.brinorel.common.repository.conversation.ConversationRepository
