/*
 * Wraps the publisher-info payload under one non-null data field.
 */
package com.brinorel.feature.sharedlive.model

data class LiveGetPublisherInfoResponse(var data: LiveGetPublisherInfoData)
