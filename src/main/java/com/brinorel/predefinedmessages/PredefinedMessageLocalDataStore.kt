package com.brinorel.predefinedmessages

import io.paperdb.Book

import io.reactivex.Single

import org.openapitools.client.models.PredefinedMessageDTO

class PredefinedMessageLocalDataStore(
    private val book: Book,
) {
    /**
     * Holds the list of one language, named by [translationsLanguage]; a load for another language
     * reads that language's key.
     */
    private var translations: List<PredefinedMessageDTO> = emptyList()
    private var translationsLanguage: String? = null

    fun loadPredefinedMessages(language: String): Single<List<PredefinedMessageDTO>> =
        Single
            .fromCallable {
                // Falls back to the persisted copy only while nothing is cached in memory for this language
                if (translations.isEmpty() || translationsLanguage != language) {
                    translations = emptyList()
                    translationsLanguage = language
                    if (book.contains(PREDEFINED_MESSAGES + language)) {
                        // Stored per language under the prefix plus the language code, e.g.
                        // "PREDEFINED_MESSAGES" + "de".
                        translations = book.read(PREDEFINED_MESSAGES + language)
                    }
                }
                translations
            }

    fun savePredefinedMessages(
        language: String,
        items: List<PredefinedMessageDTO>,
    ) {
        // Replaces the in-memory list before persisting, so it reflects the last saved language
        // even if the write throws.
        translations = items
        translationsLanguage = language
        book.write(PREDEFINED_MESSAGES + language, translations)
    }

    companion object {
        private const val PREDEFINED_MESSAGES = "PREDEFINED_MESSAGES"
    }
}
