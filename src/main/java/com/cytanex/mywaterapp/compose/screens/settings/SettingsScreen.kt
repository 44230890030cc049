/*
 * Holds the settings tab, the app style picker, and the two row types the settings pages share.
 * The tab takes its state untyped and reads three keys from it. Any missing or mistyped value
 * falls back to a default, and every tap goes to a callback, so nothing is stored here. The two
 * SettingsScreen overloads are told apart by their parameter lists.
 */
package com.cytanex.mywaterapp.compose.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.Units
import com.cytanex.mywaterapp.data.entity.toStringResource
import com.cytanex.mywaterapp.other.app_styles.AppStyle

/**
 * The settings tab: the profile, premium, the units and the reminder switches. state is the stored
 * water settings by key, as SettingsViewModel loads them.
 */
@Composable
fun SettingsScreen(
    state: Any?,
    onUnitsClicked: () -> Unit,
    onProfileClicked: () -> Unit,
    onFullVersionClicked: () -> Unit,
    onSmartReminderChanged: (Boolean) -> Unit,
    onNotificationsChanged: (Boolean) -> Unit,
) {
    // Anything that is not a map, null included, becomes an empty map, so the screen still draws
    // with every default.
    val settings = state as? Map<*, *> ?: emptyMap<String, Any?>()
    // Only an Int counts; a missing key or another type gives 0. For example, a stored 1L reaches
    // Units.of as 0, not 1.
    val units = Units.of(settings["UNIT"] as? Int ?: 0)
    Column(
        modifier = Modifier.fillMaxSize().systemBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.activity_settings_title), style = MaterialTheme.typography.headlineSmall)
        SettingRow(stringResource(R.string.activity_social_profile), onClick = onProfileClicked)
        SettingRow(stringResource(R.string.premium_title), onClick = onFullVersionClicked)
        // The value side shows the chosen units through their string resource.
        SettingRow(stringResource(R.string.settings_item_units), stringResource(units.toStringResource()), onUnitsClicked)
        // Only a Boolean true turns the switch on; null, false or a string such as "true" leaves
        // it off.
        SwitchRow(stringResource(R.string.notifications), settings["ENABLED"] == true, onNotificationsChanged)
        // The smart reminder switch reflects the notifications_after_recent_drink key under the
        // same true-only rule.
        SwitchRow(
            stringResource(R.string.settings_smart_reminder),
            settings["notifications_after_recent_drink"] == true,
            onSmartReminderChanged,
        )
    }
}

/**
 * The app style picker: the classic home page or the feed, with a way back.
 */
@Composable
fun SettingsScreen(style: AppStyle, onStyleChanged: (AppStyle) -> Unit, onBack: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
            }
            Text(stringResource(R.string.select_app_style), style = MaterialTheme.typography.titleLarge)
        }
        Text(stringResource(R.string.chooseAppStyle), modifier = Modifier.padding(vertical = 16.dp))
        // Every AppStyle entry gets a row, and the one equal to style is marked.
        AppStyle.entries.forEach { option ->
            Row(
                modifier = Modifier.fillMaxWidth()
                    .selectable(selected = option == style, onClick = { onStyleChanged(option) })
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // onClick is null so the radio does not take taps itself; the selectable row
                // handles them as one target and reports the option.
                RadioButton(selected = option == style, onClick = null)
                // CLASSIC shows the classic label, and every other entry shows the feed label.
                Text(
                    stringResource(if (option == AppStyle.CLASSIC) R.string.classic else R.string.feed),
                    modifier = Modifier.padding(start = 16.dp),
                )
            }
        }
    }
}

/**
 * A tappable row with the title on the left and an optional value on the right in the primary
 * colour. The click area includes the row's vertical padding, because clickable comes before
 * padding.
 */
@Composable
internal fun SettingRow(title: String, value: String = "", onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, modifier = Modifier.weight(1f))
        Text(value, color = MaterialTheme.colorScheme.primary)
    }
}

/**
 * A title with a switch at the end. Only the switch reacts to taps, not the row, and the switch
 * shows checked exactly as passed in.
 */
@Composable
internal fun SwitchRow(title: String, checked: Boolean, onChanged: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChanged)
    }
}
