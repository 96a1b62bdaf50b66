/*
 * Defines the calls the presenter makes on the profile picture screen, on top of the loading calls
 * from LoadingView, to show items, the selection, upload state, errors and validation rules.
 */
package com.brinorel.feature.profileimage

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.profileimage.crop.ProfileImageItem

/**
 * Define todos os métodos de manipulação da camada [View][ProfileImageView] na arquitetura MVP
 */
interface ProfileImageView : LoadingView {
    fun showValidationRules(resolution: String, maxSize: String)
    fun setSaveEnabled(isEnabled: Boolean)
    fun setNavigationEnabled(enabled: Boolean)
    /**
     * old is null when nothing was selected before.
     */
    fun replaceSelection(old: ProfileImageItem.PictureItem?, new: ProfileImageItem.PictureItem)
    fun showRejectedItem(image: ProfileImageItem.PictureItem)
    fun onItemDeleted(image: ProfileImageItem.PictureItem)
    fun showItems(items: List<ProfileImageItem>)
    fun showUploadProgress(item: ProfileImageItem.PictureItem)
    fun showUploadError(id: String)
}
