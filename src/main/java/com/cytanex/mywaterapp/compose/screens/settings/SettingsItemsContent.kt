/*
 * Draws the settings row at a given index for a composable item lambda that also receives a scope,
 * a composer and a change mask. It folds scope and index changes into the mask, may skip, then
 * picks drawing by the row's type, and a SingleItem is dispatched again on its content. Click
 * callbacks from construction go only to the matching draw functions.
 */
package com.cytanex.mywaterapp.compose.screens.settings

import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.w1_2
import androidx.compose.foundation.lazy.d
import androidx.compose.runtime.Composable
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.n_2

/**
 * Draws one row of the settings list according to its kind.
 */
class SettingsItemsContent(private val items: List<SettingItem>, private val onProfileClicked: () -> Unit, private val onFullVersionClicked: () -> Unit, private val onCellClicked: (SettingsIntent) -> Unit, private val onSocialClicked: (SettingsIntent) -> Unit, private val onTileClicked: (SettingsIntent) -> Unit) : (d, Int, n_2?, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: d, index: Int, composer: n_2?, changed: Int) {
        // Mask bits 0xe belong to itemScope and 0x70 to index, and each slot is filled only when
        // the caller left it zero. Example: changed 0x80 with t and r both false gives 0x92, which
        // passes the skip test. A true from either sets 0x4 or 0x20 instead, and that rules
        // skipping out.
        var dirty = changed
        if ((dirty and 0xe) == 0) {
            dirty = dirty or (if ((composer as i0_2).t(itemScope)) 0x4 else 0x2)
        }
        if ((dirty and 0x70) == 0) {
            dirty = dirty or (if ((composer as i0_2).r(index)) 0x20 else 0x10)
        }
        // Nothing changed and the composer may skip: jump over this group.
        if ((dirty and 0x2db) == 0x92 && (composer as i0_2).g0()) {
            composer.B0()
            return
        }
        // An index outside items throws IndexOutOfBoundsException here. Types other than the three
        // handled draw nothing.
        when (val item = items[index]) {
            is SingleItem -> {
                (composer as i0_2).J0(-443838298)
                when (val content = item.a()) {
                    is ProfileHeader -> {
                        composer.J0(-443838206)
                        drawProfileHeader(content, onProfileClicked, composer, 0)
                        composer.Q()
                    }
                    is ProfileSummary -> {
                        composer.J0(-443837991)
                        drawProfileSummary(content, onProfileClicked, composer, 0)
                        composer.Q()
                    }
                    FullVersionBanner -> {
                        composer.J0(-443837771)
                        drawFullVersionBanner(onFullVersionClicked, composer, 0)
                        composer.Q()
                    }
                    is Cell -> {
                        composer.J0(-443837668)
                        // Cell and CellGroup both run this c_2.d call with 16f before their cells,
                        // while TileItem uses 8f.
                        c_2.d(w1_2.l(e0.r.b, 16f), composer, 6)
                        drawSettingCell(content, onCellClicked, composer, 0)
                        composer.Q()
                    }
                    SocialSection -> {
                        composer.J0(-443837426)
                        drawSocialSection(onSocialClicked, composer, 0)
                        composer.Q()
                    }
                    is SingleTile -> {
                        composer.J0(-443837336)
                        composer.Q()
                        // A SingleTile wrapped in a SingleItem always ends in an
                        // IllegalStateException, after its inner J0/Q pair but before the outer Q.
                        error("Couldn't be a single tile!")
                    }
                    else -> {
                        composer.J0(-443837275)
                        composer.Q()
                    }
                }
                composer.Q()
            }
            is CellGroup -> {
                (composer as i0_2).J0(-443837218)
                c_2.d(w1_2.l(e0.r.b, 16f), composer, 6)
                // Every cell is drawn in list order with the same onCellClicked, so an empty group
                // draws only the 16f call above.
                item.a().forEach { cell -> drawSettingCell(cell, onCellClicked, composer, 0) }
                composer.Q()
            }
            is TileItem -> {
                (composer as i0_2).J0(-443836895)
                c_2.d(w1_2.l(e0.r.b, 8f), composer, 6)
                drawTileRow(item.a(), item.b(), onTileClicked, composer, 0)
                composer.Q()
            }
            else -> {
                (composer as i0_2).J0(-443836547)
                composer.Q()
            }
        }
    }
}
