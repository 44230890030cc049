package com.cytanex.mywaterapp.openudid

import android.content.Context
import java.util.UUID

/**
 * The device id sent with every backend request. It is created once, on the first start, and kept
 * in the "openudid_prefs" file under "openudid", where OpenUDID_service reads it for other apps.
 */
object OpenUdid {

    private const val PREFS_NAME = "openudid_prefs"
    private const val KEY = "openudid"

    @Volatile
    private var openUdid: String? = null

    /**
     * Reads the stored id, or creates and stores a new random one when there is none yet.
     */
    @JvmStatic
    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        openUdid = prefs.getString(KEY, null)
            ?: UUID.randomUUID().toString().replace("-", "").also {
                prefs.edit().putString(KEY, it).apply()
            }
    }

    @JvmStatic
    fun isInitialized(): Boolean = openUdid != null

    /**
     * Null until initialize has run.
     */
    @JvmStatic
    fun getOpenUdid(): String? = openUdid
}
