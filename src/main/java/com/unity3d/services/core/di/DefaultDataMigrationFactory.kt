/*
 * Returns ServiceProvider's default DataMigration on each call, and nothing is cached here.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataMigration

internal object DefaultDataMigrationFactory : () -> DataMigration<*> {
    override fun invoke(): DataMigration<*> {
        return ServiceProvider.provideDefaultDataMigration()
    }
}
