package com.cytanex.mywaterapp.data

import androidx.test.core.app.ApplicationProvider
import com.cytanex.mywaterapp.data.container.creators.InitialDataFiller
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * The database as MWApplication.onCreate sets it up (schema version 2, DBMigration,
 * InitialDataFiller as the initial data), opened for the first time.
 */
fun openAppDatabase(): Realm {
    Realm.init(ApplicationProvider.getApplicationContext())
    val builder = RealmConfiguration.Builder()
    builder.schemaVersion(2)
    builder.migration(DBMigration)
    builder.initialData(InitialDataFiller)
    Realm.setDefaultConfiguration(builder.build())
    return Realm.getDefaultInstance()
}
