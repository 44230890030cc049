/*
 * Builds the reminder settings page as a stateless form. Every value comes in as a parameter, and
 * every tap goes out as one NotificationsSettingsAction through onAction. The caller must
 * therefore feed changed values back for the page to show them. The only state kept here is
 * whether the interval menu is open. PermissionDialog is a separate piece for when reminders are
 * not allowed, and the rows come from SettingRow and SwitchRow in this package.
 */
package com.cytanex.mywaterapp.compose.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.ui.fragments.settings.PermissionState
import com.cytanex.mywaterapp.ui.fragments.settings.PickerType
import com.cytanex.notifications.models.NotificationsInterval

/**
 * What a tap on the reminder settings page asks NotificationsFragmentV2 to do.
 */
internal sealed interface NotificationsSettingsAction {
    /**
     * The switch actions carry the position the user asked for, not the stored one.
     */
    data class Enabled(val on: Boolean) : NotificationsSettingsAction
    data class Interval(val interval: NotificationsInterval) : NotificationsSettingsAction
    data class AfterGoal(val on: Boolean) : NotificationsSettingsAction
    data class AfterRecent(val on: Boolean) : NotificationsSettingsAction
    /**
     * One action serves every picker; the type tells apart Start, End and Sound, the three values
     * this page sends.
     */
    data class Pick(val type: PickerType) : NotificationsSettingsAction
    object Help : NotificationsSettingsAction
    object Save : NotificationsSettingsAction
    object Back : NotificationsSettingsAction
}

/**
 * The reminder settings page: the switch, the hours and the interval; outside compact mode also
 * the sound, the two extra reminders and help. In the onboarding a button saves and goes on.
 */
@Composable
internal fun NotificationsSettingsScreen(
    compactMode: Boolean,
    enabled: Boolean,
    start: String,
    end: String,
    interval: NotificationsInterval,
    sound: String,
    notifyAfterGoalAchieved: Boolean,
    notifyAfterRecentDrink: Boolean,
    isOnboarding: Boolean,
    onAction: (NotificationsSettingsAction) -> Unit,
) {
    // Plain remember, so the menu closes on a configuration change; the open state does not depend
    // on the interval value.
    var intervalsShown by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onAction(NotificationsSettingsAction.Back) }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
            Text(stringResource(R.string.Notifications), style = MaterialTheme.typography.titleLarge)
        }
        // The switch shows enabled as given; a toggle only sends Enabled with the new value, so
        // the switch stays put until the caller changes enabled.
        SwitchRow(stringResource(R.string.Notifications), enabled) { onAction(NotificationsSettingsAction.Enabled(it)) }
        SettingRow(stringResource(R.string.From), start) { onAction(NotificationsSettingsAction.Pick(PickerType.Start)) }
        SettingRow(stringResource(R.string.dayEnd), end) { onAction(NotificationsSettingsAction.Pick(PickerType.End)) }
        // The Box gives the dropdown the interval row as its anchor.
        Box {
            // An interval reads as its valueText, one space, then the string behind valueResId;
            // the menu items use the same form.
            SettingRow(stringResource(R.string.Interval), "${interval.valueText} ${stringResource(interval.valueResId)}") {
                intervalsShown = true
            }
            DropdownMenu(expanded = intervalsShown, onDismissRequest = { intervalsShown = false }) {
                // Every entry of NotificationsInterval is offered. A pick closes the menu and then
                // reports Interval, and the row keeps showing the old interval until the caller
                // passes the new one.
                NotificationsInterval.entries.forEach { option ->
                    DropdownMenuItem(
                        text = { Text("${option.valueText} ${stringResource(option.valueResId)}") },
                        onClick = {
                            intervalsShown = false
                            onAction(NotificationsSettingsAction.Interval(option))
                        },
                    )
                }
            }
        }
        // Compact mode keeps only the switch, the hours and the interval; the sound, both extra
        // reminders and help are left out.
        if (!compactMode) {
            SettingRow(stringResource(R.string.sound), sound) { onAction(NotificationsSettingsAction.Pick(PickerType.Sound)) }
            SwitchRow(stringResource(R.string.notifications_after_goal), notifyAfterGoalAchieved) {
                onAction(NotificationsSettingsAction.AfterGoal(it))
            }
            SwitchRow(stringResource(R.string.notifications_after_recent), notifyAfterRecentDrink) {
                onAction(NotificationsSettingsAction.AfterRecent(it))
            }
            // Help has no value, so the row shows its title alone.
            SettingRow(stringResource(R.string.notifications_help)) { onAction(NotificationsSettingsAction.Help) }
        }
        // Only the onboarding gets a button that sends Save; elsewhere nothing on this page sends
        // it.
        if (isOnboarding) {
            Button(onClick = { onAction(NotificationsSettingsAction.Save) }, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.done))
            }
        }
    }
}

/**
 * Reminders are not allowed: says so and offers the system page where they can be allowed.
 */
@Composable
internal fun PermissionDialog(permissionState: PermissionState, onDismiss: () -> Unit) {
    // Settings first calls openSettings and then onDismiss, so the dialog closes as the settings
    // page opens; a tap outside or on Cancel only dismisses.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.notifErrorM)) },
        confirmButton = {
            TextButton(onClick = { permissionState.openSettings(); onDismiss() }) { Text(stringResource(R.string.Settings)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
