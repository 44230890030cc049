/*
 * Shows the completed achievements given by id, and may ask for a Play in-app review when the
 * fragment is destroyed. newInstance puts the ids in the arguments. onViewCreated loads the
 * matching Achievement objects with loadAchievementsState into a StateFlow, and renderContent
 * collects that flow, so the screen first shows an empty list. onDestroy starts the review request
 * when the ids qualify.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import com.cytanex.mywaterapp.compose.screens.achievements.CompletedAchievementsScreen
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.activity.ReviewCompleteListener
import com.cytanex.mywaterapp.ui.activity.ReviewRequester
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CompletedAchievementsFragment : BaseComposeFragment() {
    private val achievementIds: LongArray by argument(key = ".achievement_ids", null)
    /**
     * Kept in the fragment rather than in a ViewModel, so the list is loaded again each time the
     * view is created.
     */
    private val achievementsState = MutableStateFlow<List<Achievement>>(emptyList())

    @Composable
    override fun renderContent() {
        val items = achievementsState.collectAsState().value

        CompletedAchievementsScreen(
            achievements = items,
            onClick = {
                dismiss()
            },
            onBackPress = {
                dismiss()
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Completing the achievement with id 1 asks the user for a Play review
        if (achievementIds.contains(1L) && !requireActivity().isChangingConfigurations) {
            requireActivity().let { activity ->
                if (activity is ReviewRequester) {
                    val activityCore = activity as MainActivity
                    val reviewManager = ReviewManagerFactory.create(activityCore)
                    // requestReviewFlow is asynchronous, and the returned task finishes later; the
                    // listener receives the manager, the activity and the task so it can act on
                    // the result.
                    val request = reviewManager.requestReviewFlow()
                    request.addOnCompleteListener(ReviewCompleteListener(reviewManager, activityCore, request))
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch {
            achievementsState.value = loadAchievementsState(achievementIds)
        }
    }

    companion object {
        fun newInstance(achievementIds: LongArray): CompletedAchievementsFragment {
            return CompletedAchievementsFragment().apply {
                // The key must match the one achievementIds reads.
                arguments = bundleOf(".achievement_ids" to achievementIds)
            }
        }
    }
}
