package com.brinorel.data.model.live.request

/**
 * What the live server is told about the stream on registration and with SET_STREAM_INFO. The
 * streaming engine that fills it is not in this tree, so no fields are declared yet.
 */
class StreamInfoData
