/*
 * Small string helpers: single-line Base64 of UTF-8 text, random lowercase alphanumeric strings,
 * and URL query parsing into a map.
 */
package com.brinorel.config

import android.util.Base64
import com.brinorel.audio.AppLogger
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.nio.charset.Charset
import java.security.SecureRandom

object TokenEncoder {
    /** A token made safe to send, in the form the push subscription calls use. */
    fun encode(input: String): String = encodeBase64(input)

    fun encodeBase64(input: String): String {
        // The whole input is logged before encoding.
        AppLogger.logLongString(input, "Comm.encode: Base64 encoding input: ")
        var data = ByteArray(0)
        try {
            data = input.toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // NO_WRAP keeps the output on one line, with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    fun randomString(length: Int): String {

        fun randomRealRandomeInt(): Int {
            // nextInt(36) gives 0 to 35, matching the 36 characters of str.
            return SecureRandom().nextInt(36)
        }

        val str = "0123456789abcdefghijklmnopqrstuvwxyz"
        val sb = StringBuilder(length)
        for (i in 0 until length) {
            sb.append(str[randomRealRandomeInt()])
        }
        return sb.toString()
    }

    // Splits the query into key/value pairs; a piece without '=' becomes a key with an empty value.
    fun parseQuery(url: URL): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // A URL with no query returns an empty map. dropLastWhile removes trailing empty pieces,
        // so "a=1&" gives just "a=1".
        val items = (url.query ?: return result).split("&".toRegex()).dropLastWhile { it.isEmpty() }
        for (item in items) {
            val (key, value) =
                item.substringBefore("=") to item.substringAfter("=", "")
            // For a repeated key, the later value overwrites the earlier one.
            result[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
        }
        return result
    }
}
