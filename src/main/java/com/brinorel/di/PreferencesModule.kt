/*
 * Provides the app's SharedPreferences, an Rx wrapper over them, and five upload-status stores
 * that each keep a Map<String, Int> as JSON under its own key. The status stores read through
 * RxSharedPreferences, which wraps the result of provideSharedPreferences, so that must resolve
 * first.
 */
package com.brinorel.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.brinorel.config.AppInformation
import com.brinorel.session.GsonAdapter
import com.brinorel.session.KeyValueStorage
import com.brinorel.session.KeyValueStorageImpl
import com.brinorel.session.RxPreference
import com.brinorel.session.migration.PreferencesMigrator
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PreferencesModule {

    /**
     * Wraps the given preferences so that each stored value can be read and observed as an Rx
     * stream.
     */
    fun provideRxSharedPreferences(prefs: SharedPreferences): RxSharedPreferences = RxSharedPreferences.create(prefs)

    fun provideSharedPreferences(
        appInformation: AppInformation,
        context: Context,
        preferencesMigrator: PreferencesMigrator,
    ): SharedPreferences = when {
        // Tablets and devices below API 23 (M) get the plain file. Other devices get an encrypted
        // file whose master key lives in the Android Keystore. Key names use AES256_SIV, which is
        // deterministic, so one name always maps to one stored entry. Values use AES256_GCM.
        appInformation.isTablet() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> context.getSharedPreferences(
            "OKINAWA_SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE,
        )
        else -> {
            //Encrypted preferences
            val encryptedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
                "OKINAWA_SHARED_PREFERENCES_FILE.secure",
                MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )

            //get the plain (not encrypted) preferences
            val originalPreferences = context.getSharedPreferences("OKINAWA_SHARED_PREFERENCES_FILE", Context.MODE_PRIVATE)
            //Encrypted shared preference which will have migrated values from old one
            preferencesMigrator.migrate(originalPreferences, encryptedPreferences)

            // The migrator runs from the plain file into the encrypted one on every call that
            // takes this branch, before the encrypted preferences are handed back.
            encryptedPreferences
        }
    }

    /**
     * The key is the prefix STORAGE_UPLOAD_STATUS joined to profilePicture with no separator. An
     * absent key reads as an empty map, and the Gson adapter converts the map to and from JSON
     * using the token's captured type.
     */
    fun provideProfilePictureStatus(
        gson: Gson,
        rxSharedPreferences: RxSharedPreferences,
    ): KeyValueStorage<Map<String, Int>> = KeyValueStorageImpl(
        RxPreference(
            rxSharedPreferences.getObject(
                "STORAGE_UPLOAD_STATUSprofilePicture",
                emptyMap(),
                GsonAdapter(gson, ProfilePictureStatusTypeToken().type),
            ),
            commitImmediately = true,
        )
    )

    /**
     * Same pattern under STORAGE_UPLOAD_STATUSmessage. Each store has a distinct key, so the maps
     * never overwrite each other.
     */
    fun provideMessageStatus(
        gson: Gson,
        rxSharedPreferences: RxSharedPreferences,
    ): KeyValueStorage<Map<String, Int>> = KeyValueStorageImpl(
        RxPreference(
            rxSharedPreferences.getObject(
                "STORAGE_UPLOAD_STATUSmessage",
                emptyMap(),
                GsonAdapter(gson, MessageStatusTypeToken().type),
            ),
            commitImmediately = true,
        )
    )

    /**
     * Same pattern, key STORAGE_UPLOAD_STATUSmass_message.
     */
    fun provideMassMessageStatus(
        gson: Gson,
        rxSharedPreferences: RxSharedPreferences,
    ): KeyValueStorage<Map<String, Int>> = KeyValueStorageImpl(
        RxPreference(
            rxSharedPreferences.getObject(
                "STORAGE_UPLOAD_STATUSmass_message",
                emptyMap(),
                GsonAdapter(gson, MassMessageStatusTypeToken().type),
            ),
            commitImmediately = true,
        )
    )

    /**
     * Same pattern, key STORAGE_UPLOAD_STATUSstory_new.
     */
    fun provideStoryNewStatus(
        gson: Gson,
        rxSharedPreferences: RxSharedPreferences,
    ): KeyValueStorage<Map<String, Int>> = KeyValueStorageImpl(
        RxPreference(
            rxSharedPreferences.getObject(
                "STORAGE_UPLOAD_STATUSstory_new",
                emptyMap(),
                GsonAdapter(gson, StoryNewStatusTypeToken().type),
            ),
            commitImmediately = true,
        )
    )

    /**
     * Same pattern, key STORAGE_UPLOAD_STATUShighlight.
     */
    fun provideHighlightStatus(
        gson: Gson,
        rxSharedPreferences: RxSharedPreferences,
    ): KeyValueStorage<Map<String, Int>> = KeyValueStorageImpl(
        RxPreference(
            rxSharedPreferences.getObject(
                "STORAGE_UPLOAD_STATUShighlight",
                emptyMap(),
                GsonAdapter(gson, HighlightStatusTypeToken().type),
            ),
            commitImmediately = true,
        )
    )

    /**
     * Subclassing TypeToken keeps Map<String, Int> available at runtime despite generic erasure.
     * Gson needs that type to rebuild the map with String keys and Int values. All five tokens
     * describe the same type.
     */
    class ProfilePictureStatusTypeToken : TypeToken<Map<String, Int>>()
    class MessageStatusTypeToken : TypeToken<Map<String, Int>>()
    class MassMessageStatusTypeToken : TypeToken<Map<String, Int>>()
    class StoryNewStatusTypeToken : TypeToken<Map<String, Int>>()
    class HighlightStatusTypeToken : TypeToken<Map<String, Int>>()

}
