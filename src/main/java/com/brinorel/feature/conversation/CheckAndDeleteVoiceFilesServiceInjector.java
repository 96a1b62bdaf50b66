/*
 * Writes the given FileManager into a CheckAndDeleteVoiceFilesService's fileManager field,
 * replacing any earlier value.
 */
package com.brinorel.feature.conversation;

import com.brinorel.core.files.FileManager;

public final class CheckAndDeleteVoiceFilesServiceInjector {

  public static void injectFileManager(CheckAndDeleteVoiceFilesService instance,
      FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
