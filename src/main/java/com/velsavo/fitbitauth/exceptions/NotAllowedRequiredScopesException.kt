/*
 * Carries the denied scopes, and the message lists them joined by ", ".
 */
package com.velsavo.fitbitauth.exceptions

import com.velsavo.fitbitauth.Scope

class NotAllowedRequiredScopesException(
    val deniedScopes: List<Scope>
) : Exception("Not allowed scopes: ${deniedScopes.joinToString { it.toString() }}")
