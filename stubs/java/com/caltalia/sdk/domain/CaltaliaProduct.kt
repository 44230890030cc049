// Part of the Caltalia purchases SDK stand-in (see Caltalia.kt): a product on sale, with the
// store's details of it.
package com.caltalia.sdk.domain

import com.android.billingclient.api.ProductDetails

class CaltaliaProduct(val productId: String, val productDetails: ProductDetails?) {

    /** The token of the product's first subscription offer, if it has one. */
    fun offerIdToken(): String? = productDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken
}
