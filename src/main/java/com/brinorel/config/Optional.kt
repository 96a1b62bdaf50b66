/*
 * Boxes a nullable value; equality, hashing and text depend only on it.
 */
package com.brinorel.config

/**
 * Holds a possibly null [value].
 */
class Optional<T : Any?>(value: T? = null) {
    @JvmField
    val value: T? = value

    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is Optional<*> && value == other.value
    }

    override fun hashCode(): Int {
        // An empty holder hashes to 31 (1 times 31).
        return (value?.hashCode() ?: 1) * 31
    }

    override fun toString(): String {
        return "Optional($value)"
    }
}
