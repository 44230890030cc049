/*
 * Runs the onboarding flow in one activity whose only content is a full-screen FrameLayout, into
 * which AppNavigator places each screen. openScreen accepts only onboarding screens and replaces
 * the current one through the navigator. Back is offered first to the top screen, then pops the
 * stack or finishes the activity. onCreate sets the theme before super, builds the container and
 * registers back handling, and each resume starts the application's startup tasks.
 */
package com.cytanex.mywaterapp.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.onboarding.OnboardingCompleteScreen
import com.cytanex.mywaterapp.onboarding.OnboardingInputScreen
import com.cytanex.mywaterapp.onboarding.OnboardingOptionScreen
import com.cytanex.mywaterapp.onboarding.OnboardingStepScreen
import com.cytanex.mywaterapp.onboarding.OnboardingSummaryScreen
import com.cytanex.mywaterapp.onboarding.OnboardingWelcomeScreen
import com.cytanex.mywaterapp.other.backstack.AppNavigator
import com.cytanex.mywaterapp.other.backstack.BackStack
import com.cytanex.mywaterapp.other.backstack.BackStackHolder
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setupWindow
import com.cytanex.mywaterapp.ui.base.BaseActivity
import com.cytanex.mywaterapp.ui.base.BaseFragment
import kotlinx.coroutines.launch

class OnboardingActivityV2 : BaseActivity(0), BackStackHolder {
    /**
     * Built on first access; in the code shown, that access comes after onCreate has added the
     * container with containerId.
     */
    private val presenter: BackStack by lazy { AppNavigator(this, containerId) }

    private val isDailyGoalConfig: Boolean by lazyNone { intent.getBooleanExtra(".is_daily_goal_config", false) }

    /**
     * The shown screen handles back first; otherwise back returns to the previous screen, and on
     * the first one it closes the activity.
     */
    private val onBackPressedCallback: OnBackPressedCallback.() -> Unit = {
        if (presenter.peek()?.onBackPressed() != true) {
            if (supportFragmentManager.backStackEntryCount > 1) presenter.popTop() else finish()
        }
    }

    override fun getStack(): BackStack = presenter

    override fun openScreen(
        screen: Screen<*>,
        target: BaseFragment?,
        requestCode: Int,
    ) {
        // Only onboarding screens may be shown in this activity
        if (screen != OnboardingWelcomeScreen && screen !is OnboardingStepScreen && screen !is OnboardingInputScreen &&
            screen != OnboardingSummaryScreen && screen !is OnboardingOptionScreen && screen != OnboardingCompleteScreen
        ) {
            // error throws IllegalStateException, so a wrong screen fails at the call instead of
            // being shown.
            error("Wrong screen for onboarding: $screen!")
        }
        // The target and requestCode arguments are not passed on; the navigator receives null and
        // -1.
        this.presenter.replaceKey(screen, null, null, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so it applies to everything created
        // afterwards.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setupWindow(this)
        this.setContentView(
            FrameLayout(this).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                id = containerId
            }
        )
        // The callback is bound to this activity's lifecycle and is removed when the activity is
        // destroyed.
        this.onBackPressedDispatcher.addCallback(this, onBackPressed = this.onBackPressedCallback)
        // The first screen is opened once; a recreated activity keeps the screens it had.
        lifecycleScope.launch { if (presenter.isEmpty()) openScreen(OnboardingWelcomeScreen, null, -1) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including when the user returns to the app.
        MWApplication.requireInstance().runStartupTasks()
    }

    companion object {
        /**
         * The id is generated once per process, so a recreated activity reuses it and restored
         * screens find the same container.
         */
        val containerId = View.generateViewId()
    }
}
