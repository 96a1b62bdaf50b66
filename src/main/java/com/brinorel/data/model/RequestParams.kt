package com.brinorel.data.model

/** The parameters of an upload request, as the upload service echoes them back; nothing reads them. */
class RequestParams
