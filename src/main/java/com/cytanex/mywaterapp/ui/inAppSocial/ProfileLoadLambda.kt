package com.cytanex.mywaterapp.ui.inAppSocial

import com.cytanex.mywaterapp.other.extensions.launchInMainImmediateScope

internal class ProfileLoadLambda(private val activity: UserProfileActivity) : (Int) -> Unit {

    /**
     * id is ignored; each call launches a new UserProfileLoadLambda.
     */
    override fun invoke(id: Int) {
        activity.launchInMainImmediateScope(UserProfileLoadLambda(activity)::invoke)
    }
}
