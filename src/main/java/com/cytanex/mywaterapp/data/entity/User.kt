/*
 * Holds a user profile whose annotated fields map to the given JSON keys, plus fields used only
 * locally; the companion flattens a user into a string map with its own key names.
 */
package com.cytanex.mywaterapp.data.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * friendStatus defaults to "0"; adapterType is marked transient, so Java serialization leaves it
 * out.
 */
data class User(
        @Expose
        @SerializedName("havePremium")
        var havePremium: String? = null,

        @Expose
        @SerializedName("registrationDate")
        var registrationDate: String? = null,

        @Expose
        @SerializedName("user_ava")
        var user_ava: String? = null,

        @Expose
        @SerializedName("user_id")
        var user_id: String = "",

        @Expose
        @SerializedName("user_login")
        var user_login: String? = null,

        @Expose
        @SerializedName("user_name")
        var user_name: String? = null,

        @Expose
        @SerializedName("lastSeen")
        private val lastSeen: String? = null,

        var friendStatus: String = "0",

        var is_private: String? = null,

        @Transient
        var adapterType: Int = 0

) : Serializable {

    companion object {
        fun toHashMap(user: User): HashMap<String, String?> {

            // name falls back to user_login when user_name is null or empty, so name "" and login
            // "bob" give "bob"; lastSeen, registrationDate and adapterType are not copied.
            return hashMapOf(
                    "ava" to user.user_ava,
                    "isPremium" to user.havePremium,
                    "id" to user.user_id,
                    "friendStatus" to user.friendStatus,
                    "isPrivate" to user.is_private,
                    "name" to if (user.user_name.isNullOrEmpty()) user.user_login else user.user_name
            )
        }
    }
}
