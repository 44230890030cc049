/*
 * Shows one Achievement, read from the ".achievement" Parcelable argument, in one of two panels,
 * and a tap anywhere on the root view dismisses it. A completed achievement fills the completed
 * panel with its icon, title colour, title and description, all looked up by the resource names it
 * stores, and adds a share button. An uncompleted one fills the other panel with a donut ring of
 * curr_count against purpose_count. The share button opens the share popup for a result with code
 * 51516. onActivityResult then takes the chosen network from the returned Intent and passes it to
 * SocialShareHelper together with the achievement.
 */
package com.cytanex.mywaterapp.ui.fragments.achievements

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.databinding.FragmentAchievementDetailsBinding
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.getFragmentColorByName
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setTextColorByName
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.other.DimensionsKt.spToPx
import com.cytanex.mywaterapp.ui.base.BaseFragment

class AchievementsDetailsFragment : BaseFragment(R.layout.fragment_achievement_details) {
    private val vb by viewBinding(FragmentAchievementDetailsBinding::bind)
    /**
     * The argument is read on first access; the !! throws if the arguments hold no ".achievement"
     * entry.
     */
    private val achievement by lazyNone { requireArguments().getParcelable<Achievement>(".achievement")!! }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This local shadows the parameter but holds the same root view, so any tap outside a
        // child that handles its own clicks dismisses the screen.
        val view = requireView()

        view.setThrottledClickListener {
            dismiss()
        }

        if (achievement.isCompleted) {
            vb.clCompleted.show()
            // Children are clipped to the outline of the panel's background.
            vb.clCompleted.clipToOutline = true
            vb.ivClose.setThrottledClickListener {
                dismiss()
            }
            vb.ivAchievementIcon.setDrawableByName(achievement.iconName)

            vb.tvAchievementTitle.setTextColorByName(achievement.colorName)
            vb.tvAchievementTitle.setTextByName(achievement.titleName)

            vb.tvAchievementDescription.setTextByName(achievement.descName)
            vb.btnShareAchievement.setThrottledClickListener {
                // onActivityResult compares its requestCode against this 51516, so the two values
                // must stay equal.
                DialogHelper.showScreenForResult(
                    this,
                    Screen.SharePopupScreen(showInstagram = true),
                    targetFragment = this,
                    resultCode = 51516
                )
            }
        } else {
            vb.clUncompleted.show()

            vb.ivUnClose.setThrottledClickListener {
                dismiss()
            }
            vb.donutProgress.setUnfinishedStrokeWidth(dpToPx(3))
            vb.donutProgress.setUnfinishedStrokeColor(31 shl 24)
            vb.donutProgress.setFinishedStrokeWidth(dpToPx(3))
            vb.donutProgress.setFinishedStrokeColor(
                getFragmentColorByName(
                    achievement.colorName
                )
            )
            // With purpose_count 10 and curr_count 3, three tenths of the ring is filled in the
            // achievement's colour and the label shows the progress followed by "/10".
            vb.donutProgress.setMax(achievement.purpose_count)
            vb.donutProgress.setProgress(achievement.curr_count)
            vb.donutProgress.setTextColor(
                getFragmentColorByName(
                    achievement.colorName
                )
            )
            vb.donutProgress.setSuffixText("/" + achievement.purpose_count)
            vb.donutProgress.setTextSize(spToPx(19))

            vb.tvUncompletedAchievementDescription.setTextByName(achievement.descName)
            vb.tvMotivation.setTextColorByName(achievement.colorName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The branches are checked in order: a successful pick from the share popup is handled
        // here first, then SocialShareHelper may consume the result, and only results it rejects
        // reach super.
        when {
            requestCode == 51516 && resultCode == Activity.RESULT_OK && data != null -> {
                // The extra must be present and must be a Network; a null or another type makes
                // this non-null cast throw.
                val selectedNetwork: SocialShareHelper.Network =
                    data.getSerializableExtra(".picked_social") as SocialShareHelper.Network
                SocialShareHelper.shareAchievementToFB(this, selectedNetwork, achievement)
            }
            SocialShareHelper.handleActivityResult(
                requestCode, resultCode, data
            ) -> {

            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }

    }
}
