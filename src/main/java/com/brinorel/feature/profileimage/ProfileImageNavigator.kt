/*
 * Starts the profile picture screens and the crop screen, with or without a result, through
 * BaseNavigator's start and startForResult.
 */
package com.brinorel.feature.profileimage

import android.content.Context
import android.content.Intent
import com.brinorel.common.BaseNavigator
import com.brinorel.feature.crop.CropActivity

/**
 * Classe de navegação para uso na feature de edição de imagens perfil.
 */
class ProfileImageNavigator : BaseNavigator() {
    fun openCrop(context: Context, fileUri: String) {
        // The crop screen gets the file path and always starts with request code 8.
        startForResult(context, CropActivity.createIntent(context, fileUri), 8)
    }

    fun openProfileImageForResult(context: Context, requestCode: Int) {
        startForResult(context, ProfileImageActivity.createPickIntent(), requestCode)
    }
    fun openProfileImage(context: Context) {
        start(context, Intent(context, ProfileImageActivity::class.java))
    }
}
