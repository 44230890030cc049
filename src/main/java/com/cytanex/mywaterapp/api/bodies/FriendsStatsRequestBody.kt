/*
 * Builds the form-encoded body for a friends statistics request from an account, a device id and
 * paging and time fields.
 */
package com.cytanex.mywaterapp.api.bodies

import com.cytanex.mywaterapp.data.entity.Account
import com.cytanex.mywaterapp.other.DateFormats

import java.util.Date

import okhttp3.FormBody
import okhttp3.RequestBody

class FriendsStatsRequestBody {
    companion object {
        /**
         * Generates Java overloads for the trailing defaults, which are computed at each call: the
         * current date, the epoch seconds (12345 ms gives "12"), and offset "0".
         */
        @JvmOverloads
        fun create(
            acc: Account,
            deviceId: String,
            from: String = DateFormats.getDateFormat().format(Date(System.currentTimeMillis())),
            timestamp: String = (System.currentTimeMillis() / 1000).toString(),
            offset: String = "0"
        ): RequestBody {
            val builder = FormBody.Builder()

            builder.add("offset", offset)
            builder.add("from", from)
            builder.add("timestamp", timestamp)
            // Throws NullPointerException if the account has no token, before any request is
            // built.
            builder.add("token", acc.token!!)
            builder.add("userId", acc.userId.toString())
            builder.add("deviceId", deviceId)

            return builder.build()
        }
    }
}
