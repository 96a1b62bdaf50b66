/*
 * Lists the kinds of share error, each tied to a string code: DEFAULT carries "unknown" and every
 * other entry carries a four-digit numeric string.
 */
package com.brinorel.feature.sharedlive.model.error

/**
 * The code is the only value an entry holds, and no two entries share a code. No lookup from code
 * to entry is defined here.
 */
enum class ShareErrorType(val code: String) {
    DEFAULT("unknown"),

    // 1000 Data errors
    DATA_IS_UNDEFINED("1000"),
    CLIENT_DATA_IS_UNDEFINED("1100"),
    CLIENT_DATA_USER_ID_IS_UNDEFINED("1101"),
    CLIENT_DATA_NODE_NAME_IS_UNDEFINED("1102"),
    INVALID_PUBLISHER("1200"),

    // Logic errors
    NO_PUBLICATION_TO_SHARE("4000"),
    PUBLISHER_ALREADY_SHARING("4200"),
    INVITATION_ALREADY_PENDING("4202"),

    // 2000 Unknown entities
    UNKNOWN_PUBLISHER("2000"),
    UNKNOWN_PUBLICATION("2001"),
    UNKNOWN_SHARE("2002"),

    // 1201 Invalid entities
    INVALID_PUBLICATION("1201"),
    INVALID_SHARE("1202"),
    NO_SHARE_ASSOCIATION("4002"),
    NOT_PARTICIPATING_IN_SHARE("4201"),
    INVITATION_TIMED_OUT("4203"),

    // IDs mismatches
    SHARE_ID_MISMATCH("1300"),
    PUBLICATION_ID_MISMATCH("1301"),

    // Signaler
    SIGNALER_STREAM_LISTEN_START_FAILED("3000"),

    // Lifecycle:
    ALREADY_PUBLISHING("4001")
}
