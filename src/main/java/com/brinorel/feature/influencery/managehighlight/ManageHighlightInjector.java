/*
 * Sets two ManageHighlightActivity fields by direct assignment: a MediaFileInspector into
 * dependency and a StoryNavigator into storyNavigator.
 */
package com.brinorel.feature.influencery.managehighlight;

import com.brinorel.navigation.story.StoryNavigator;
import com.brinorel.media.conversion.MediaFileInspector;
import dagger.MembersInjector;

public final class ManageHighlightInjector {
  public static void injectController(ManageHighlightActivity instance, MediaFileInspector mediaUtils) {
    instance.dependency = mediaUtils;
  }

  /**
   * Independent of injectController, sharing no state with it, so either may run first.
   */
  public static void injectPresenter(ManageHighlightActivity instance, StoryNavigator utility) {
    instance.storyNavigator = utility;
  }
}
