/*
 * Loads one media validation section from memory first, then remote config, then a Paper book on
 * disk. A remote value that parses and is present is written to the book and kept in memory.
 * Otherwise the failure is logged and the book copy is read. Every loaded value passes through
 * onValidationLoaded so subclasses can fill in defaults.
 */
package com.brinorel.media.validation.cache

import com.brinorel.audio.AppLogger
import com.brinorel.data.model.MediaValidation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import io.paperdb.Book

abstract class MediaValidationCache<T : Any>(
    private val bookKey: String,
    private val type: MediaValidationType
) {

    private var cachedValidation: T? = null

    private fun readCachedValidation(book: Book): T? =
        if (book.contains(bookKey)) {
            // Reading from disk also stores the result in memory, so later calls skip remote
            // config.
            book.read<T>(bookKey)
                .apply(::onValidationLoaded)
                .also { cachedValidation = it }
        } else {
            null
        }

    open fun onValidationLoaded(validation: T) {}

    private fun fetchRemoteValidation(config: FirebaseRemoteConfig, book: Book, gson: Gson) =
        try {
            gson.fromJson(config.getString("media_validation"), MediaValidation::class.java)
                ?.let(::extractValidation)
                ?.apply(::onValidationLoaded)
        } catch (e: JsonSyntaxException) {
            AppLogger.logThrowable(
                RuntimeException("Remote config for validation was invalid - ran in get${type.label}ItemConfig()")
            )
            // If this read succeeds, getValidation writes the value back to the book. If it
            // returns null, getValidation logs again and rereads the book.
            readCachedValidation(book)
        }

    abstract fun extractValidation(mediaValidation: MediaValidation): T?

    fun getValidation(config: FirebaseRemoteConfig, book: Book, gson: Gson) =
        cachedValidation
            ?: fetchRemoteValidation(config, book, gson)
                ?.apply { book.write(bookKey, this) }
                ?.also { cachedValidation = it }
            ?: run {
                AppLogger.logThrowable(
                    RuntimeException(
                        "Remote config for validation was valid but gave a faulty ${type.label}ItemValidation"
                    )
                )
                readCachedValidation(book)
            }
}
