/*
 * Selectable entries for the drink parameters list: an icon with its colors, or a color paired
 * with a Shader, each giving its own layout. Checked state lives in the sealed base and changes
 * only through the Checkable methods; IconEntry counts it in equality and hashing, ColorEntry does
 * not.
 */
package com.cytanex.mywaterapp.adapter.entries

import android.graphics.Shader
import android.widget.Checkable
import androidx.annotation.DrawableRes
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.drink_parameters.DrinkColor
import com.cytanex.mywaterapp.adapter.base.LayoutProvider as LayoutEntry
import java.util.Objects

sealed class DrinkParametersEntry : LayoutEntry, Checkable {

    /**
     * Being outside any constructor, this is ignored by generated data class equals and hashCode.
     */
    private var _isChecked: Boolean = false

    abstract override val layoutId: Int

    override fun isChecked(): Boolean = _isChecked

    override fun setChecked(checked: Boolean) {
        _isChecked = checked
    }

    override fun toggle() {
        _isChecked = !_isChecked
    }

    data class IconEntry(
        val iconName: String,
        @DrawableRes val iconId: Int,
        val colors: DrinkColor
    ) : DrinkParametersEntry() {
        override val layoutId = R.layout.item_drink_parameters_icon

        // The checked state is part of equality, unlike the generated data class equals
        override fun equals(other: Any?): Boolean =
            if (other == null) {
                false
            } else {
                if (other is IconEntry)
                    other.iconName == iconName
                            && other.iconId == iconId
                            && other.colors == colors
                            && other.isChecked == isChecked
                else
                    false
            }

        /**
         * Hashes the same four values equals compares, so toggling an entry changes its hash.
         */
        override fun hashCode(): Int {
            return Objects.hash(iconName, iconId, colors, isChecked)
        }
    }

    /**
     * Generated equals compares only the pair, so two entries with the same pair are equal
     * whatever their checked state.
     */
    data class ColorEntry(
        val color: Pair<DrinkColor, Shader>,
    ) : DrinkParametersEntry() {
        override val layoutId = R.layout.item_drink_parameters_color
    }
}
