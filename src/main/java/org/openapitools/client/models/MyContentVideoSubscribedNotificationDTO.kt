package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A member bought a video. */
class MyContentVideoSubscribedNotificationDTO(
    @SerializedName("video")
    val video: NotificationContentDTO? = null
) : MemberNotificationDTO()
