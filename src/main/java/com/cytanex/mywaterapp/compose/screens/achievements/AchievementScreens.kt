/*
 * Shows achievements as full screens: either one achievement in detail, or the list of those just
 * completed. Both screens turn Achievement objects into display items through toAchievementItems.
 * They remember that conversion, so it reruns only when the input changes. The OK button and
 * system back both lead out through callbacks. The completed list puts a title row in front of the
 * converted items and hands row drawing to AchievementItemContent.
 */
package com.cytanex.mywaterapp.compose.screens.achievements

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Achievement
import com.cytanex.mywaterapp.libui.components.AppCircularProgress
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.theme.AppTheme
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementItem
import com.cytanex.mywaterapp.ui.fragments.achievements.AchievementTitleItem
import com.cytanex.mywaterapp.ui.fragments.achievements.toAchievementItems

/**
 * One achievement: its icon once completed, else its progress ring, then its title and
 * description; the button and back both leave.
 */
@Composable
fun AchievementDetailsScreen(
    achievement: Achievement,
    onClick: () -> Unit,
    onBackPress: () -> Unit
) {
    // Back calls onBackPress and OK calls onClick; the screen itself never closes.
    BackHandler(onBack = onBackPress)
    val context = LocalContext.current
    // Wraps the one achievement in a list to reuse the list conversion. single() throws unless
    // that conversion returns exactly one item.
    val item = remember(achievement) { listOf(achievement).toAchievementItems(context).single() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .systemBarsPadding()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The 96dp box holds either the 88dp icon, or the ring filling all 96dp with the progress
        // text drawn first and so beneath it.
        Box(modifier = Modifier.size(96.dp), contentAlignment = Alignment.Center) {
            if (item.isCompleted) {
                Image(painter = painterResource(item.iconRes), contentDescription = null, modifier = Modifier.size(88.dp))
            } else {
                AppText(fontSize = 19.sp, color = item.color, text = item.progressText)
                // The second colour is the item colour at 30% opacity.
                AppCircularProgress(item.progress, Modifier.fillMaxSize(), item.color, item.color.copy(alpha = 0.3f), 3.dp)
            }
        }
        AppText(Modifier.padding(top = 16.dp), 20.sp, item.color, text = item.title)
        AppText(Modifier.padding(top = 8.dp), 14.sp, AppTheme.colors.textSecondary, text = item.description)
        Button(onClick = onClick, modifier = Modifier.padding(top = 24.dp)) {
            Text(stringResource(R.string.ok))
        }
    }
}

/**
 * The achievements just completed, under a congratulation; a cell, the button and back all leave.
 */
@Composable
fun CompletedAchievementsScreen(
    achievements: List<Achievement>,
    onClick: () -> Unit,
    onBackPress: () -> Unit
) {
    BackHandler(onBack = onBackPress)
    val context = LocalContext.current
    val items: List<AchievementItem> = remember(achievements) {
        // With no achievements there are no rows at all, not even the title. Otherwise the title
        // is index 0, so two achievements make three rows.
        if (achievements.isEmpty()) emptyList()
        else listOf(AchievementTitleItem(context.getString(R.string.awardCongratulationM))) + achievements.toAchievementItems(context)
    }
    // Rebuilt only when the rows change; a tap on a row calls onClick.
    val itemContent = remember(items) { AchievementItemContent(items) { onClick() } }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weight 1f lets the list take the height the OK button leaves and scroll inside it.
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(16.dp)) {
            // Each index is drawn by calling the content object with this LazyItemScope and the
            // index.
            items(items.size) { index -> itemContent(this, index) }
        }
        Button(onClick = onClick, modifier = Modifier.padding(16.dp)) {
            Text(stringResource(R.string.ok))
        }
    }
}

/**
 * Draws a title row's text at 20sp in the primary text colour, padded 8dp sideways and 16dp above
 * and below.
 */
@Composable
fun HeaderItem(item: AchievementTitleItem) {
    AppText(Modifier.padding(horizontal = 8.dp, vertical = 16.dp), 20.sp, AppTheme.colors.textPrimary, text = item.title)
}
