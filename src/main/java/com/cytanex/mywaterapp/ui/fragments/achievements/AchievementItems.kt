package com.cytanex.mywaterapp.ui.fragments.achievements

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.other.extensions.getColorByName
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.other.extensions.getStringByName
import com.cytanex.mywaterapp.other.extensions.withIoContext
import io.realm.Realm

/**
 * The rows of an achievements list: section titles and achievements, an ordinary achievement as a
 * cell of its group, a super achievement on its own gradient card.
 */
@Immutable
sealed class AchievementItem

@Immutable
class AchievementTitleItem(val title: String) : AchievementItem()

@Immutable
sealed class AchievementListItem(
    val id: Int,
    val isCompleted: Boolean,
    @DrawableRes val iconRes: Int,
    val progressText: String,
    val progress: Float,
    val color: Color,
    val title: String,
    val description: String
) : AchievementItem()

/**
 * isFirst and isLast round the top and the bottom of the group the cell belongs to.
 */
@Immutable
class AchievementCellItem(
    id: Int, isCompleted: Boolean, iconRes: Int, progressText: String, progress: Float, color: Color,
    title: String, description: String,
    val isFirst: Boolean,
    val isLast: Boolean
) : AchievementListItem(id, isCompleted, iconRes, progressText, progress, color, title, description)

@Immutable
class AchievementSuperCellItem(
    id: Int, isCompleted: Boolean, iconRes: Int, progressText: String, progress: Float, color: Color,
    title: String, description: String
) : AchievementListItem(id, isCompleted, iconRes, progressText, progress, color, title, description)

/**
 * The achievements as they are stored, by id, read off the main thread.
 */
suspend fun loadAchievements(): List<Achievement> = withIoContext {
    Realm.getDefaultInstance().use { realm ->
        realm.copyFromRealm(realm.where(Achievement::class.java).sort("id").findAll())
    }
}

/**
 * Those of the stored achievements whose ids are given, e.g. the ones just completed.
 */
suspend fun loadAchievementsState(ids: LongArray): List<Achievement> =
    loadAchievements().filter { it.id in ids }

/**
 * Super achievements stand on their own cards; the others form one group of cells, the first
 * and the last of which round its ends.
 */
fun List<Achievement>.toAchievementItems(context: Context): List<AchievementListItem> {
    val cells = filterNot { it.isSuper }
    return map { achievement ->
        val position = cells.indexOf(achievement)
        achievement.toListItem(context, position == 0, position == cells.lastIndex)
    }
}

private fun Achievement.toListItem(context: Context, isFirst: Boolean, isLast: Boolean): AchievementListItem {
    val icon = context.getResourceId(iconName, "drawable")
    val progressText = "$curr_count/$purpose_count"
    val progress = if (purpose_count > 0) (curr_count.toFloat() / purpose_count).coerceIn(0f, 1f) else 1f
    val color = Color(context.getColorByName(colorName))
    val title = context.getStringByName(titleName)
    // The descriptions hold one placeholder for a line break, shown here as a space.
    val description = String.format(context.getStringByName(descName), " ").replace("\n", " ")
    return if (isSuper) {
        AchievementSuperCellItem(id.toInt(), isCompleted, icon, progressText, progress, color, title, description)
    } else {
        AchievementCellItem(id.toInt(), isCompleted, icon, progressText, progress, color, title, description, isFirst, isLast)
    }
}
