/*
 * Dagger factory that produces VideoMessageMapper instances from a MediaFileInspector provider and
 * an Android Context provider. create only wraps the two providers, and get() forwards them to
 * newInstance, which resolves each provider at that moment and passes the values to the mapper
 * constructor.
 */
package com.brinorel.feature.conversation.item;

import android.content.Context;
import com.brinorel.media.conversion.MediaFileInspector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextPresenterFactory implements Factory<VideoMessageMapper> {
  private final Provider<MediaFileInspector> interactionStore;

  private final Provider<Context> appContext;

  public ContextPresenterFactory(Provider<MediaFileInspector> interactionStore,
      Provider<Context> appContext) {
    this.interactionStore = interactionStore;
    this.appContext = appContext;
  }

  public static ContextPresenterFactory create(Provider<MediaFileInspector> interactionStore,
      Provider<Context> appContext) {
    return new ContextPresenterFactory(interactionStore, appContext);
  }

  public static VideoMessageMapper newInstance(Provider<MediaFileInspector> interactionStore,
      Provider<Context> appContext) {
    // Each call builds a new mapper, and the inspector is fetched before the context to match the
    // constructor's parameter order.
    return new VideoMessageMapper(interactionStore.get(), appContext.get());
  }

  @Override
  public VideoMessageMapper get() {
    return newInstance(interactionStore, appContext);
  }
}
