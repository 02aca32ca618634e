/*
 * One constant per DataStore; the definition and the injection must name the same constant.
 */
package app.datastore

/**
 * Names the three DataStores in Koin: named(ONLINE_CONFIG) and so on.
 */
enum class DataStoreQualifier {
    ONLINE_CONFIG, AUTHENTICATION, APP_SETTING
}
