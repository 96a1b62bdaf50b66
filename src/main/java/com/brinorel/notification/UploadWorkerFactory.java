/*
 * Builds VideoCallNotificationParser objects for Dagger from three providers that are held until
 * needed: a VideoCallReporter, a SessionPersistenceHelper and a VideoCallMapper. Each get()
 * delegates to newInstance, which resolves all three providers at that moment and passes them to a
 * new parser, so no parser is shared between calls.
 */
package com.brinorel.notification;

import com.brinorel.session.SessionPersistenceHelper;
import com.brinorel.diagnostics.VideoCallReporter;
import com.brinorel.feature.videocall.VideoCallMapper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UploadWorkerFactory implements Factory<VideoCallNotificationParser> {

    /**
     * sessionProvider supplies the VideoCallReporter and storeProvider the
     * SessionPersistenceHelper, so keep this pairing when editing the constructor or newInstance.
     */
    private final Provider<VideoCallReporter> sessionProvider;
    private final Provider<SessionPersistenceHelper> storeProvider;
    private final Provider<VideoCallMapper> videoProvider;

    public UploadWorkerFactory(
            Provider<VideoCallReporter> sessionProvider,
            Provider<SessionPersistenceHelper> storeProvider,
            Provider<VideoCallMapper> videoProvider
    ) {
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.videoProvider = videoProvider;
    }

    public static UploadWorkerFactory create(
            Provider<VideoCallReporter> sessionProvider,
            Provider<SessionPersistenceHelper> storeProvider,
            Provider<VideoCallMapper> videoProvider
    ) {
        return new UploadWorkerFactory(sessionProvider, storeProvider, videoProvider);
    }

    public static VideoCallNotificationParser newInstance(
            Provider<VideoCallReporter> sessionProvider,
            Provider<SessionPersistenceHelper> storeProvider,
            Provider<VideoCallMapper> videoProvider
    ) {
        // The parser's constructor receives the reporter first, then the persistence helper, then
        // the mapper.
        return new VideoCallNotificationParser(sessionProvider.get(), storeProvider.get(), videoProvider.get());
    }

    @Override
    public VideoCallNotificationParser get() {
        return newInstance(sessionProvider, storeProvider, videoProvider);
    }
}
