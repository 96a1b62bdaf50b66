/*
 * Closed set of main menu actions, one singleton per entry, which the menu dialog sends to its
 * listener.
 */
package com.brinorel.feature.main.membersinjection

sealed class MenuItem2 {

    object Settings2 : MenuItem2()

    object TermsAndConditions : MenuItem2()

    object OnlineSupportChat : MenuItem2()

    object InfoAndNews : MenuItem2()

    object ReferFriend : MenuItem2()

    object ChangeAccount : MenuItem2()

    object Logout : MenuItem2()
}
