/*
 * Reads all Advice records from the default Realm, sorted by id, as unmanaged copies.
 */
package com.cytanex.mywaterapp.data.helpers

import com.cytanex.mywaterapp.data.entity.realm.Advice
import io.realm.Realm

object AdviceManager {
    fun getAll(): List<Advice> {
        return Realm.getDefaultInstance().use { realm ->
            val options = realm.where(Advice::class.java)
            options.sort("id")
            val result = options.findAll()
            // Copies stay readable after use closes the Realm on return.
            realm.copyFromRealm(result)
        }
    }

}
