package org.openapitools.client.models

/** A member added the performer to the favourites. */
class FavouriteAddedNotificationDTO : MemberNotificationDTO()
