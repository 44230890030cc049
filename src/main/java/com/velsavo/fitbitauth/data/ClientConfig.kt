/*
 * Holds the OAuth client credentials and redirect URL as plain, immutable values.
 */
package com.velsavo.fitbitauth.data

class ClientConfig(
    val clientId: String,
    val clientSecret: String,
    val redirectUrl: String
)
