/*
 * Sets the MessageMediaUploader on a MessageItemUploadingWorker through its messageMediaManager
 * field.
 */
package com.brinorel.feature.conversation.common;

public final class MessageItemUploadingWorkerInjector {

  public static void injectUploader(MessageItemUploadingWorker instance,
      MessageMediaUploader messageMediaManager) {
    instance.messageMediaManager = messageMediaManager;
  }
}
