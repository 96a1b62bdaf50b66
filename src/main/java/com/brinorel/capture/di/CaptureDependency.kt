package com.brinorel.capture.di

import javax.inject.Inject

/**
 * What the capture screens take from the app's graph. The highlight editor asks for it to be
 * injected; no screen in the tree reads a member of it.
 */
class CaptureDependency @Inject constructor()
