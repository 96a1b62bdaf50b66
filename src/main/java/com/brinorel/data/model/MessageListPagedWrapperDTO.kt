/*
 * A Gson-mapped page of wrapped messages with pager metadata, where either field defaults to null
 * when absent.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName
import org.openapitools.client.models.PagerMetaDataDTO

data class MessageListPagedWrapperDTO(
    @SerializedName("data") val data: List<MessageDTOWrapper>? = null,
    @SerializedName("meta") val meta: PagerMetaDataDTO? = null
)
