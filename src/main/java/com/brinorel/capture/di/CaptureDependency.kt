package com.brinorel.capture.di

/** The highlight editor's name for the media file inspector its injector hands it. */
typealias CaptureDependency = com.brinorel.media.conversion.MediaFileInspector
