package com.cytanex.mywaterapp.ui

import android.content.Intent

/**
 * What MainActivity does for a mywaterapp:// link; None for any other intent.
 */
sealed class DeepLinkAction {
    object AddDrink : DeepLinkAction()
    object Premium : DeepLinkAction()

    /**
     * The Fitbit sign-in redirect; its intent carries the code or the error.
     */
    class Fitbit(val intent: Intent) : DeepLinkAction()
    object Achievements : DeepLinkAction()
    object Statistics : DeepLinkAction()
    object Sale : DeepLinkAction()
    object None : DeepLinkAction()
}

/**
 * The host of a mywaterapp:// link.
 */
enum class DeepLinkTarget {
    AddDrink,
    Premium,
    Fitbit,
    Achievements,
    Statistics,
    Sale,
    Unknown
}
