/*
 * Robolectric tests of the checks the start runs on its loaded configuration. The update and OS
 * tests edit the stub server's androidUpdateRequirements through loadConfig and assert the
 * singleton result the update manager returns. Other tests cover the video call log cleanup and
 * the Remote Config defaults.
 */
package com.brinorel.feature.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinorel.config.RemoteConfigManager;
import com.brinorel.data.model.AppConfig;
import com.brinorel.data.model.StoryItemValidation;
import com.brinorel.logger.database.model.LogEntry;
import com.brinorel.stub.StubServerTest;
import com.brinorel.update.check.AppUpdateManager;
import com.google.gson.JsonObject;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks the start runs on the configuration it loads from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartChecksTest extends StubServerTest {
    /**
     * Edits the server's config in place and reloads it synchronously with blockingGet. Each call
     * overwrites all three values, so a result never depends on an earlier call. The values are
     * strings, as the server sends them.
     */
    private AppConfig loadConfig(String minRequiredVersion, String minSdk, String warningSdk) {
        JsonObject requirements = server.appConfig().getAsJsonObject("androidUpdateRequirements");
        requirements.addProperty("minRequiredVersion", minRequiredVersion);
        requirements.addProperty("minSDKVersion", minSdk);
        requirements.addProperty("warningLevelSDKVersion", warningSdk);
        return graph.appConfigUseCase().createSingle().blockingGet();
    }

    @Test
    public void startClearsTheStoredVideoCallLog() throws Exception {
        // The start's config load asks the video call log manager to drop every stored entry.
        // Room refuses the main thread, so the test reads and writes on its own thread.
        ExecutorService database = Executors.newSingleThreadExecutor();
        String type = "VIDEO_CALL_LOG_UNIQUE_WORK_NAME";
        database.submit(() -> graph.getLogDao().insert(new LogEntry(0, "{}", type, false, 0))).get();
        assertEquals(1, database.submit(() -> graph.getLogDao().findByType(type)).get().size());
        // The cleanup may finish on another thread, so the entries are polled up to 50 times, 100
        // ms apart, about 5 s in all.
        graph.getVideoCallLogManager().cleanup();
        for (int i = 0; i < 50 && !database.submit(() -> graph.getLogDao().findByType(type)).get().isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(database.submit(() -> graph.getLogDao().findByType(type)).get().isEmpty());
        database.shutdown();
    }

    @Test
    public void updateIsRequiredOnlyBelowTheMinimumVersion() {
        // The app is version 1.9.3.0.
        AppUpdateManager updates = graph.getAppUpdateManager();
        assertSame(AppUpdateManager.UpdateCheck.Required.INSTANCE,
                updates.getMandatoryUpdateCheck(loadConfig("1.10.0", "21", "21").getMandatoryUpdate()));
        // An equal version needs no update: only a version strictly below the minimum requires
        // one.
        assertSame(AppUpdateManager.UpdateCheck.NotRequired.INSTANCE,
                updates.getMandatoryUpdateCheck(loadConfig("1.9.3.0", "21", "21").getMandatoryUpdate()));
        assertSame(AppUpdateManager.UpdateCheck.NotRequired.INSTANCE,
                updates.getMandatoryUpdateCheck(loadConfig("1.9", "21", "21").getMandatoryUpdate()));
    }

    @Test
    public void osVersionBelowTheMinimumStopsAndBelowTheWarningLevelWarns() {
        // Robolectric runs SDK 35.
        AppUpdateManager updates = graph.getAppUpdateManager();
        // SDK 35 is below the minimum of 36, which stops the start, whatever the warning level is.
        assertSame(AppUpdateManager.OsVersionCheck.Critical.INSTANCE, updates.getOsVersionCheck(loadConfig("1.0", "36", "36")));
        // SDK 35 meets the minimum of 21 but is below the warning level of 36, so it warns.
        assertSame(AppUpdateManager.OsVersionCheck.Warning.INSTANCE, updates.getOsVersionCheck(loadConfig("1.0", "21", "36")));
        // The warning level equals SDK 35, so it only warns strictly below that level.
        assertSame(AppUpdateManager.OsVersionCheck.Ok.INSTANCE, updates.getOsVersionCheck(loadConfig("1.0", "21", "35")));
    }

    @Test
    public void remoteConfigServesItsDefaultsAndKeepsTheLastGoodValidation() {
        // Nothing is fetched here, so every value comes from the defaults.
        RemoteConfigManager remoteConfig = graph.getRemoteConfigManager();
        assertTrue(remoteConfig.isGoLiveFeatureEnabled());
        StoryItemValidation validation = remoteConfig.getStoryItemValidation();
        assertEquals(Integer.valueOf(320), validation.getPictureValidation().getWidthMinPx());
        // The free and premium limits fall back to the general video limits.
        assertEquals(Long.valueOf(120), validation.getFreeVideoValidation().getDurationMaxSec());
        // The validation is also written to the book under story_item_validation, so it can be
        // served again later.
        assertTrue(graph.getBook().contains("story_item_validation"));
    }
}
