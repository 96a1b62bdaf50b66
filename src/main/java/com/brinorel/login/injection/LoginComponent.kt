package com.brinorel.login.injection

import com.brinorel.login.LoginFragment

/**
 * The graph's part for sign-in. InjectionComponent extends it; the screens are injected through InjectionComponent.
 */
interface LoginComponent {
    fun inject(loginFragment: LoginFragment)
}
