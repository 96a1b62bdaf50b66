package com.brinorel.data.model

/** A group of transaction kinds the statistics filter by, under the code the reports take. */
enum class PretenceGroup(val code: String) {
    PRIVATE_LEVEL_DEPENDENT("private_level_dependent"),
    SURPRISE("surprise"),
    SNAPSHOT("snapshot"),
    VIDEO_VOICE_CALL("video_voice_call"),
    VIP_SHOW("vip_show"),
    MY_STORY("my_story"),
    REFERRAL("referral"),
    AWARDS("awards"),
    MY_CONTENT("my_content"),
    MESSAGING("messaging"),
    MISCELLANEOUS("miscellaneous")
}
