/*
 * Dagger factory that builds ImageMessageMapper instances from a MediaFileInspector provider and
 * an Android Context provider. create and the constructor only store the providers, and get()
 * defers to newInstance, which resolves both and constructs a fresh mapper on every call.
 */
package com.brinorel.feature.conversation.item;

import android.content.Context;
import com.brinorel.media.conversion.MediaFileInspector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationPresenterFactory implements Factory<ImageMessageMapper> {
  private final Provider<MediaFileInspector> interactionStore;

  private final Provider<Context> appContext;

  public NotificationPresenterFactory(Provider<MediaFileInspector> interactionStore,
      Provider<Context> appContext) {
    this.interactionStore = interactionStore;
    this.appContext = appContext;
  }

  public static NotificationPresenterFactory create(Provider<MediaFileInspector> interactionStore,
      Provider<Context> appContext) {
    return new NotificationPresenterFactory(interactionStore, appContext);
  }

  public static ImageMessageMapper newInstance(Provider<MediaFileInspector> interactionStore,
      Provider<Context> appContext) {
    // Arguments follow the mapper constructor's order, inspector then context, and both providers
    // are queried each time this runs.
    return new ImageMessageMapper(interactionStore.get(), appContext.get());
  }

  @Override
  public ImageMessageMapper get() {
    return newInstance(interactionStore, appContext);
  }
}
