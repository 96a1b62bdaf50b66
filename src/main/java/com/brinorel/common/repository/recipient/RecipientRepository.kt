package com.brinorel.common.repository.recipient

/** The mass message recipients' repository, under the package the recipient list imports it from. */
typealias RecipientRepository = com.brinorel.data.repository.massmessage.RecipientRepository
