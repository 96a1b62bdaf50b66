/*
 * Copies every entry of one preferences file into another by value type, then empties the source,
 * so a later call finds the source empty and does nothing.
 */
package com.brinorel.session.migration

import android.content.SharedPreferences

/** Moves the values of the plain preferences file into the encrypted one, once. */
class PreferencesMigrator {

    fun migrate(from: SharedPreferences, to: SharedPreferences) {
        // An empty source returns here, which makes calling this again a no-op.
        if (from.all.isEmpty()) return
        val editor = to.edit()
        from.all.forEach { (key, value) ->
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        // The destination is written before the source is cleared; entries of other types are
        // skipped.
        editor.apply()
        from.edit().clear().apply()
    }
}
