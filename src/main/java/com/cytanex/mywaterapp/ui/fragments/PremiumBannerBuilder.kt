/*
 * Builds a new clickable premium banner row on every invoke. The row is a padded horizontal
 * LinearLayout holding a 40dp icon, a column with a bold title and description, and a chevron. The
 * views are created from the given context, but the click reads the fragment's context only when
 * it fires, so the fragment must still be attached at that point. The chevron's direction comes
 * from the language stored in the default shared preferences, not from the layout direction.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.ViewsHelper
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.createLinearParams
import com.cytanex.mywaterapp.other.extensions.createMarginParams
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import java.util.Locale

class PremiumBannerBuilder(private val context: Context, private val fragment: SettingsFragment) : () -> View {
    override fun invoke(): View {
        val ll = LinearLayout(context)
        val p = dpToPx(16)
        ll.setPadding(p, p, p, p)
        ll.orientation = LinearLayout.HORIZONTAL
        ll.background = ViewsHelper.createBackground(0x14000000)

        val iconSize = dpToPx(40)
        // LinearLayout converts these plain margin params into its own, so the icon stays a fixed
        // 40dp square with no weight.
        val iconParams = ViewGroup.MarginLayoutParams(iconSize, iconSize)
        val icon = ImageView(ll.context)
        icon.setImageRes(R.drawable.baseline_hourglass_empty_24)
        ll.addView(icon, iconParams)

        // Weight 1 makes the text column take the width left over after the icon and arrow, which
        // pushes the arrow to the row's end; the 16dp margins keep it apart from both.
        val textsParams = createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, weight = 1f, marginStart = dpToPx(16), marginEnd = dpToPx(16))
        val texts = LinearLayout(ll.context)
        texts.orientation = LinearLayout.VERTICAL

        val titleParams = createMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, topMargin = dpToPx(5))
        val title = TextView(texts.context)
        title.setTypefaceBold()
        // Font padding is turned off on both texts so the title and the description sit close
        // together.
        title.includeFontPadding = false
        title.setTextColorInt(0xFF666666.toInt())
        title.textSize = 14f
        title.setTextByName("free_premium")
        texts.addView(title, titleParams)

        val describeParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val describe = TextView(texts.context)
        describe.setTypefaceBold()
        describe.includeFontPadding = false
        describe.setTextColorInt(0xFFB8B8B8.toInt())
        describe.textSize = 13f
        describe.setTextRes(R.string.free_premium_describe)
        texts.addView(describe, describeParams)
        ll.addView(texts, textsParams)

        val arrowParams = createMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, marginStart = dpToPx(4))
        val arrow = ImageView(ll.context)
        val settings = PreferenceManager.getDefaultSharedPreferences(MWApplication.appContext)
        // With no stored choice the device language is used, and the value is compared
        // case-insensitively below.
        val mSelectedLang = settings.getString("LocaleHelper.SelectedLanguage", Locale.getDefault().language)!!
        // Only Arabic gets the left chevron: a stored "ar" or "AR" picks chevron_left, while "en"
        // or any other code picks chevron_right.
        arrow.setImageRes(
            if (!mSelectedLang.equals(
                    Locale("ar").language,
                    ignoreCase = true,
                )
            ) {
                R.drawable.chevron_right
            } else {
                R.drawable.chevron_left
            }
        )
        arrow.setTintColor(0xFFDCDCDC.toInt())
        arrow.scaleType = ImageView.ScaleType.CENTER_INSIDE
        ll.addView(arrow, arrowParams)

        // The click goes through the throttled listener, and requireContext throws if the fragment
        // is detached by the time the banner is tapped.
        ll.setThrottledClickListener {
            startActivityWithParams(fragment.requireContext(), FullVersionActivity::class.java)
        }

        return ll
    }
}
