/*
 * Upload outcomes, used both for a single story item and for a whole set of items.
 */
package com.brinorel.feature.profilewithhighlights.highlight

enum class UploadStatus { UPLOADING, FAILED, SUCCESS, FINISHED }
