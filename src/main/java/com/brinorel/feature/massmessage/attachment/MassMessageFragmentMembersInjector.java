/*
 * Fills a MassMessageAttachmentFragment's mediaUtils and mediaValidator fields. Each static method
 * performs one plain assignment and passes the value through unchanged, so calls may come in any
 * order.
 */
package com.brinorel.feature.massmessage.attachment;

import com.brinorel.media.conversion.MediaFileInspector;
import com.brinorel.feed.content.MediaValidator;

public final class MassMessageFragmentMembersInjector {
  public static void injectMediaUtils(MassMessageAttachmentFragment instance, MediaFileInspector mediaUtils) {
    instance.mediaUtils = mediaUtils;
  }

  public static void injectMediaValidator(MassMessageAttachmentFragment instance, MediaValidator mediaValidator) {
    instance.mediaValidator = mediaValidator;
  }
}
