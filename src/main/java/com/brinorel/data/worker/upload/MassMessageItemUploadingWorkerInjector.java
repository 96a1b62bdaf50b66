/*
 * Dagger member injection for MassMessageItemUploadingWorker: injectLoader stores the given
 * MassMessageUploader in the worker's massMessageMediaManager field.
 */
package com.brinorel.data.worker.upload;

import com.brinorel.data.worker.loader.massmessage.MassMessageUploader;

public final class MassMessageItemUploadingWorkerInjector {
  public static void injectLoader(MassMessageItemUploadingWorker instance,
      MassMessageUploader loader) {
    instance.massMessageMediaManager = loader;
  }
}
