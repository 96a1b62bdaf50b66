/*
 * Toggle entry holding an id, optional label and an overridable selected flag.
 */
package com.brinorel.ui.view.rotation

open class ToggleItem constructor(val id: Int, open var selected: Boolean, val label: String? = null)
