/*
 * Builds the one-line header for the achievements list. It joins a gendered "over" phrase, the
 * completed-out-of-total count in bold and the achievements word with non-breaking spaces. The
 * result is frozen into a SpannedString before it is set on the bound text view.
 */
package com.cytanex.mywaterapp.adapter.holder

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.base.BaseViewHolder
import com.cytanex.mywaterapp.adapter.entries.AchievementEntry
import com.cytanex.mywaterapp.databinding.SingleTextBinding
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.TypefaceSpan
import com.cytanex.mywaterapp.other.extensions.getAppContext
import com.cytanex.mywaterapp.other.extensions.getItemString

class AchievementHeaderHolder(view: View) : BaseViewHolder<AchievementEntry.Header>(view) {

    private val binding = SingleTextBinding.bind(itemView)

    override fun bind2() {
        // The stored gender is compared with the localized female string, so any other value falls
        // back to the second phrase.
        val overString = getItemString(
            if (AppPreferences.getWaterPrefs().gender == getItemString(R.string.gender_female)) {
                R.string.achievement_over
            } else {
                R.string.achievement_over_m
            }
        )
        val countString = "${item.completedCount} ${getItemString(R.string.achievement_out)} " +
                "${item.totalCount}"

        val builder = SpannableStringBuilder()
        builder.append(overString)
        builder.append("\u00a0")
        val typeface: Typeface? = ResourcesCompat.getFont(getAppContext(), R.font.sfui_bold)
        val boldSpan = TypefaceSpan(typeface)
        val start = builder.length
        builder.append(countString)
        // The span covers only the count, e.g. "3 <out> 10" for 3 of 10, and its exclusive end
        // keeps text appended after it from turning bold.
        builder.setSpan(boldSpan, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("\u00a0")
        builder.append(getItemString(R.string.achievements))
        val element = SpannedString(builder)

        binding.text.text = element
    }
}
