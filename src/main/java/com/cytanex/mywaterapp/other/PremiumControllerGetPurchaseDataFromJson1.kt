/*
 * Captures the generic type PurchaseData so Gson can deserialize JSON into it.
 */
package com.cytanex.mywaterapp.other

import com.google.gson.reflect.TypeToken

import unnamed.PurchaseData

internal class PremiumControllerGetPurchaseDataFromJson1 : TypeToken<PurchaseData>()
