/*
 * Holds the drink order as a single string that may be null.
 */
package com.cytanex.mywaterapp.api.responses.water

import com.google.gson.annotations.SerializedName

class OrderOfDrinksResponse(@SerializedName("drinks") val drinks: String?)
