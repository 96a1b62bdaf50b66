package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** A member bought an image folder. */
class MyContentImageFolderSubscribedNotificationDTO(
    @SerializedName("firstImage")
    val firstImage: NotificationContentDTO? = null
) : MemberNotificationDTO()
