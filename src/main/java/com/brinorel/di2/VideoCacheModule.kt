/*
 * Builds an HttpProxyCacheServer whose file name generator depends on a remote config flag. With
 * the flag on, the key and IV come from user preferences. When either is not stored, it falls back
 * to d.b.c() or d.b.b() and saves the result. Both values go to d.b before the server is built.
 */
package com.brinorel.di2

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import com.danikula.videocache.q.e_2
import com.danikula.videocache.q.g.d
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.UserPreferences

class VideoCacheModule {

    fun provideHttpProxyCacheServer(
        context: Context,
        featureConfigHelper: RemoteConfigManager,
        preferencesHelper: UserPreferences,
    ): HttpProxyCacheServer {
        val fileNameGenerator: e_2
        // The flag is read on every call. With it off, preferences are neither read nor written
        // and e_2 gets no argument.
        if (featureConfigHelper.isSecurityEncryptedCacheEnabled()) {
            fileNameGenerator = e_2("encrypted-")

            // Key and IV are generated on first use and then kept in the preferences
            val key = preferencesHelper.getEncryptedVideoCacheKey()
                ?: d.b.c().also { value -> preferencesHelper.setEncryptedVideoCacheKey(value) }

            val iv = preferencesHelper.getEncryptedVideoCacheIv()
                ?: d.b.b().also { value -> preferencesHelper.setEncryptedVideoCacheIv(value) }

            d.b(d.b(key, iv))
        } else {
            fileNameGenerator = e_2()
        }

        // Only the file name generator is set; every other builder option keeps the library
        // default.
        return HttpProxyCacheServer.Builder(context)
            .fileNameGenerator(fileNameGenerator)
            .build()
    }

}
