/*
 * Builds an AchievementContainer from a freshly opened default Realm, which `use` closes as soon
 * as the constructor returns.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import com.cytanex.mywaterapp.data.container.AchievementContainer
import io.realm.Realm

internal object AchievementContainerLoader : () -> AchievementContainer {

    override fun invoke(): AchievementContainer {
        return Realm.getDefaultInstance().use {
            AchievementContainer(it)
        }
    }
}
