/*
 * Turns live-share RPC traffic into Gson objects and back. Build methods wrap request arguments
 * into small JsonObject payloads, parse methods map RPC results or pushed event objects onto
 * response and DTO classes, and toErrorType reduces a failed result to a ShareErrorType. RPC
 * results are parsed through one helper that re-parses the result's string form, while event
 * parsers take JsonObjects directly. The class keeps no state besides the injected Gson, so its
 * methods can be called in any order.
 */
package com.brinorel.feature.sharedlive

import com.brinorel.feature.sharedlive.model.LiveGetPublisherInfoResponse
import com.brinorel.feature.sharedlive.model.LiveShareAcceptResponse
import com.brinorel.feature.sharedlive.model.LiveShareInviteResponse
import com.brinorel.feature.sharedlive.model.ParticipantInvitedDto
import com.brinorel.feature.sharedlive.model.ParticipantJoinDto
import com.brinorel.feature.sharedlive.model.ParticipantLeftDto
import com.brinorel.feature.sharedlive.model.ParticipantRejectedDto
import com.brinorel.feature.sharedlive.model.SharingInvitationDto
import com.brinorel.feature.sharedlive.model.StartLiveStreamingResponse
import com.brinorel.feature.sharedlive.model.error.ShareErrorType
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.deepstream.RpcResult

/**
 * Every parse method uses this Gson instance; the build methods do not need it.
 */
class LiveShareRpcMapper(private val gson: Gson) {

  /**
   * Turns data into text and parses it again, so the parse methods get a JSON tree whatever object
   * type data holds, provided its string form is JSON text.
   */
  private fun RpcResult.getResultJson(): JsonElement = JsonParser.parseString(data.toString())

  // The first error code found in the result data decides the type, in this order.
  fun toErrorType(rpcResult: RpcResult?): ShareErrorType {
    // A null result or null data becomes an empty string and falls through to DEFAULT. Codes are
    // matched as substrings anywhere in the text, so data holding both 4000 and 2000 yields
    // NO_PUBLICATION_TO_SHARE because 4000 is tested first.
    val errorData = rpcResult?.data?.toString() ?: ""
    return when {
      errorData.contains("1000") -> ShareErrorType.DATA_IS_UNDEFINED
      errorData.contains("1100") -> ShareErrorType.CLIENT_DATA_IS_UNDEFINED
      errorData.contains("1101") -> ShareErrorType.CLIENT_DATA_USER_ID_IS_UNDEFINED
      errorData.contains("1102") -> ShareErrorType.CLIENT_DATA_NODE_NAME_IS_UNDEFINED
      errorData.contains("1200") -> ShareErrorType.INVALID_PUBLISHER
      errorData.contains("4000") -> ShareErrorType.NO_PUBLICATION_TO_SHARE
      errorData.contains("4200") -> ShareErrorType.PUBLISHER_ALREADY_SHARING
      errorData.contains("4202") -> ShareErrorType.INVITATION_ALREADY_PENDING
      errorData.contains("2000") -> ShareErrorType.UNKNOWN_PUBLISHER
      errorData.contains("2001") -> ShareErrorType.UNKNOWN_PUBLICATION
      errorData.contains("2002") -> ShareErrorType.UNKNOWN_SHARE
      errorData.contains("1201") -> ShareErrorType.INVALID_PUBLICATION
      errorData.contains("1202") -> ShareErrorType.INVALID_SHARE
      errorData.contains("4002") -> ShareErrorType.NO_SHARE_ASSOCIATION
      errorData.contains("4201") -> ShareErrorType.NOT_PARTICIPATING_IN_SHARE
      errorData.contains("4203") -> ShareErrorType.INVITATION_TIMED_OUT
      errorData.contains("1300") -> ShareErrorType.SHARE_ID_MISMATCH
      errorData.contains("1301") -> ShareErrorType.PUBLICATION_ID_MISMATCH
      errorData.contains("3000") -> ShareErrorType.SIGNALER_STREAM_LISTEN_START_FAILED
      errorData.contains("4001") -> ShareErrorType.ALREADY_PUBLISHING
      else -> ShareErrorType.DEFAULT
    }
  }

  /**
   * Each build method creates a new JsonObject on every call, so callers may modify the returned
   * payload.
   */
  fun buildPublisherRequest(publisherId: String): JsonObject {
    return JsonObject().apply {
      addProperty("publisherId", publisherId)
    }
  }

  fun buildShareIdRequest(shareId: String): JsonObject {
    return JsonObject().apply {
      addProperty("shareId", shareId)
    }
  }

  fun parsePublisherInfo(rpcResult: RpcResult): LiveGetPublisherInfoResponse {
    return gson.fromJson(rpcResult.getResultJson(), LiveGetPublisherInfoResponse::class.java)
  }

  /**
   * Produces the same single shareId payload as buildShareIdRequest.
   */
  fun buildShareRequest(shareId: String): JsonObject {
    val data = JsonObject()
    data.addProperty("shareId", shareId)
    return data
  }

  /**
   * The publisherId argument goes under the shareId key; the reason is "timeout" when isOut is
   * true and "manual" otherwise.
   */
  fun buildShareCloseRequest(publisherId: String, isOut: Boolean): JsonObject {
    return JsonObject().apply {
      addProperty("shareId", publisherId)
      addProperty("reason", if (isOut) "timeout" else "manual")
    }
  }

  fun parseShareAccept(rpcResult: RpcResult): LiveShareAcceptResponse {
    return gson.fromJson(rpcResult.getResultJson(), LiveShareAcceptResponse::class.java)
  }

  /**
   * The shareId property is added only when performerPublicationId is non-null, so the payload may
   * carry publisherId alone.
   */
  fun buildShareInviteRequest(
    publisherId: String,
    performerPublicationId: String?,
  ): JsonObject {
    return JsonObject().apply {
      addProperty("publisherId", publisherId)
      performerPublicationId?.let { addProperty("shareId", it) }
    }
  }

  fun parseShareInvite(rpcResult: RpcResult): LiveShareInviteResponse {
    return gson.fromJson(rpcResult.getResultJson(), LiveShareInviteResponse::class.java)
  }

  fun buildRtmpRequest(rtmpUrl: String): JsonObject {
    return JsonObject().apply {
      addProperty("rtmpUrl", rtmpUrl)
    }
  }

  fun parseStartStreaming(rpcResult: RpcResult): StartLiveStreamingResponse {
    return gson.fromJson(rpcResult.getResultJson(), StartLiveStreamingResponse::class.java)
  }

  /**
   * reason is written as a JSON number, not a string.
   */
  fun buildPublicationRequest(publicationId: String, reason: Int): JsonObject {
    return JsonObject().apply {
      addProperty("publicationId", publicationId)
      addProperty("reason", reason)
    }
  }

  /**
   * Event parsers take an already-built JsonObject, so unlike the RPC parsers they skip the text
   * round trip.
   */
  fun parseParticipantInvited(jsonObject: JsonObject): ParticipantInvitedDto {
    return gson.fromJson(jsonObject, ParticipantInvitedDto::class.java)
  }

  fun parseParticipantJoin(jsonObject: JsonObject): ParticipantJoinDto {
    return gson.fromJson(jsonObject, ParticipantJoinDto::class.java)
  }

  fun parseParticipantLeft(jsonObject: JsonObject): ParticipantLeftDto {
    return gson.fromJson(jsonObject, ParticipantLeftDto::class.java)
  }

  fun parseParticipantRejected(jsonObject: JsonObject): ParticipantRejectedDto {
    return gson.fromJson(jsonObject, ParticipantRejectedDto::class.java)
  }

  fun parseSharingInvitation(jsonObject: JsonObject): SharingInvitationDto {
    return gson.fromJson(jsonObject, SharingInvitationDto::class.java)
  }
}
