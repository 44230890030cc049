package com.cytanex.mywaterapp.ui.activity

import android.os.Bundle
import androidx.activity.addCallback
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setupWindow
import com.cytanex.mywaterapp.ui.base.BaseActivity
import com.cytanex.mywaterapp.ui.fragments.settings.IntegrationsFragment
import navigation.FinishScreen
import navigation.IntroScreen
import navigation.NavigationHost
import navigation.Navigator
import navigation.PaywallScreen
import navigation.Screen
import navigation.SetupScreen
import navigation.lazyNavigator
import navigation.setStartScreen

class OnboardingActivity : BaseActivity(R.layout.activity_onboarding), NavigationHost {
    private val showPaywall: Boolean by lazyNone(LazyFlagLambda(this, 1))

    override val navigator: Navigator by lazyNavigator(this, R.id.flOnboardingFragmentsContainer)

    private val backCallback = BackPressedLambda(this, 1)

    override fun navigate(screen: Screen, finishCurrent: IntegrationsFragment?, staring: Int) {
        // Only the four onboarding screens are allowed here; any other screen throws
        // IllegalStateException. finishCurrent and staring are ignored.
        check(screen == IntroScreen || screen == SetupScreen || screen is PaywallScreen || screen is FinishScreen) {
            "Wrong screen for onboarding: $screen!"
        }
        navigator.navigateTo(screen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and window are set up before super.onCreate so the views created there pick them
        // up.
        setTheme(R.style.AppTheme)
        setupWindow(this, false, 15)
        super.onCreate(savedInstanceState)

        // With this activity as owner, the callback is removed automatically when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = backCallback)

        // showPaywall is computed lazily, on this first read.
        val onboardingScreen = if (showPaywall) PaywallScreen(true, true) else IntroScreen
        setStartScreen(this, onboardingScreen)
    }

    override fun onResume() {
        super.onResume()
        MWApplication.requireInstance().runStartupTasks()
    }
}
