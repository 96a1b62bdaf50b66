package com.brinorel.feed.content

enum class ValidationError {
	ERROR_SIZE,      // Dimensions too small
	ERROR_MEMORY_SIZE, // File too large
	ERROR_LENGTH,     // Duration check failed
	ERROR_ASPECT_RATIO, // Aspect Ratio check failed
	/**
	 * Also used when the file is missing or could not be validated.
	 */
	ERROR_UNKNOWN
}
