package com.brinorel.session

import com.f2prateek.rx.preferences2.Preference
import com.google.gson.Gson
import java.lang.reflect.Type

/** Stores a preference's value as the JSON of [type]. */
class GsonAdapter<T>(private val gson: Gson, private val type: Type) : Preference.Converter<T> {

    override fun deserialize(serialized: String): T = gson.fromJson(serialized, type)

    override fun serialize(value: T): String = gson.toJson(value, type)
}
