package com.cytanex.mywaterapp.adapter.holder

import android.view.View
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.DrinksInfoEntry
import com.cytanex.mywaterapp.databinding.ImageFrameBinding
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setTextColorInt

class DrinkInfoHolder(itemView: View) : BaseViewHolder<DrinksInfoEntry.Drink>(itemView) {
    private val binding = ImageFrameBinding.bind(itemView)

    init {
        setupClickListener(itemView)
    }

    override fun bind() {
        binding.ivDrinkIcon.setDrawableByName(item.drink.iconName)
        binding.tvDrinkTitle.setTextByName(item.drink.name)
        binding.tvDrinkCoef.setTextColorInt(
            if (item.drink.coef < 0.0f) {
                0xFFEE6972.toInt()
            } else {
                0xFF666666.toInt()
            }
        )
        // Always printed to two decimals, whatever the sign.
        binding.tvDrinkCoef.text = DisplayUtils.formatDecimal(item.drink.coef, 2)
    }
}
