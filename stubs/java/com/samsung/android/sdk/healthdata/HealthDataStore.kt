// Stand-in for the Samsung Health Data SDK, which no registry serves (the vendor hands it out as a
// download only) and which talks to the Samsung Health app on the device. Plain: the store always
// connects, the user grants what the app asks for, and the records the app inserts are kept in
// memory in the store that received them. Only the members the app calls are here.
package com.samsung.android.sdk.healthdata

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class HealthDataService {
    fun initialize(context: Context) {}
}

class HealthDataStore(context: Context, private val listener: ConnectionListener) {

    interface ConnectionListener {
        fun onConnected()
        fun onConnectionFailed(error: HealthConnectionErrorResult)
        fun onDisconnected()
    }

    internal val deviceUuid = UUID.randomUUID().toString()
    internal val grantedPermissions = mutableSetOf<HealthPermissionManager.PermissionKey>()
    /** The records inserted through this store, in the order they came. */
    val insertedData = mutableListOf<HealthData>()
    private val handler = Handler(Looper.getMainLooper())

    fun connectService() {
        handler.post { listener.onConnected() }
    }

    fun disconnectService() {
        handler.post { listener.onDisconnected() }
    }
}

/** Why a connection failed; this stand-in always connects, so none is ever made. */
class HealthConnectionErrorResult(val errorCode: Int, private val resolvable: Boolean) {
    fun hasResolution() = resolvable
    fun resolve(activity: Activity) {}
}

class HealthData {
    val values = mutableMapOf<String, Any>()
    var sourceDevice: String? = null

    fun putString(key: String, value: String) { values[key] = value }
    fun putFloat(key: String, value: Float) { values[key] = value }
    fun putLong(key: String, value: Long) { values[key] = value }
}

class HealthDeviceManager(private val store: HealthDataStore) {

    class HealthDevice(val uuid: String)

    fun getLocalDevice() = HealthDevice(store.deviceUuid)
}

class HealthDataResolver(private val store: HealthDataStore, handler: Handler?) {

    class InsertRequest private constructor(val dataType: String) {
        internal val data = mutableListOf<HealthData>()

        fun addHealthData(healthData: HealthData) { data.add(healthData) }

        class Builder {
            private var dataType = ""
            fun setDataType(type: String) = apply { dataType = type }
            fun build() = InsertRequest(dataType)
        }
    }

    fun insert(request: InsertRequest): HealthResultHolder<HealthResultHolder.BaseResult> {
        store.insertedData.addAll(request.data)
        return HealthResultHolder(HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, request.data.size))
    }
}

/** A result that is ready at once: the listener gets it on the main thread. */
class HealthResultHolder<T : HealthResultHolder.BaseResult>(private val result: T) {

    open class BaseResult(val status: Int, val count: Int) {
        companion object {
            const val STATUS_SUCCESSFUL = 1
        }
    }

    fun interface ResultListener<T> {
        fun onResult(result: T)
    }

    fun setResultListener(listener: ResultListener<T>) {
        Handler(Looper.getMainLooper()).post { listener.onResult(result) }
    }
}

class HealthPermissionManager(private val store: HealthDataStore) {

    enum class PermissionType { READ, WRITE }

    data class PermissionKey(val dataType: String, val permissionType: PermissionType)

    class PermissionResult(val resultMap: Map<PermissionKey, Boolean>) :
        HealthResultHolder.BaseResult(STATUS_SUCCESSFUL, resultMap.size)

    fun isPermissionAcquired(keys: Set<PermissionKey>): Map<PermissionKey, Boolean> =
        keys.associateWith { it in store.grantedPermissions }

    /** The user grants every permission asked for. */
    fun requestPermissions(keys: Set<PermissionKey>, activity: Activity): HealthResultHolder<PermissionResult> {
        store.grantedPermissions.addAll(keys)
        return HealthResultHolder(PermissionResult(isPermissionAcquired(keys)))
    }
}
