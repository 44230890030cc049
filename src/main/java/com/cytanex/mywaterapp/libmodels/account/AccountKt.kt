/*
 * Account helpers: a non-blank token means signed in, and the display name falls back from name to
 * login to "[Unknown]".
 */
@file:JvmName("AccountKt")

package com.cytanex.mywaterapp.libmodels.account

fun Account.exists(): Boolean {
    return token.isNullOrBlank().not()
}

fun Account.nameOrLogin(): String {
    return when {
        !userName.isNullOrBlank() -> userName
        !userLogin.isNullOrBlank() -> userLogin
        else -> "[Unknown]"
    }
}
