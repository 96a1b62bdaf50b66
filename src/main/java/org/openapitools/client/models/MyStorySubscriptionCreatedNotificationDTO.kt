package org.openapitools.client.models

/** A member subscribed to the premium story. */
class MyStorySubscriptionCreatedNotificationDTO : MemberNotificationDTO()
