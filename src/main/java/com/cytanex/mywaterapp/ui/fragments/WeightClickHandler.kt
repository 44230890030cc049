/*
 * Click handler for the weight screen, where kind picks the action. The two period arrows and the
 * today button act only for premium users, while EXECUTE_INDEX dispatches on the clicked view's
 * id. Adding a weight and opening FullVersionActivity need no check; the reminder list, goal
 * dialog and start-weight dialog run only when checkPremiumAccess returns true. Any kind outside 0
 * to 3 throws.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.view.View
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.ViewsCreator
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity

class WeightClickHandler(private val kind: Int, private val target: WeightFragment) : Function1<View, Unit> {

    companion object {
        const val LEFT_PERIOD_INDEX = 0
        const val RIGHT_PERIOD_INDEX = 1
        const val NOW_DATE_INDEX = 2
        const val EXECUTE_INDEX = 3
    }

    override fun invoke(view: View) {
        when (kind) {
            LEFT_PERIOD_INDEX -> {
                if (PremiumManager.isPremium()) {
                    // The left arrow passes -1 to shiftPeriod and the right arrow passes 1, each
                    // with the fragment as its own argument.
                    target.shiftPeriod(target, -1)
                }
            }
            RIGHT_PERIOD_INDEX -> {
                if (PremiumManager.isPremium()) {
                    target.shiftPeriod(target, 1)
                }
            }
            NOW_DATE_INDEX -> {
                if (PremiumManager.isPremium()) {
                    target.goToToday(target)
                }
            }
            EXECUTE_INDEX -> {
                when (view.id) {
                    R.id.addWeight -> target.addWeight()
                    // opens the screen, leaving the remaining arguments at their defaults
                    R.id.showReminders -> if (target.checkPremiumAccess()) DialogHelper.showScreen(target, Screen.WeightListScreen)
                    R.id.cardPredict -> startActivityWithParams(target.requireContext(), FullVersionActivity::class.java)
                    // The goal dialog opens prefilled with WeightManager's stored goal and is
                    // given a GoalUpdateLambda for target.
                    R.id.cardGoal -> if (target.checkPremiumAccess()) ViewsCreator.Weight.showWeightDialog(
                        target.requireContext(),
                        ViewsCreator.Weight.InputType.Goal,
                        WeightManager.getGoal()
                    , GoalUpdateLambda(target))
                    // The first date and start weight labels both open the start-weight dialog for
                    // the first element of target.weights, prefilled with its weight; first()
                    // throws on an empty list.
                    R.id.firstDateTV, R.id.startWeightTV -> if (target.checkPremiumAccess()) target.weights.first().let { w ->
                        ViewsCreator.Weight.showWeightDialog(
                            target.requireContext(),
                            ViewsCreator.Weight.InputType.StartWeight,
                            w.weight
                        , AddWeightLambda(target, w))
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
