package org.openapitools.client.models

/** The user an influencer registration or profile patch answers with; no caller reads its fields yet. */
class UserDTO
