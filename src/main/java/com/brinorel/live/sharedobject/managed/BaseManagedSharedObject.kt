/*
 * Applies batches of clear and change events from a live shared object to the observable
 * properties of a concrete subclass. Each field declared on that subclass whose raw type is
 * ObservableField is matched to an event by field name. Change values are parsed with Gson into
 * the field's type argument. After the whole batch is applied, each touched observable notifies
 * its listeners once, and the after-update callbacks run once.
 */
package com.brinorel.live.sharedobject.managed

import com.brinorel.audio.AppLogger
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.ManagedSharedObject.SharedObjectEvent
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.ManagedSharedObject.SharedObjectEvent.Code
import com.google.gson.Gson
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseManagedSharedObject(
    private val gson: Gson
) : ManagedSharedObjectHandler {

    inner class ObservableField<T> {

        var value: T? = null
    }

    /**
     * Keyed by observable identity; an observable with no entry is updated without any
     * notification.
     */
    private val listenersByField = mutableMapOf<ObservableField<*>, MutableList<(ObservableField<*>) -> Unit>>()

    private val afterUpdateCallbacks = mutableListOf<() -> Unit>()

    private fun notifyListeners(observable: ObservableField<*>) {
        listenersByField[observable]?.forEach { it.invoke(observable) }
    }

    /**
     * For a field declared as ObservableField<String>, this returns String, the target type passed
     * to Gson.
     */
    private fun getFieldTypeArgument(field: Field): Type {
        val fieldType = field.genericType as ParameterizedType
        return fieldType.actualTypeArguments.first()
    }

    override fun applyEvents(events: List<SharedObjectEvent>) {
        // Observable properties of the concrete shared object, keyed by their field name
        val fields = this::class.java
            .declaredFields
            .filter { it.type == ObservableField::class.java }
            .onEach { it.isAccessible = true }
            .associateBy { it.name }

        val affectedObservables = mutableSetOf<ObservableField<*>>()

        events.forEach {
            if (it.code == Code.CLEAR) {
                // A clear without a name resets every observable property to null.
                if (it.name == null) {
                    val allObservables = fields.values.map { field -> field.get(this) as ObservableField<*> }
                    affectedObservables.addAll(allObservables)
                    allObservables.forEach { observable -> observable.value = null }
                } else {
                    val field = fields[it.name]
                    if (field == null) {
                        AppLogger.debug(TAG, "Missing field with name: ${it.name}")
                    } else {
                        val observable = field.get(this) as ObservableField<*>
                        affectedObservables.add(observable)
                        observable.value = null
                    }
                }
            } else if (it.code == Code.CHANGE) {
                // A change with no name or an unknown name is logged and skipped. A value that
                // Gson cannot parse throws out of this method after the earlier events were
                // applied, and no notifications are sent.
                val field = fields[it.name]
                if (field == null) {
                    AppLogger.debug(TAG, "Missing field with name: ${it.name}")
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val observable = field.get(this) as ObservableField<Any?>
                    val value = gson.fromJson<Any>(it.newValue, getFieldTypeArgument(field))
                    observable.value = value
                    affectedObservables.add(observable)
                }
            }
        }

        // Nothing runs when no event matched a property or when every code was neither clear nor
        // change.
        if (affectedObservables.isNotEmpty()) {
            affectedObservables.forEach(::notifyListeners)
            afterUpdateCallbacks.forEach { it.invoke() }
        }
    }

    companion object {

        private const val TAG = "a"
    }
}
