/*
 * Holds the publication ids returned by a publisher-info lookup.
 */
package com.brinorel.feature.sharedlive.model

data class LiveGetPublisherInfoData(var publicationIds: List<String>)
