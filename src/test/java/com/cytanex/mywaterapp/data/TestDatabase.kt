package com.cytanex.mywaterapp.data

import io.realm.Realm

/**
 * The database as MWApplication.onCreate set it up for this test's application (schema version 2,
 * DBMigration, InitialDataFiller as the initial data), opened for the first time.
 */
fun openAppDatabase(): Realm = Realm.getDefaultInstance()
