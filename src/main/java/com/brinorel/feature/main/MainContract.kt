package com.brinorel.feature.main

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.feed.content.BaseMediaPickerActivity
import java.io.File
import org.openapitools.client.models.MyStoryItemRequestDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO

interface MainContract {

    abstract class Presenter : CorePresenter<MainView>() {

        abstract fun loadProfile()

        abstract fun loadNotifications()

        abstract fun refreshData()

        abstract fun openGallery()

        abstract fun openCamera()

        abstract fun openSettings()

        abstract fun checkAppConfig()

        abstract fun logout()

        abstract fun openNotifications()

        abstract fun openStatistics()

        abstract fun selectFragmentForPage(listener: (BaseMediaPickerActivity.WorkflowType, StoryItemTypeEnumDTO) -> Unit)

        abstract fun onCreate()

        abstract fun onResume()

        abstract fun onPause()

        abstract fun onStart()

        abstract fun onStop()

        abstract fun onDestroy()

        abstract fun saveFile(file: File)

        abstract fun shareFile(file: File, freeStoryVisible: Boolean, privateStoryVisible: Boolean)

        abstract fun uploadFile(file: File)

        abstract fun publishStory(mediaItem: MediaItem, position: Int?, privacy: MyStoryItemRequestDTO.Privacy?)
    }
}
