// Part of the Caltalia purchases SDK stand-in (see Caltalia.kt): a one-time purchase the store reports.
package com.caltalia.sdk.domain

class CaltaliaNonRenewingPurchase(val productId: String)
