/*
 * Builds three launcher shortcuts (add drink, statistics, achievements) and publishes them as
 * dynamic shortcuts on API 25 and above. Each Shortcut object holds a fixed id, label and icon,
 * and toShortcutInfo turns it into a ShortcutInfoCompat whose intent depends on which object it
 * is. updateShortcuts builds the new list inside a coroutine started from the activity's
 * lifecycleScope through launchOnIo. It then reconciles that list with the shortcuts already
 * published by comparing ids.
 */
package com.cytanex.mywaterapp.other

import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.lifecycleScope

import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.extensions.launchOnIo
import com.cytanex.mywaterapp.ui.MainActivity
import com.cytanex.mywaterapp.ui.popup.addDrink.FakeDrinkDialogActivity
import com.cytanex.mywaterapp.ui.statistics.StatisticsActivity

object AppShortcuts {

    /**
     * Publishes the dynamic launcher shortcuts. It does nothing below API 25 (N_MR1). The caller
     * owns the shortcuts version: it calls this while the stored version is older and then stores
     * its own.
     */
    fun updateShortcuts(activity: MainActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            activity.lifecycleScope.launchOnIo {
                val newShortcuts = listOf(
                    Shortcut.AddDrink.toShortcutInfo(activity),
                    Shortcut.Statistics.toShortcutInfo(activity),
                    Shortcut.Achievements.toShortcutInfo(activity)
                )
                val oldShortcuts = ShortcutManagerCompat.getDynamicShortcuts(activity)
                // With nothing published yet, all three shortcuts are added in one call.
                if (oldShortcuts.isEmpty()) {
                    ShortcutManagerCompat.addDynamicShortcuts(activity, newShortcuts)
                } else {
                    // The lists are compared only by id. For example, old ids {add_drink_shortcut,
                    // x} and the three new ids give: delete x, update add_drink_shortcut, add
                    // open_stat_shortcut and open_achievements_shortcut.
                    val newShortcutsIds = newShortcuts.map { it.id }
                    val oldShortcutsIds = oldShortcuts.map { it.id }
                    val shortcutsToDelete = oldShortcuts.filterNot { it.id in newShortcutsIds }
                    val shortcutsToDeleteIds = shortcutsToDelete.map { it.id }
                    val shortcutsToUpdate = newShortcuts.filter { it.id in oldShortcutsIds }
                    val shortcutsToAdd = newShortcuts.filterNot { it.id in oldShortcutsIds }
                    // Stale ids are removed before anything is added, so the number of dynamic
                    // shortcuts never grows past what the old and new sets need.
                    ShortcutManagerCompat.removeDynamicShortcuts(activity, shortcutsToDeleteIds)
                    // Only ids that already exist are passed here, since updating refreshes
                    // published shortcuts and does not create new ones.
                    ShortcutManagerCompat.updateShortcuts(activity, shortcutsToUpdate)
                    ShortcutManagerCompat.addDynamicShortcuts(activity, shortcutsToAdd)
                }
            }
        }
    }

    /**
     * The id is the key used for reconciling, so it must stay stable: renaming an id turns that
     * shortcut into a removal plus an add.
     */
    private sealed class Shortcut(
        private val id: String,
        @StringRes private val label: Int,
        @DrawableRes private val icon: Int
    ) {

        object AddDrink : Shortcut(
            id = "add_drink_shortcut",
            label = R.string.shortcut_add_water,
            icon = R.drawable.ic_drink_shortcut
        )

        object Statistics : Shortcut(
            id = "open_stat_shortcut",
            label = R.string.shortcut_open_statistics,
            icon = R.drawable.ic_stat_shortcut
        )

        object Achievements : Shortcut(
            id = "open_achievements_shortcut",
            label = R.string.achievements_title,
            icon = R.drawable.ic_achievements
        )

        /**
         * The same string serves as both short and long label, and the icon is a resource from
         * this app's own package.
         */
        fun toShortcutInfo(activity: MainActivity) =
            ShortcutInfoCompat.Builder(activity, id).apply {
                setShortLabel(activity.getString(label))
                setLongLabel(activity.getString(label))
                setIcon(IconCompat.createWithResource(activity.resources, activity.packageName, icon))
                /**
                 * The when is exhaustive over the sealed objects, so adding a new Shortcut
                 * requires a new branch here.
                 */
                setIntent(
                    when (this@Shortcut) {
                        // Add drink and statistics open explicit activities with ACTION_MAIN set,
                        // because a shortcut intent needs an action, and their flags clear the
                        // task and keep it out of recents.
                        AddDrink -> Intent(
                            Intent.ACTION_MAIN,
                            Uri.EMPTY,
                            activity,
                            FakeDrinkDialogActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

                        Statistics -> Intent(
                            Intent.ACTION_MAIN,
                            Uri.EMPTY,
                            activity,
                            StatisticsActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

                        // Achievements uses an implicit VIEW intent on a custom-scheme URI, which
                        // resolves to whichever activity declares a matching intent filter.
                        Achievements -> Intent(Intent.ACTION_VIEW, Uri.parse("mywaterapp://achievements"))
                    }
                )
            }.build()
    }
}
