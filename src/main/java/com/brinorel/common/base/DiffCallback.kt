package com.brinorel.common.base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Compares list items by equality: the same item is an equal one, and so are its contents. */
class DiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
