/*
 * Assigns four fields of an UploadMyStoryActivity: the config helper, media inspector, storage
 * helper and crop utility. There is one static method per field, and each is a bare assignment, so
 * the methods work in any order.
 */
package com.brinorel.feature.mystory;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.media.conversion.MediaFileInspector;
import com.brinorel.feed.content.MediaValidator;
import com.brinorel.ui.ImageCropper;

public final class UploadMyStoryMembersInjector {
  public static void injectFeatureConfigHelper(UploadMyStoryActivity instance,
      RemoteConfigManager featureConfigHelper) {
    instance.featureConfigHelper = featureConfigHelper;
  }

  public static void injectMediaUtils(UploadMyStoryActivity instance, MediaFileInspector mediaUtils) {
    instance.mediaUtils = mediaUtils;
  }

  /**
   * storageHelper holds a MediaValidator, the same type the attachment fragment keeps as
   * mediaValidator.
   */
  public static void injectStorageHelper(UploadMyStoryActivity instance, MediaValidator storageHelper) {
    instance.storageHelper = storageHelper;
  }

  public static void injectStoryCropUtil(UploadMyStoryActivity instance, ImageCropper storyCropUtil) {
    instance.storyCropUtil = storyCropUtil;
  }

}
