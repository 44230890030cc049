/*
 * Hosts the onboarding flow as fragment screens in one container. onCreate picks the first screen:
 * the paywall when the launching intent asks for it, otherwise the intro. openScreen accepts only
 * onboarding screens and passes each one to the navigator's replaceKey. The back callback lets the
 * visible screen handle back first, then pops or finishes.
 */
package com.cytanex.mywaterapp.ui.activity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.onboarding.FinishScreen
import com.cytanex.mywaterapp.onboarding.IntroScreen
import com.cytanex.mywaterapp.onboarding.PaywallScreen
import com.cytanex.mywaterapp.onboarding.SetupScreen
import com.cytanex.mywaterapp.other.backstack.AppNavigator
import com.cytanex.mywaterapp.other.backstack.BackStack
import com.cytanex.mywaterapp.other.backstack.BackStackHolder
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setupWindow
import com.cytanex.mywaterapp.ui.base.BaseActivity
import com.cytanex.mywaterapp.ui.base.BaseFragment

class OnboardingActivity : BaseActivity(R.layout.activity_onboarding), BackStackHolder {
    /**
     * Defaults to false when the launching intent lacks the extra.
     */
    private val showPaywall: Boolean by lazyNone { intent.getBooleanExtra(".show_paywall", false) }

    /**
     * One navigator instance is shared by getStack, openScreen and the back callback, and places
     * fragments in flOnboardingFragmentsContainer.
     */
    private val navigator: BackStack by lazy { AppNavigator(this, R.id.flOnboardingFragmentsContainer) }

    /**
     * The shown screen handles back first; otherwise back returns to the previous screen, and on
     * the first one it closes the activity.
     */
    private val backCallback: OnBackPressedCallback.() -> Unit = {
        if (navigator.peek()?.onBackPressed() != true) {
            if (supportFragmentManager.backStackEntryCount > 1) navigator.popTop() else finish()
        }
    }

    override fun getStack(): BackStack = navigator

    override fun openScreen(screen: Screen<*>, target: BaseFragment?, requestCode: Int) {
        // Only the four onboarding screens are allowed here; any other screen throws
        // IllegalStateException. target and requestCode are ignored.
        check(screen == IntroScreen || screen == SetupScreen || screen is PaywallScreen || screen is FinishScreen) {
            "Wrong screen for onboarding: $screen!"
        }
        navigator.replaceKey(screen, null, null, -1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and window setup come before super.onCreate, as Android needs for the theme to
        // apply to views created there.
        setTheme(R.style.AppTheme)
        setupWindow(this)
        super.onCreate(savedInstanceState)

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed on destroy.
        onBackPressedDispatcher.addCallback(this, onBackPressed = backCallback)

        val onboardingScreen = if (showPaywall) PaywallScreen(true, true) else IntroScreen
        // Opens a first screen only when the navigator holds none, so an existing stack is not
        // covered by a second start screen.
        if (navigator.isEmpty()) openScreen(onboardingScreen, null, -1)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first one.
        MWApplication.requireInstance().runStartupTasks()
    }
}
