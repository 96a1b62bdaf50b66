/*
 * Builds a Streamer for dependency injection. A RemoteConfigManager and an AppConfigHelper go to
 * its constructor, and StreamerLoggerInjector then sets its logger field. Each get call builds a
 * fresh Streamer, because provideInstance uses new and the factory caches nothing.
 */
package com.brinorel.feature.live.streaming.engine;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.session.AppConfigHelper;
import com.brinorel.data.logger.LiveStreamingLogger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StreamerFactory implements Factory<Streamer> {
  private final Provider<RemoteConfigManager> configProvider;

  private final Provider<AppConfigHelper> statsProvider;

  private final Provider<LiveStreamingLogger> loggerProvider;

  public StreamerFactory(
      Provider<RemoteConfigManager> configProvider,
      Provider<AppConfigHelper> statsProvider,
      Provider<LiveStreamingLogger> loggerProvider) {
    this.configProvider = configProvider;
    this.statsProvider = statsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Streamer get() {
    // Hands the stored providers to provideInstance, which asks each provider for its value on
    // every call.
    return provideInstance(configProvider, statsProvider, loggerProvider);
  }

  public static StreamerFactory create(
      Provider<RemoteConfigManager> configProvider,
      Provider<AppConfigHelper> statsProvider,
      Provider<LiveStreamingLogger> loggerProvider) {
    return new StreamerFactory(configProvider, statsProvider, loggerProvider);
  }

  public static Streamer provideInstance(
      Provider<RemoteConfigManager> configProvider,
      Provider<AppConfigHelper> statsProvider,
      Provider<LiveStreamingLogger> loggerProvider) {
    // The config and AppConfigHelper providers are asked in that order. The logger is only
    // supplied after the constructor returns, so this path gives no logger to code that runs
    // inside the constructor.
    Streamer instance = new Streamer(configProvider.get(), statsProvider.get());
    StreamerLoggerInjector.injectLogger(instance, loggerProvider.get());
    return instance;
  }
}
