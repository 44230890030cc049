/*
 * Binds one achievement card: a circular progress of the current count against the target, a title
 * and description looked up by resource name, an icon, and a colour scheme chosen by whether the
 * achievement is super. A completed achievement shows its icon in place of the progress ring.
 * Holders are recycled, so each bind sets the background and colours on every path instead of
 * relying on what the previous row left.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Color
import android.view.View
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.AchievementEntry
import com.cytanex.mywaterapp.databinding.ProgressCardBinding
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.spToPx
import com.cytanex.mywaterapp.other.extensions.getItemColorByName
import com.cytanex.mywaterapp.other.extensions.getItemStringByName
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated

class AchievementItemHolder(view: View) : BaseViewHolder<AchievementEntry.Item>(view) {

    private val binding = ProgressCardBinding.bind(itemView)

    init {
        setupClickListener(view)
    }

    override fun bind2() {
        binding.progress.apply {
            max = item.achievement.purpose_count
            progress = item.achievement.curr_count
            setTextColor(this@AchievementItemHolder.getItemColorByName(item.achievement.colorName))
            // Progress runs from 0 to purpose_count, so 7 of 10 fills seven tenths of the ring and
            // shows the suffix "/10".
            suffixText = "/" + item.achievement.purpose_count
            setUnfinishedStrokeColor(0x1F000000)
            setUnfinishedStrokeWidth(dpToPx(2))
            setFinishedStrokeWidth(dpToPx(2))
            textSize = spToPx(12)
        }

        binding.title.text = getItemStringByName(item.achievement.titleName)
        // The description resource is formatted with a single space as its only argument, and its
        // line breaks are flattened to spaces so it reads as one line.
        binding.subtitle.text = String.format(
            getItemStringByName(item.achievement.descName),
            " "
        ).replace("\n", " ")

        binding.leftIcon.apply {
            setDrawableByName(item.achievement.iconName)
        }

        if (item.achievement.isSuper) {
            itemView.setBackgroundRes(R.drawable.bg_rounded_btn)
            binding.progress.setTextColor(Color.WHITE)
            // The mask keeps white's colour channels but cuts the top alpha bits, leaving a faint
            // white unfinished track.
            binding.progress.setUnfinishedStrokeColor(Color.WHITE and 0x1fffffff)
            binding.progress.setFinishedStrokeColor(Color.WHITE)
            binding.title.setTextColorInt(Color.WHITE)
            binding.subtitle.setTextColorInt(Color.WHITE)
            binding.leftIcon.setTintColor(Color.WHITE)
            binding.rightIcon.setTintColor(Color.WHITE)
        } else {
            itemView.setBackgroundRes(R.drawable.bg_white_rounded_btn)
            binding.progress.setTextColor(getItemColorByName(item.achievement.colorName))
            binding.title.setTextColorInt(getItemColorByName(item.achievement.colorName))
            binding.subtitle.setTextColorInt(-0x4c4c4d)
            binding.leftIcon.setTintColor(null)
            binding.rightIcon.setTintColor(-0x232324)
        }

        binding.leftIcon.setVisibilityAnimated(item.achievement.isCompleted)
        binding.progress.setVisibilityAnimated(!item.achievement.isCompleted)

        // The plain branch above never resets the finished stroke colour. This block puts the
        // achievement colour back on incomplete plain cards whose ring may still be white from a
        // super card. Completed cards hide the ring anyway.
        if (!item.achievement.isCompleted && !item.achievement.isSuper) {
            binding.progress.setTextColor(getItemColorByName(item.achievement.colorName))
            binding.progress.setUnfinishedStrokeColor(0x1F000000)
            binding.progress.setFinishedStrokeColor(
                getItemColorByName(item.achievement.colorName)
            )
        }
    }
}
