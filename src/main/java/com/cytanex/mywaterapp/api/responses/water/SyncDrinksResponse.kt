/*
 * Sync reply that adds a wrong-password check on the inherited error value.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.cytanex.mywaterapp.api.responses.water.base.BaseResponse

class SyncDrinksResponse : BaseResponse() {

    /**
     * The comparison ignores case, so "WRONGPASSWORD" also matches.
     */
    fun isWrongPassword(): Boolean {
        return (error as String).equals("wrongPassword", true)
    }
}
