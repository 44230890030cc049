/*
 * Draws the characters as a lazy grid of rounded cards with two columns and one card per list
 * entry. A card's frame color and title color come from the character's selected flag. Locked
 * characters get a lock badge over their card. Tapping a card passes that character to
 * onCharacterClicked.
 */
package com.cytanex.mywaterapp.ui.fragments

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.ScreenCharacter
import com.cytanex.mywaterapp.libui.extensions.appClickable
import com.cytanex.mywaterapp.other.compose_utils.ComposeImmutableList
import com.cytanex.mywaterapp.libui.components.AppText
import com.cytanex.mywaterapp.libui.theme.AppTheme

@Composable
fun CharactersScreenContent(
    state: ComposeImmutableList<ScreenCharacter>,
    actionCallback: () -> Unit,
    onCharacterClicked: (ScreenCharacter) -> Unit,
) {
    // Two fixed columns split the width evenly, so a grid 360dp wide gives each cell 180dp.
    LazyVerticalGrid(columns = GridCells.Fixed(2)) {
        items(state) { character ->
            // Outer rounded frame highlights the selected character
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.35f)
                    .background(
                        color = if (character.selected) AppTheme.colors.accent else AppTheme.colors.border,
                        shape = RoundedCornerShape(18.dp)
                    )
                    .padding(4.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(MaterialTheme.colors.surface, RoundedCornerShape(14.dp))
                    .appClickable(false) { onCharacterClicked(character) }
            ) {
                // Fills the card inside the ring and centers the 75dp icon and the title as one
                // group, 10dp apart.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(character.iconId),
                        contentDescription = null,
                        modifier = Modifier.size(75.dp)
                    )
                    AppText(
                        text = stringResource(character.titleId),
                        fontSize = 13.sp,
                        color = if (character.selected) AppTheme.colors.accent else AppTheme.colors.textSecondary
                    )
                }
                // The badge is declared after the Column inside the Box, so it draws on top of the
                // card content, inset 8dp from the top end corner.
                if (character.locked) {
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp, end = 8.dp)
                            .align(Alignment.TopEnd)
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_lock_16),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = AppTheme.colors.textSecondary
                        )
                    }
                }
            }
        }
    }
}
