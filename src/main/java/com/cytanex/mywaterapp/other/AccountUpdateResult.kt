/*
 * Result of an account update: either Empty, or Error carrying the WaterException raised.
 */
package com.cytanex.mywaterapp.other

import com.cytanex.mywaterapp.other.exceptions.WaterException

sealed class AccountUpdateResult {
    class Empty : AccountUpdateResult()
    class Error(val exception: WaterException) : AccountUpdateResult()
}
