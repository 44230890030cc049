package com.cytanex.mywaterapp.other.backstack

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

/**
 * Manages application screens and fragments
 */
class AppNavigator(
    activity: FragmentActivity,
    @IdRes containerId: Int
) : BaseNavigator(activity, containerId)
