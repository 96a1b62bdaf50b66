package com.brinorel.blocked.di

import com.brinorel.blocked.BlockedMemberFragment

/** The graph's part for the blocked members page. */
interface BlockedMemberComponent {
    fun inject(fragment: BlockedMemberFragment)
}
