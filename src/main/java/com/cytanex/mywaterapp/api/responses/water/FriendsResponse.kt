/*
 * Gson model of a friend list, read from the items key into a mutable list of User.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse
import com.cytanex.mywaterapp.data.entity.User

data class FriendsResponse(
    @SerializedName("items")
    @Expose
    val users: MutableList<User> = mutableListOf()
) : BaseResponse() {

    /**
     * Computed from the list on each read and has no backing field, so it never appears in the
     * JSON.
     */
    val count get() = users.size
}
