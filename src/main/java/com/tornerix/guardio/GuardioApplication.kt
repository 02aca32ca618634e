/*
 * Starts the app process by setting up dependency injection, logging, crash and usage analytics
 * and push messaging. It then starts WorkManager with a worker factory built by Koin and schedules
 * three background jobs that need the network. Koin is started first because both the WorkManager
 * configuration and the scheduler lookup resolve objects from it.
 */
package com.tornerix.guardio

import analytics.AnalyticsInitializer
import app.service.background.AppWorkerFactory
import app.service.background.WorkerScheduler
import di.KoinModuleInitializer
import domain.APP_VERSION_CODE
import android.app.Application
import android.util.Log
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.tornerix.guardio.service.SyncPatrolDraftWorker
import com.tornerix.guardio.service.SyncReportMediaWorker
import com.tornerix.guardio.service.UploadReportMediaWorker
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import io.github.aakira.napier.DebugAntilog
import io.github.aakira.napier.Napier
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.getKoin
import org.koin.core.context.startKoin

class GuardioApplication : Application(), Configuration.Provider {

    /**
     * The worker factory comes from Koin, so this getter only works after startKoin has run in
     * onCreate.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setMinimumLoggingLevel(Log.DEBUG)
            .setWorkerFactory(getKoin().get<AppWorkerFactory>())
            .build()

    override fun onCreate() {
        super.onCreate()
        // Must stay first, because later steps resolve AppWorkerFactory and WorkerScheduler
        // through getKoin.
        startKoin(KoinModuleInitializer(this))

        Napier.base(DebugAntilog())

        // The analytics key is read from string resources and the build number from
        // APP_VERSION_CODE, while the version name is fixed text here.
        val config = AppMetricaConfig.newConfigBuilder(getString(R.string.appmetrica_api_key))
            .withCrashReporting(true)
            .withAppBuildNumber(APP_VERSION_CODE)
            .withAppVersion("1.0.13")
            .withAnrMonitoring(true)
            .withNativeCrashReporting(true).build()
        AppMetrica.activate(this, config)

        FirebaseApp.initializeApp(this)

        FirebaseMessaging.getInstance().isAutoInitEnabled = true

        // Initializes WorkManager with the configuration above, so workers are created by the
        // injected factory.
        WorkManager.initialize(this, workManagerConfiguration)

        // All three requests below share these constraints, so each runs only while a network
        // connection is available.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Each job repeats every two hours under its own unique name. KEEP leaves an already
        // scheduled job with that name untouched, so restarting the app does not reset its period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "SyncPatrolDraftsWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SyncPatrolDraftWorker>(
                repeatInterval = 2,
                repeatIntervalTimeUnit = TimeUnit.HOURS
            ).apply {
                setConstraints(constraints)
            }.build()
        )

        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "UploadReportMediaWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<UploadReportMediaWorker>(
                repeatInterval = 2,
                repeatIntervalTimeUnit = TimeUnit.HOURS
            ).apply {
                setConstraints(constraints)
            }.build()
        )

        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "SyncReportMediaWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SyncReportMediaWorker>(
                repeatInterval = 2,
                repeatIntervalTimeUnit = TimeUnit.HOURS
            ).apply {
                setConstraints(constraints)
            }.build()
        )

        // Besides the periodic jobs, the scheduler from Koin enqueues drafts sync, media sync and
        // media upload work on every app start.
        val workerScheduler = getKoin().get<WorkerScheduler>()
        workerScheduler.enqueueSyncPatrolDrafts()
        workerScheduler.enqueueSyncReportMedia()
        workerScheduler.enqueueUploadReportMedia()
        AnalyticsInitializer.initialize(applicationContext, Log.VERBOSE)
    }
}
