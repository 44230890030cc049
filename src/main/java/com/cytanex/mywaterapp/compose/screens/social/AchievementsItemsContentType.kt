/*
 * Adapts an item content-type function to an index-based (Int) -> Any? by passing items[index] to
 * it; out-of-range indexes throw.
 */
package com.cytanex.mywaterapp.compose.screens.social

import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementListItem
import kotlin.jvm.internal.Lambda

class AchievementsItemsContentType(
    private val contentType: (item: AchievementListItem) -> Any?,
    private val items: List<AchievementListItem>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
