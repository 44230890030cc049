/*
 * Holds a user's profile as a parcelable, Compose-stable value that derives an avatar address from
 * ApiService.URL and ava, and a display name.
 */
package com.cytanex.mywaterapp.data.entity

import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.cytanex.mywaterapp.api.ApiService
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Immutable copy of the [User] data.
 */
@Immutable
@Parcelize
data class UserImmutable(val havePremium: Boolean,
                         val ava: String,
                         val id: String,
                         val login: String,
                         val name: String,
                         val status: UserStatus
) : Parcelable {
    /**
     * Computed at construction and left out of the parcel, so it is rebuilt from ava after
     * unparcelling.
     */
    @IgnoredOnParcel
    val avatarUrl: String = ApiService.URL + "/images/ava/" + ava

    val nameOrLogin: String get() = name.ifBlank { login }
}
