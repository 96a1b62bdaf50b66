package org.openapitools.client.models

/** One issue of an influencer registration; no caller reads its fields yet. */
class RegistrationIssueDTO
