/*
 * Sends analytics events and user properties to both Amplitude and Firebase Analytics. track turns
 * its key/value pairs into a JSONObject for Amplitude and, through toBundle, into a Bundle for
 * Firebase. logEvent unpacks an AnalyticsEvent into that same path, and setUserProperties writes
 * one entry list to both services, with Firebase receiving each value as text.
 */
package com.cytanex.mywaterapp.other

import android.os.Bundle
import android.os.Parcelable
import com.amplitude.api.Amplitude
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import org.json.JSONObject
import java.io.Serializable

object AnalyticsTracker {

    @JvmStatic
    fun track(eventName: String, vararg params: Pair<String, Any>) {
        // With no params Amplitude gets null instead of an empty JSONObject, while the Firebase
        // call below still receives a Bundle, which is then empty.
        val properties: JSONObject? = if (params.isNotEmpty()) {
            JSONObject().apply {
                params.forEach {
                    put(it.first, it.second)
                }
            }
        } else {
            null
        }
        // Amplitude is logged first, so if toBundle throws on an unsupported value type the event
        // has already reached Amplitude but not Firebase.
        Amplitude.getInstance().logEvent(eventName, properties)
        val analytics = Firebase.analytics
        analytics.logEvent(eventName, toBundle(*params))
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent) {
        // The params array is spread back into varargs, so events take exactly the same route as
        // direct track calls.
        track(event.name, *event.params)
    }

    /**
     * Sets the entries as user properties in Amplitude and Firebase Analytics.
     */
    @JvmStatic
    fun setUserProperties(entries: List<UserPropertyEntry>) {
        Amplitude.getInstance().setUserProperties(JSONObject().apply { entries.forEach { put(it.name, it.value) } })
        val analytics = Firebase.analytics
        // Firebase user properties are set as strings, so each value goes through toString: an Int
        // value of 3 becomes "3", while the Amplitude call above keeps it as a number.
        entries.forEach { analytics.setUserProperty(it.name, it.value.toString()) }
    }

    // Only the value types a Bundle can hold are accepted; anything else throws.
    @Suppress("UNCHECKED_CAST")
    private fun toBundle(vararg params: Pair<String, Any>): Bundle {
        // Capacity is preset to one entry per pair; a repeated key keeps only the last value put.
        val bundle = Bundle(params.size)
        for ((key, value) in params) {
            // Branches are tested top to bottom and the first matching type decides the put call,
            // so the order of the cases matters.
            when (value) {
                is Int -> bundle.putInt(key, value)
                is Long -> bundle.putLong(key, value)
                is CharSequence -> bundle.putCharSequence(key, value)
                is String -> bundle.putString(key, value)
                is Float -> bundle.putFloat(key, value)
                is Double -> bundle.putDouble(key, value)
                is Char -> bundle.putChar(key, value)
                is Short -> bundle.putShort(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                is Bundle -> bundle.putBundle(key, value)
                is Parcelable -> bundle.putParcelable(key, value)
                is Array<*> -> when {
                    value.isArrayOf<CharSequence>() ->
                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                    value.isArrayOf<String>() ->
                        bundle.putStringArray(key, value as Array<String>)
                    value.isArrayOf<Parcelable>() ->
                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                    else -> throw IllegalArgumentException(
                        "Intent extra $key has wrong type ${value.javaClass.name}"
                    )
                }
                is IntArray -> bundle.putIntArray(key, value)
                is LongArray -> bundle.putLongArray(key, value)
                is FloatArray -> bundle.putFloatArray(key, value)
                is DoubleArray -> bundle.putDoubleArray(key, value)
                is CharArray -> bundle.putCharArray(key, value)
                is ShortArray -> bundle.putShortArray(key, value)
                is BooleanArray -> bundle.putBooleanArray(key, value)
                else -> throw IllegalArgumentException(
                    "Intent extra $key has wrong type ${value.javaClass.name}"
                )
            }
        }
        return bundle
    }
}
