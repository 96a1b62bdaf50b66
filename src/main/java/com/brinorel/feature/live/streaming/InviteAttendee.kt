/*
 * A streaming event carrying the publisherId string of the attendee invited.
 */
package com.brinorel.feature.live.streaming

data class InviteAttendee(val publisherId: String) : LiveStreamingConnector.LiveStreamingEvent()
