/*
 * Implements the function type over KoinApplication, so an instance can be passed as the
 * configuration block at Koin startup. Invoking it binds the Android context and registers every
 * module of the app.
 */
package di

import android.app.Application
import app.di.modules.appModule
import app.di.modules.dataSourceModule
import app.di.modules.networkModule
import app.di.modules.utilsModule
import app.di.modules.platformModule
import app.di.modules.repositoryModule
import app.di.modules.storageModule
import app.di.modules.systemServiceModule
import app.di.modules.useCaseModule
import app.di.modules.workerModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * What GuardioApplication runs inside startKoin: the application as Koin's Android context, and
 * the modules of ModuleSetup.kt.
 */
class KoinModuleInitializer(private val application: Application) : (KoinApplication) -> Unit {

    override fun invoke(koinApplication: KoinApplication) {
        // Must run before any definition asks Koin for the Android context or application.
        koinApplication.androidContext(application)
        // Registration only records the definitions. Cross-module dependencies are resolved when
        // an instance is first requested, so the list does not have to follow dependency order.
        koinApplication.modules(
            platformModule,
            appModule,
            useCaseModule,
            systemServiceModule,
            dataSourceModule,
            storageModule,
            utilsModule,
            networkModule,
            repositoryModule,
            workerModule
        )
    }
}
