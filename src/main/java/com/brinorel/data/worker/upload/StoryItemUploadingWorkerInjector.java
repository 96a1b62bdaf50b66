/*
 * Dagger member injection for StoryItemUploadingWorker: injectLoader stores the given
 * StoryItemUploader in the worker's storyMediaManager field.
 */
package com.brinorel.data.worker.upload;

import com.brinorel.data.worker.loader.story.StoryItemUploader;

public final class StoryItemUploadingWorkerInjector {
  public static void injectLoader(StoryItemUploadingWorker instance, StoryItemUploader loader) {
    instance.storyMediaManager = loader;
  }
}
