/*
 * A function object that, when invoked, runs an achievement's VK share in the fragment's
 * lifecycleScope, so the coroutine is cancelled when that lifecycle is destroyed.
 */
package com.cytanex.mywaterapp.other.sharing

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import kotlinx.coroutines.launch

class VkShareLauncher(
    private val fragment: Fragment,
    private val achievement: Achievement
) : () -> Unit {

    override fun invoke() {

        fragment.lifecycleScope.launch {

            AchievementVkShare(achievement = achievement, fragment = fragment).share()

        }

    }

}
