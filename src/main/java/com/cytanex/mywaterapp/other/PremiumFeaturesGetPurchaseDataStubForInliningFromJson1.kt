package com.cytanex.mywaterapp.other

import com.google.gson.reflect.TypeToken

// Gson type token for parsing purchase data
internal class PremiumFeaturesGetPurchaseDataStubForInliningFromJson1 : TypeToken<PurchaseData>()
