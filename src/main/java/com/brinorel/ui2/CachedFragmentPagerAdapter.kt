/*
 * Keeps a position-to-fragment map alongside FragmentPagerAdapter. Each fragment the base adapter
 * creates or restores is recorded in instantiateItem and dropped again in destroyItem.
 */
package com.brinorel.ui2

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Passing 1 selects FragmentPagerAdapter's resume-only-current-fragment behaviour, so only the
 * visible page is resumed.
 */
abstract class CachedFragmentPagerAdapter(fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager, 1) {

    private var fragments = SparseArray<Fragment>()

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }
}
