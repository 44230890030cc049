package com.velsavo.fitbitauth.data

import com.velsavo.fitbitauth.Scope

/**
 * What the app asks Fitbit for: its client credentials, the scopes it needs, how long the token
 * lasts, and the servers: [authorizationServer] shows the sign-in page at /oauth2/authorize, and
 * [apiServer] answers /oauth2/token and /oauth2/revoke.
 */
class AuthorizationConfiguration private constructor(
    val clientCredentials: ClientConfig,
    val scopes: Set<Scope>,
    val expiresIn: ExpiresIn,
    val authorizationServer: String,
    val apiServer: String
) {

    /**
     * Token lifetimes Fitbit offers; toString() gives the seconds, as sent in expires_in.
     */
    enum class ExpiresIn(val seconds: Long) {
        DAY(86400),
        WEEK(604800),
        MONTH(2592000),
        YEAR(31536000);

        override fun toString() = seconds.toString()
    }

    class Builder {
        private var clientCredentials: ClientConfig? = null
        private val scopes = mutableSetOf<Scope>()
        private var expiresIn = ExpiresIn.DAY
        private var authorizationServer = "https://www.fitbit.com"
        private var apiServer = "https://api.fitbit.com"

        fun setCredentials(clientId: String, clientSecret: String, redirectUrl: String) = apply {
            clientCredentials = ClientConfig(clientId, clientSecret, redirectUrl)
        }

        fun addRequiredScopes(vararg scopes: Scope) = apply { this.scopes.addAll(scopes) }

        fun setExpiresIn(expiresIn: ExpiresIn) = apply { this.expiresIn = expiresIn }

        /** Both servers at one address, as a local stand-in of Fitbit serves them. */
        fun setServer(baseUrl: String) = apply {
            authorizationServer = baseUrl
            apiServer = baseUrl
        }

        fun build() = AuthorizationConfiguration(
            checkNotNull(clientCredentials) { "Fitbit client credentials are not set" },
            scopes.toSet(),
            expiresIn,
            authorizationServer.trimEnd('/'),
            apiServer.trimEnd('/')
        )
    }
}
