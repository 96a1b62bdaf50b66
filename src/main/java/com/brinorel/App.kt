package com.brinorel

import androidx.work.Configuration
import androidx.work.WorkManager
import android.app.Application
import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.AppGraph
import com.brinorel.image.ForegroundTracker

/**
 * The application: builds the object graph at start and registers what the app expects to run
 * before any screen (the component holders, the foreground tracker).
 */
class App : Application() {

    lateinit var graph: AppGraph
        private set

    val foregroundTracker = ForegroundTracker()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // What work-runtime's startup provider does when the manifests are merged: the uploads
        // and log workers run through the default WorkManager (once a process), which runs work
        // in the app's own process.
        if (runCatching { WorkManager.getInstance() }.isFailure) {
            WorkManager.initialize(this, Configuration.Builder().setDefaultProcessName(packageName).build())
        }
        graph = AppGraph(this)
        appComponent = graph
        ComponentHolder.component = graph
        com.brinorel.logger.wiring.ComponentHolder.component = graph
        registerActivityLifecycleCallbacks(foregroundTracker)
    }

    /** The same graph under the names the screens use for it. */
    object AppComponentProvider {
        fun component(): AppGraph = instance.graph
        fun appComponent(): AppGraph = instance.graph
        fun getComponent(): AppGraph = instance.graph
        fun getAppComponent(): AppGraph = instance.graph
        fun get(): AppGraph = instance.graph
    }

    companion object {
        lateinit var instance: App
            private set

        val appComponentProvider = AppComponentProvider

        /** A field as well, for the Java views that read App.appComponent. */
        @get:JvmName("appComponentProperty")
        @set:JvmName("appComponentProperty")
        lateinit var appComponent: AppGraph

        @get:JvmName("componentProperty")
        val component: AppGraph
            get() = instance.graph

        @Suppress("ObjectPropertyName")
        val COMPONENT: AppGraph
            get() = instance.graph

        fun component(): AppGraph = instance.graph
        fun appComponent(): AppGraph = instance.graph
        fun getComponent(): AppGraph = instance.graph
        fun getAppComponent(): AppGraph = instance.graph
    }
}
