/*
 * Shows a single Achievement in a Compose screen: newInstance stores it in the fragment arguments,
 * the delegated property reads it back, and renderContent passes it to AchievementDetailsScreen.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import com.cytanex.mywaterapp.compose.screens.achievements.AchievementDetailsScreen
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment

class AchievementDetailsFragment : BaseComposeFragment() {
    private val achievement: Achievement by argument(key = ".achievement", null)

    companion object {
        fun newInstance(achievement: Achievement): AchievementDetailsFragment {
            return AchievementDetailsFragment().apply {
                // The key must match the one the achievement property reads, or the argument
                // lookup will not find it.
                arguments = bundleOf(".achievement" to achievement)
            }
        }
    }

    @Composable
    override fun renderContent() {
        // A tap and a back press both just dismiss the fragment.
        AchievementDetailsScreen(
            achievement = achievement,
            onClick = {
                dismiss()
            },
            onBackPress = {
                dismiss()
            }
        )
    }
}
