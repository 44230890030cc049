package com.cytanex.mywaterapp.compose.screens.add_drink.drink_picker

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.getResourceId
import com.cytanex.mywaterapp.viewmodel.DrinkOption

/**
 * Only the first three drinks are free.
 */
fun DrinkOption.isFree(): Boolean = id in 1L..3L

/**
 * The drinks to pick from, three a row.
 */
@Composable
fun DrinkPicker(drinks: List<DrinkOption>, onDrinkClicked: (DrinkOption) -> Unit) {
    val content = DrinkItemContent(drinks, onDrinkClicked)
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        items(
            count = drinks.size,
            key = DrinkItemKey({ (it as DrinkOption).id }, drinks),
            span = DrinkItemSpan({ _, _ -> GridItemSpan(1) }, drinks),
            contentType = DrinkItemContentType({ null }, drinks),
            // Called directly: a class's composable invoke is not reached through the function type.
            itemContent = { index -> content(this, index) },
        )
    }
}

/**
 * A drink's icon and name. Without premium a drink past the first three is dimmed: it stays
 * clickable and its click leads to the full version.
 */
@Composable
fun DrinkCard(option: DrinkOption, onClick: () -> Unit) {
    val iconId = LocalContext.current.getResourceId(option.water.iconName, "drawable")
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .alpha(if (PremiumManager.isPremium() || option.isFree()) 1f else 0.5f),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (iconId != 0) {
            Image(painterResource(iconId), contentDescription = null, modifier = Modifier.size(48.dp))
        }
        Text(
            text = option.name,
            modifier = Modifier.padding(top = 4.dp),
            color = Color(0xFF263238),
            textAlign = TextAlign.Center,
        )
    }
}
