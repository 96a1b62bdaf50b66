package com.brinorel.audio

inline fun <T> List<T>.containsIndex(index: Int): Boolean {
    // An empty list has lastIndex -1, so every index is rejected.
    return index in 0..this.lastIndex
}

fun <K, V> LinkedHashMap<K, V>.putAtTheBeginning(key: K, value: V) {
    // Copies every entry and reinserts it after the new key, costing O(n); an existing key is
    // moved to the front with the new value.
    val index = LinkedHashMap<K, V>(this).apply { remove(key) }
    this.clear()
    this[key] = value
    this.putAll(index)
}
