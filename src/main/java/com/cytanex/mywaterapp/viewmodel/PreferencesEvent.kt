package com.cytanex.mywaterapp.viewmodel

import com.cytanex.mywaterapp.other.app_styles.AppStyle

/**
 * What AppPreferencesViewModel tells the screens that share it: a settings screen to open, or a
 * setting that changed.
 */
sealed class PreferencesEvent

object OpenDrinksSettings : PreferencesEvent()

object OpenNotificationsSettings : PreferencesEvent()

object OpenGoalSettings : PreferencesEvent()

object OpenProfileSettings : PreferencesEvent()

object UnitsChanged : PreferencesEvent()

class StyleChange(val style: AppStyle) : PreferencesEvent()
