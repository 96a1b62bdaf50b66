package com.brinorel.blocked.model

import com.brinorel.blocked.usecase.GetBlockedMemberUseCase
import org.openapitools.client.models.ThreadListResponseDTO

/** A page of blocked threads as the list shows them; a full page means another may follow. */
class BlockedMemberMapper {

    fun map(response: ThreadListResponseDTO): BlockedMembersModel {
        val threads = response.data.orEmpty()
        val members = threads.mapNotNull { thread ->
            val id = thread.id ?: return@mapNotNull null
            BlockedMember(id, thread.partner?.name.orEmpty())
        }
        return BlockedMembersModel(members, threads.size >= GetBlockedMemberUseCase.PAGE_SIZE)
    }
}
