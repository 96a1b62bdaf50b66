/*
 * Exposes AppInformation by wrapping the given ResourceProvider in a new AppInfoProvider on each
 * call.
 */
package com.brinorel.di2

import com.brinorel.image.ResourceProvider
import com.brinorel.config.AppInformation
import com.brinorel.ui2.AppInfoProvider

class ResourceModule {

    fun provideResourceRepository(resourceResolver: ResourceProvider): AppInformation {
        return AppInfoProvider(resourceResolver)
    }

}
