/*
 * Uses the activity itself as lifecycle owner, so its destruction closes the realm.
 */
package com.cytanex.mywaterapp.other.extensions

import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner

internal class ActivityRealmProperty<A : ComponentActivity> : RealmProperty<A>() {

    override fun getLifecycleOwner(thisRef: A): LifecycleOwner = thisRef
}
