/*
 * A suspend action that only asks FindFriendsActivity to fade its buttons in.
 */
package com.cytanex.mywaterapp.ui.inAppSocial

internal class FriendsListRefreshLambda(private val activity: FindFriendsActivity) {

    suspend operator fun invoke() {
        activity.fadeInButtons()
    }
}
