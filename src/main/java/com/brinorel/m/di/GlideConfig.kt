package com.brinorel.m.di

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Glide configuration class.
 *
 * This class extends `AppGlideModule` so that the Glide annotation processor
 * generates a tailored Glide instance.
 */
@GlideModule
class GlideConfig : AppGlideModule()
