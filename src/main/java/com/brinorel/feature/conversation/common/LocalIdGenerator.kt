package com.brinorel.feature.conversation.common

import com.brinorel.session.UserPreferences

/**
 * Generates increasing negative local IDs for in-progress messages, starting again
 * from [Int.MIN_VALUE] once the counter reaches -1 or above.
 */
class LocalIdGenerator(private val sharedPreferencesHelper: UserPreferences) {

    /**
     * Example: a stored value of -1 is reset to Int.MIN_VALUE and then the method returns
     * MIN_VALUE + 1; every ID it returns falls between MIN_VALUE + 1 and -1.
     */
    fun nextId(): Int {
        // The reset also catches non-negative stored values, so IDs never collide with server IDs
        // at zero or above.
        if (sharedPreferencesHelper.failedMessageIncrementingTempId >= -1) {
            sharedPreferencesHelper.setFailedMessageIncrementingTempId(
                Int.MIN_VALUE,
            )
        }
        // The read, write and read back are not atomic, so concurrent callers can get the same ID.
        sharedPreferencesHelper.setFailedMessageIncrementingTempId(
            sharedPreferencesHelper.failedMessageIncrementingTempId + 1,
        )
        return sharedPreferencesHelper.failedMessageIncrementingTempId
    }
}
