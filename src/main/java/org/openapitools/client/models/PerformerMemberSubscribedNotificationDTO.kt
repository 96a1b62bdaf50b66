package org.openapitools.client.models

/** A member subscribed to the performer. */
class PerformerMemberSubscribedNotificationDTO : MemberNotificationDTO()
