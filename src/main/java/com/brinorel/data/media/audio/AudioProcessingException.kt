/*
 * Wraps any Throwable unchecked; AudioProcessor catches it to fall back on the original file.
 */
package com.brinorel.data.media.audio

class AudioProcessingException(cause: Throwable) : RuntimeException(cause)
