/*
 * Reports a missing resource by id, keeping an optional cause.
 */
package com.brinorel.data.worker.exceptions

class NoItemFoundException(resourceId: String = "", e: Throwable? = null) : IllegalArgumentException("Resource id : $resourceId", e) {

}
