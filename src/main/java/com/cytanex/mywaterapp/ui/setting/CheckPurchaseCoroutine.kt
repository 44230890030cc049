package com.cytanex.mywaterapp.ui.setting

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.api.ApiRouter
import com.cytanex.mywaterapp.api.responses.water.WaterResult
import com.cytanex.mywaterapp.other.extensions.showToast

// Verifies the purchase on the server and refreshes the screen when it is confirmed.
internal suspend fun checkPurchaseCoroutine(
    sku: String,
    purchaseToken: String,
    activity: FullVersionActivity
) {
    val result = ApiRouter.Checkout.checkPurchase(sku, purchaseToken)
    // Only a Success result refreshes the screen. Any Error shows a generic toast and leaves the
    // content as it was.
    when(result) {
        is WaterResult.Success -> {
            activity.showPremiumContent()
        }

        is WaterResult.Error -> {
            showToast(R.string.somethingWentWrong)
        }
    }
}
