package com.cytanex.mywaterapp.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.base.BaseActivity
import unnamed.ActivityAction
import unnamed.ActivityLambda
import unnamed.ActivitySetup
import unnamed.BackPressRegistry
import unnamed.BooleanDelegate
import unnamed.CoroutineLauncher
import unnamed.LazyFactory
import unnamed.LifecycleScopes
import unnamed.Navigator
import unnamed.OnboardingCompleteScreen
import unnamed.OnboardingInputScreen
import unnamed.OnboardingLaunchBlock
import unnamed.OnboardingOptionScreen
import unnamed.OnboardingStepScreen
import unnamed.OnboardingSummaryScreen
import unnamed.OnboardingWelcomeScreen
import unnamed.Screen
import unnamed.ScreenFragment
import unnamed.ScreenRouter

class OnboardingActivityV2 : BaseActivity(0), ScreenRouter {
    /**
     * Created lazily on first use. It is bound to containerId, which must match the id given to
     * the root FrameLayout below.
     */
    override val presenter: Navigator by LazyFactory.create(ActivityLambda(this, containerId, 3))

    private val isDailyGoalConfig: Boolean by BooleanDelegate(0)
    private val onBackPressedCallback = ActivityAction(this, 27)

    override fun showScreen(
        screen: Screen,
        screenFragment: ScreenFragment,
        screenIndex: Int,
    ) {
        // Only onboarding screens may be shown in this activity
        if (screen != OnboardingWelcomeScreen && screen !is OnboardingStepScreen && screen !is OnboardingInputScreen &&
            screen != OnboardingSummaryScreen && screen !is OnboardingOptionScreen && screen != OnboardingCompleteScreen
        ) {
            // error throws IllegalStateException, so routing any other screen here crashes instead
            // of navigating.
            error("Wrong screen for onboarding: $screen!")
        }
        this.presenter.navigate(screen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies before any views are created.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        ActivitySetup.configure(this)
        this.setContentView(
            FrameLayout(this).apply {
                // -1 is MATCH_PARENT in both directions, so the container fills the window.
                layoutParams = ViewGroup.MarginLayoutParams(-1, -1)
                id = containerId
            }
        )
        BackPressRegistry.register(this.onBackPressedDispatcher, this, this.onBackPressedCallback, 2)
        CoroutineLauncher.start(LifecycleScopes.scopeOf(this), null, null, OnboardingLaunchBlock(this, null), 3)
    }

    override fun onResume() {
        super.onResume()
        MWApplication.requireInstance().runStartupTasks()
    }

    companion object {
        /**
         * Generated once per process and shared by every instance, so the navigator and the root
         * FrameLayout use the same container id.
         */
        val containerId = View.generateViewId()
    }
}
