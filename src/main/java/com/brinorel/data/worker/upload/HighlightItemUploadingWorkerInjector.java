/*
 * Dagger member injection for HighlightItemUploadingWorker: injectLoader stores the given
 * HighlightUploader in the worker's highlightItemMediaManager field.
 */
package com.brinorel.data.worker.upload;

import com.brinorel.data.worker.loader.highlight.HighlightUploader;

public final class HighlightItemUploadingWorkerInjector {
  public static void injectLoader(HighlightItemUploadingWorker instance, HighlightUploader loader) {
    instance.highlightItemMediaManager = loader;
  }
}
