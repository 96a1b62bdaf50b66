/*
 * Finds the Gson SerializedName value on an enum constant's field by reflection, falls back to the
 * constant's name, and offers the same lookup through an object for callers that use that form.
 */
package com.brinorel.config

import com.google.gson.annotations.SerializedName
import kotlin.reflect.full.memberProperties

fun Enum<*>.getSerializedName(): String {

    // getField looks up the Java field named after the constant. A missing annotation, or a null
    // value property, gives this.name, so a constant without @SerializedName returns its own name.
    return this::class.java.getField(this.name).let { field ->
        field.annotations.firstNotNullOfOrNull {
            if (it is SerializedName) it else null
        }?.let { annotation ->
            annotation::class.memberProperties.forEach {
                if ("value" == it.name)
                return it.getter.call(annotation) as String?
                    ?: this.name
            }
            this.name
        } ?: this.name
    }
}

/** The same lookup under the object name its Kotlin callers use. */
object SerializedNameUtils {
    fun getSerializedName(value: Enum<*>): String = value.getSerializedName()
}
