/*
 * Exposes JSON extension functions that share one lazily created ParserImpl.
 */
package com.cytanex.mywaterapp.libmodels

import io.realm.RealmModel
import io.realm.RealmObject

val parser :ParserImpl by lazy {
    ParserImpl()
}

inline fun <reified Type> String.fromJson(): Type {
    return parser.fromJson(this)
}

fun <T : RealmModel> T.toJson(): String {
    // A managed object is first detached with copyFromRealm; an unmanaged object is serialized as
    // it is.
    val obj = if (RealmObject.isManaged(this)) RealmObject.getRealm(this).copyFromRealm(this) else this
    return parser.toJson(obj!!)
}
