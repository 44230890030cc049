/*
 * Models digest cards. A sealed base holds the title, subtitle, border color, background drawable
 * and a Type. Main adds an optional name and photo URL, one background color and a list of colors.
 * Regular adds a background color and a bigIcon flag that defaults to false. Each subclass passes
 * its own fixed Type, so the type always matches the class.
 */
package com.cytanex.mywaterapp.data.entity

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
sealed class Digest2022Entity(
    val title: String,
    val subtitle: String,
    val borderColor: Color,
    @DrawableRes
    val backgroundImageId: Int,
    val type: Type,
) {
    @Immutable
    class Main(
        val name: String? = null,
        val photoUrl: String? = null,
        title: String,
        subtitle: String,
        val backgroundColor: Color,
        val backgroundColors: List<Color>,
        borderColor: Color,
        @DrawableRes
        backgroundImageId: Int,
    ) : Digest2022Entity(title, subtitle, borderColor, backgroundImageId, Type.Main)

    @Immutable
    class Regular(
        title: String,
        subtitle: String,
        val backgroundColor: Color,
        val bigIcon: Boolean = false,
        borderColor: Color,
        @DrawableRes
        backgroundImageId: Int,
    ) : Digest2022Entity(title, subtitle, borderColor, backgroundImageId, Type.Regular)

    /**
     * spanSize is 2 for Main and 1 for Regular.
     */
    enum class Type(val spanSize: Int) {
        Main(2),
        Regular(1)
    }

    /**
     * Only base fields are printed, so a Main and a Regular with equal base fields give the same
     * text.
     */
    override fun toString(): String {
        return "Digest2022Entity(title='$title', subtitle='$subtitle', borderColor=$borderColor, backgroundImageId=$backgroundImageId)"
    }
}
