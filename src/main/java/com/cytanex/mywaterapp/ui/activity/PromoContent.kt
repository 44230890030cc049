/*
 * Keeps the choice among three paywall plans and draws it with Compose. PromoState holds the
 * annual, monthly and weekly PlanItem values, and select rebuilds all three so that only the given
 * one is marked. PromoContent collects the state flow, draws a card for each plan of a known type,
 * and enables the buy button only while one plan is marked. A card tap only hands its PlanItem to
 * the caller, so the screen changes only when a new PromoState reaches the flow.
 */
package com.cytanex.mywaterapp.ui.activity

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.caltalia.sdk.domain.CaltaliaProduct
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.libui.extensions.systemBarsPadding
import com.cytanex.mywaterapp.libui.theme.AppTheme
import kotlinx.coroutines.flow.StateFlow

/**
 * The three plans of the updated paywall, annual first; at most one of them is selected.
 */
data class PromoState(val annual: PlanItem, val monthly: PlanItem, val weekly: PlanItem) {
    val items: List<PlanItem> get() = listOf(annual, monthly, weekly)
    /**
     * Gives the first marked plan in annual, monthly, weekly order, or null when none is marked;
     * after select(monthly) it is the monthly item.
     */
    val selectedItem: PlanItem? get() = items.firstOrNull { it.isSelected }

    /** The same plans with only the given one selected. */
    fun select(plan: PlanItem) = PromoState(annual.selectedIf(plan), monthly.selectedIf(plan), weekly.selectedIf(plan))
}

/**
 * One plan: the regular product and its intro offer (crossProduct), and the texts its card shows.
 */
data class PlanItem(
    val type: ItemInfo.Type,
    val product: CaltaliaProduct?,
    val crossProduct: CaltaliaProduct?,
    val title: String,
    val price: String,
    val subtitle: String,
    val isSelected: Boolean,
    val badge: String?
) {
    /**
     * True gives the intro-offer product and false the regular one; either may be null.
     */
    fun productFor(pickCross: Boolean): CaltaliaProduct? = if (pickCross) crossProduct else product

    /**
     * Compares by identity, not equality. select must get the very instance held in this state,
     * since an equal copy of it matches none and leaves every plan unmarked.
     */
    fun selectedIf(plan: PlanItem) = copy(isSelected = this === plan)

    companion object {
        // Type Unknown keeps such a plan out of the drawn cards, and its unmarked flag keeps the
        // buy button off while only such plans are present.
        fun empty() = PlanItem(ItemInfo.Type.Unknown, null, null, "", "", "", false, null)
    }
}

/**
 * The plans as cards whose colours follow their selection, and the buy button of the selected one.
 */
@Composable
fun PromoContent(state: StateFlow<PromoState>, onPlanClicked: (PlanItem) -> Unit, onBuyClicked: () -> Unit) {
    val promo by state.collectAsState()
    Column(
        Modifier.fillMaxSize().background(AppTheme.colors.background).systemBarsPadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
    ) {
        // Plans of type Unknown, such as empty ones, get no card but remain in items.
        promo.items.filter { it.type != ItemInfo.Type.Unknown }.forEach { PlanCard(it, onPlanClicked) }
        Button(onClick = onBuyClicked, enabled = promo.selectedItem != null, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.buyButton))
        }
    }
}

@Composable
private fun PlanCard(plan: PlanItem, onClick: (PlanItem) -> Unit) {
    // One transition keyed on the selected flag drives all three colours, so the background,
    // border and text fade together when the plan is marked or unmarked.
    val transition = updateTransition(plan.isSelected, label = "plan")
    val background by transition.animateColor({ PromoItemColorSpec1(this) }) { if (it) AppTheme.colors.sectionBackground else Color.White }
    val border by transition.animateColor({ PromoItemColorSpec2(this) }) { if (it) AppTheme.colors.accent else AppTheme.colors.border }
    val text by transition.animateColor({ PromoItemColorSpec3(this) }) { if (it) AppTheme.colors.accent else AppTheme.colors.textPrimary }
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(background)
            .border(BorderStroke(2.dp, border), RoundedCornerShape(12.dp)).appClickable(false) { onClick(plan) }.padding(16.dp)
    ) {
        // The badge line appears only when the plan has one, and it keeps the accent colour
        // whatever the selection.
        plan.badge?.let { Text(it, color = AppTheme.colors.accent) }
        Text(plan.title, color = text)
        Text(plan.price, color = text)
        Text(plan.subtitle, color = AppTheme.colors.textSecondary)
    }
}
