/*
 * Log severity levels, each paired with a lowercase text form.
 */
package com.brinorel.logger.sysmon

enum class Level(val text: String) {
    NOTICE("notice"),
    WARNING("warning"),
    ERROR("error"),
}
