package com.brinorel

/** The app's media folders, under the name the content creation presenter gives them. */
typealias FileManager = com.brinorel.core.files.FileManager
