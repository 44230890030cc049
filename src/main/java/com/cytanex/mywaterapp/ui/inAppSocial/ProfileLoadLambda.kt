package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope

internal class ProfileLoadLambda(private val activity: UserProfileActivity) : (Int) -> Unit {

    /**
     * id is ignored; each call loads the profile again.
     */
    override fun invoke(id: Int) {
        activity.launchInMainImmediateScope { activity.loadUserProfile() }
    }
}
