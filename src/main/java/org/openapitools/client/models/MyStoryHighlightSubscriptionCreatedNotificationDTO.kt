package org.openapitools.client.models

/** A member subscribed to a highlight. */
class MyStoryHighlightSubscriptionCreatedNotificationDTO : MemberNotificationDTO()
