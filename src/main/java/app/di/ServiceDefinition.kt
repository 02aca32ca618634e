/*
 * Maps an integer index to the construction of one dependency, so each ServiceDefinition instance
 * serves as the builder function a Scope calls with its parameters. Each branch asks the scope for
 * what it needs by class, adding a named qualifier where several bindings share a type, then
 * builds and returns the object. The parameters argument is never read. Branches are linked only
 * through the scope: several ask for AppDatabase, the type branch 9 builds, and for
 * SessionHeaderProvider, the type branch 12 builds. Results come back as Any, so the caller must
 * cast them to the registered type.
 */
package app.di

import android.content.Context
import adapters.FunctionAdapter
import api.ApiService
import appsetting.AppSettingLocalSource
import authremote.AuthRemoteDataSource
import base.EmptyValues
import clientdata.ClientRepository
import codec.StoreSerializer
import com.tornerix.guardio.data.datasource.local.database.AppDatabase
import context.ContextCombiner
import coroutines.Coroutines
import coroutines.DispatcherProvider
import coroutines.TaskDispatcher
import datastore.PreferenceStore
import datastore.StoreFactory
import datastore.StoreImpl
import datastore.StoreInitializer
import device.DeviceHelper
import dispatch.DispatcherType
import files.FileSystems
import local.AuthLocalDataSource
import local.JsonStoreSerializer
import localcache.LocalCacheSource
import localdata.LocalDataSource
import localstore.LocalStoreSource
import network.ClientType
import network.ServiceType
import onlineconfig.OnlineConfigLocalSource
import parameter.ParametersHolder
import persistence.DatabaseBuilders
import preferences.PreferenceDataStore
import primaryremote.PrimaryRemoteSource
import providers.PreferencesFileProducer
import remote.ClientBuilder
import remote.HttpSettings
import remote.RequestInterceptor
import remote.SessionHeaderProvider
import scope.Scope
import scopes.MainDispatcherSource
import secondaryremote.SecondaryRemoteSource
import serialization.JsonFormat
import services.ServiceClient
import settings.SettingsRepository
import state.AppState
import storage.FileStorage
import stores.StoreType
import support.ModeHandler
import uploadremote.UploadRemoteSource
import util.Lists
import util.Qualifiers

// Builds the dependency for the definition selected by index.
class ServiceDefinition(private val index: Int) : (Scope, ParametersHolder) -> Any {

    /**
     * Each scope.get call passes a qualifier or null, then null, then the wanted class. The
     * explicit cast throws ClassCastException if the scope returns another type. Indexes 0 to 28
     * each select their own branch, and every other value, negative ones included, falls to the
     * else branch.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return when (index) {
            0 -> {
                val context = scope.get(null, null, Context::class) as Context
                DeviceHelper(context)
            }
            1 -> {
                // Branches 1, 2, 8 and 10 all ask the scope for AppDatabase. Whether they share
                // one instance depends on the scope, although branch 9 itself always returns the
                // single cached database once it exists.
                val database = scope.get(null, null, AppDatabase::class) as AppDatabase
                LocalDataSource(database)
            }
            2 -> {
                val database = scope.get(null, null, AppDatabase::class) as AppDatabase
                LocalCacheSource(database)
            }
            3 -> {
                val json = scope.get(null, null, JsonFormat::class) as JsonFormat
                // Branches 3 and 4 build the same kind of store and differ only in the integers
                // passed to JsonStoreSerializer and DataStoreFileProvider. The pairing is reversed
                // between them: 1 with 0 here, 0 with 1 below. Changing one number without the
                // other changes which serializer goes with which file provider. The store's scope
                // joins the IO TaskDispatcher named by DispatcherType.IO with a supervisor job, so
                // one failing child does not cancel the store's other work.
                StoreFactory.create(
                    JsonStoreSerializer(json, 1),
                    Coroutines.scopeOf(
                        ContextCombiner.combine(
                            scope.get(Qualifiers.named(DispatcherType.IO), null, TaskDispatcher::class) as TaskDispatcher,
                            Coroutines.supervisorJob()
                        )
                    ),
                    DataStoreFileProvider(scope, 0)
                )
            }
            4 -> {
                val json = scope.get(null, null, JsonFormat::class) as JsonFormat
                // A fresh supervisor job and scope are created on each call, so this store never
                // shares cancellation with the one from branch 3.
                StoreFactory.create(
                    JsonStoreSerializer(json, 0),
                    Coroutines.scopeOf(
                        ContextCombiner.combine(
                            scope.get(Qualifiers.named(DispatcherType.IO), null, TaskDispatcher::class) as TaskDispatcher,
                            Coroutines.supervisorJob()
                        )
                    ),
                    DataStoreFileProvider(scope, 1)
                )
            }
            5 -> {
                // Unlike branches 3 and 4, this store is assembled by hand. It takes
                // DispatcherProvider.IO directly rather than the qualified TaskDispatcher from the
                // scope, so rebinding the IO dispatcher in the scope does not affect it.
                val context = scope.get(null, null, Context::class) as Context
                val fileProducer = PreferencesFileProducer(context, 2)
                val emptyValues = EmptyValues.INSTANCE
                val ioDispatcher = DispatcherProvider.IO
                val job = Coroutines.supervisorJob()
                val storeScope = Coroutines.scopeOf(ContextCombiner.combine(ioDispatcher, job))
                // FileStorage works through FileSystems.SYSTEM and gets its file from the producer
                // made above, wrapped in FunctionAdapter.
                val storage = FileStorage(FileSystems.SYSTEM, FunctionAdapter(2, fileProducer))
                val serializer = StoreSerializer(2)
                val initializers = Lists.singleton(StoreInitializer(emptyValues, null))
                val store = StoreImpl(storage, initializers, serializer, storeScope)
                val preferences = PreferenceDataStore(store)
                PreferenceDataStore(preferences)
            }
            6 -> {
                // Branches 6, 7 and 8 each pick their PreferenceStore only by the StoreType
                // qualifier, so the qualifier alone decides which stored data each local source
                // reads.
                val store = scope.get(Qualifiers.named(StoreType.ONLINE_CONFIG), null, PreferenceStore::class) as PreferenceStore
                OnlineConfigLocalSource(store)
            }
            7 -> {
                val store = scope.get(Qualifiers.named(StoreType.APP_SETTING), null, PreferenceStore::class) as PreferenceStore
                AppSettingLocalSource(store)
            }
            8 -> {
                val qualifier = Qualifiers.named(StoreType.AUTHENTICATION)
                val store = scope.get(qualifier, null, PreferenceStore::class) as PreferenceStore
                val database = scope.get(null, null, AppDatabase::class) as AppDatabase
                AuthLocalDataSource(store, database)
            }
            9 -> {
                val lock = AppDatabase.lock
                val context = scope.get(null, null, Context::class) as Context
                // Returns the cached instance when one is set; otherwise builds under the shared
                // lock, unless set meanwhile, and stores it in AppDatabase.instance, so calls after
                // that reuse the same database.
                AppDatabase.instance ?: synchronized(lock) {
                    // Another thread may have built it while this one waited for the lock.
                    AppDatabase.instance?.let { return@synchronized it }
                    // The application context is passed instead of the Context from the scope, so
                    // the database does not keep a possibly shorter-lived context alive.
                    val applicationContext = context.applicationContext
                    val builder = DatabaseBuilders.databaseBuilder(applicationContext, AppDatabase::class.java, "app_database")
                    // Migrations have to be added before build() for the built database to use
                    // them.
                    builder.addMigrations(AppDatabase.firstMigration, AppDatabase.secondMigration)
                    val database = builder.build() as AppDatabase
                    AppDatabase.instance = database
                    database
                }
            }
            10 -> {
                val database = scope.get(null, null, AppDatabase::class) as AppDatabase
                LocalStoreSource(database)
            }
            11 -> {
                val client = scope.get(null, null, ServiceClient::class) as ServiceClient
                ClientRepository(client)
            }
            12 -> {
                val authLocalDataSource = scope.get(null, null, AuthLocalDataSource::class) as AuthLocalDataSource
                SessionHeaderProvider(authLocalDataSource)
            }
            // Branches 13, 14 and 23 each call build() on the ClientBuilder named by ClientType.
            // The call runs on every invocation of this definition, so each request for these
            // bindings gets whatever build returns at that time.
            13 -> (scope.get(Qualifiers.named(ClientType.NO_HEADER), null, ClientBuilder::class) as ClientBuilder).build()
            14 -> (scope.get(Qualifiers.named(ClientType.UPLOAD), null, ClientBuilder::class) as ClientBuilder).build()
            // Branches 15, 17 and 18 return shared DispatcherProvider values rather than creating
            // new objects.
            15 -> DispatcherProvider.IO
            16 -> {
                val defaultDispatcher = DispatcherProvider.DEFAULT
                MainDispatcherSource.dispatcher
            }
            17 -> DispatcherProvider.DEFAULT
            18 -> DispatcherProvider.UNCONFINED
            19 -> AppState.INSTANCE
            20 -> {
                val headerProvider = scope.get(null, null, SessionHeaderProvider::class) as SessionHeaderProvider
                val authRemoteDataSource = scope.get(null, null, AuthRemoteDataSource::class) as AuthRemoteDataSource
                val settingsRepository = scope.get(null, null, SettingsRepository::class) as SettingsRepository
                val context = scope.get(null, null, Context::class) as Context
                // Branches 20 and 21 resolve the same four dependencies and differ only in the
                // final integer passed to RequestInterceptor.
                RequestInterceptor(context, headerProvider, authRemoteDataSource, settingsRepository, 0)
            }
            21 -> {
                val headerProvider = scope.get(null, null, SessionHeaderProvider::class) as SessionHeaderProvider
                val authRemoteDataSource = scope.get(null, null, AuthRemoteDataSource::class) as AuthRemoteDataSource
                val settingsRepository = scope.get(null, null, SettingsRepository::class) as SettingsRepository
                val context = scope.get(null, null, Context::class) as Context
                RequestInterceptor(context, headerProvider, authRemoteDataSource, settingsRepository, 1)
            }
            22 -> HttpSettings()
            23 -> (scope.get(Qualifiers.named(ClientType.DEFAULT), null, ClientBuilder::class) as ClientBuilder).build()
            24 -> JsonFormat.DEFAULT
            25 -> ModeHandler(0)
            26 -> {
                // Authentication calls use the ApiService named NO_HEADER, while branch 27 onward
                // uses DEFAULT.
                val qualifier = Qualifiers.named(ServiceType.NO_HEADER)
                val service = scope.get(qualifier, null, ApiService::class) as ApiService
                val authLocalDataSource = scope.get(null, null, AuthLocalDataSource::class) as AuthLocalDataSource
                AuthRemoteDataSource(service, authLocalDataSource)
            }
            27 -> {
                val service = scope.get(Qualifiers.named(ServiceType.DEFAULT), null, ApiService::class) as ApiService
                PrimaryRemoteSource(service)
            }
            28 -> {
                val qualifier = Qualifiers.named(ServiceType.DEFAULT)
                val service = scope.get(qualifier, null, ApiService::class) as ApiService
                // This source needs two services: the DEFAULT one and the one named UPLOAD.
                val uploadService = scope.get(Qualifiers.named(ServiceType.UPLOAD), null, ApiService::class) as ApiService
                UploadRemoteSource(service, uploadService)
            }
            else -> {
                // Reached for index 29 and for any index outside 0 to 28, so a wrong index also
                // yields a SecondaryRemoteSource rather than an error.
                val service = scope.get(Qualifiers.named(ServiceType.DEFAULT), null, ApiService::class) as ApiService
                SecondaryRemoteSource(service)
            }
        }
    }
}
