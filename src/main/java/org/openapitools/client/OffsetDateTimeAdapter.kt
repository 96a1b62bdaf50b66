/*
 * Converts OffsetDateTime to and from JSON strings for Gson, using the same ISO offset format both
 * ways so that a written value reads back unchanged. A JSON null maps to a Kotlin null in each
 * direction.
 */
package org.openapitools.client

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The API's dates and times are ISO-8601 strings with an offset, e.g. "2026-12-13T18:05:00+01:00".
 */
object OffsetDateTimeAdapter : TypeAdapter<OffsetDateTime>() {
    override fun write(out: JsonWriter, value: OffsetDateTime?) {
        if (value == null) out.nullValue() else out.value(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value))
    }

    override fun read(reader: JsonReader): OffsetDateTime? {
        // The null token must be consumed with nextNull, or the reader stays on it and the next
        // read fails.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // A string that is malformed or has no offset makes parse throw, which aborts the whole
        // Gson read.
        return OffsetDateTime.parse(reader.nextString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
