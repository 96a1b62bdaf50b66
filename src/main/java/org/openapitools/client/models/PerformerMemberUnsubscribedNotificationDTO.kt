package org.openapitools.client.models

/** A member ended the subscription. */
class PerformerMemberUnsubscribedNotificationDTO : MemberNotificationDTO()
