/*
 * Shows a detail card for one drink, which arrives as a Water in the fragment arguments. The card
 * has the drink's icon and name, its coefficient in a colored span, and a sentence explaining the
 * coefficient. The sentence template is picked from the coefficient's sign and the drink's
 * resource string, then filled in using the unit from preferences. Opening the card also sends an
 * analytics event with the drink's tag.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.data.entity.realm.Water
import com.cytanex.mywaterapp.databinding.FragmentDrinkInfoBinding
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.extensions.getFragmentString
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setDrawableByName
import com.cytanex.mywaterapp.other.extensions.setTextByName
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.AppPreferences.getWaterPrefs
import com.cytanex.mywaterapp.ui.base.BaseFragment
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.abs
import kotlin.math.roundToInt

class DrinkInfoDetailsFragment : BaseFragment(R.layout.fragment_drink_info) {

    /**
     * The drink is read on first use, which is after the arguments are attached. The !! throws if
     * the ".drink" Parcelable is missing.
     */
    private val drink: Water by lazyNone {
        requireArguments().getParcelable<Water>(".drink")!!
    }
    private val vb by viewBinding(FragmentDrinkInfoBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().setThrottledClickListener { dismiss() }
        vb.ivClose.setThrottledClickListener { dismiss() }

        vb.ivDrinkIcon.setDrawableByName(drink.iconName)
        vb.tvDrinkTitle.setTextByName(drink.name)

        // The decimal point is shown as a comma, so a coefficient of 1.5 appears as "1,5".
        val coefString = drink.coef.toString().replace('.', ',')
        // This value is a packed ARGB color, not a resource id. It goes straight into
        // ForegroundColorSpan, and a negative coefficient gets a different color.
        val colorResId = if (drink.coef < 0) {
            0xFFEE6972.toInt()
        } else
            0xFF666666.toInt()
        vb.labelFirst.run {
            val prefix = getString(R.string.coefficient)
            val builder = SpannableStringBuilder().apply {
                val coefSpan = ForegroundColorSpan(colorResId)
                // On a new builder, length is 0 here, so the span covers the prefix, the
                // non-breaking space and the number. The non-breaking space keeps the label and
                // the number on one line.
                val start = length
                append(prefix)
                append("\u00a0")
                append(coefString)
                setSpan(coefSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            text = SpannedString(builder)
        }

        // A unit of 0 gives a 100 ml base, and any other value gives a 10 oz base.
        val (base, unit) = when (getWaterPrefs().unit) {
            0 -> Pair(100, getString(R.string.ml_short))
            else -> Pair(10, getString(R.string.oz_short))
        }
        // The amount is the absolute value of coefficient × base, rounded. For example, a
        // coefficient of -0.35 with base 100 gives "35", and 0.8 with base 10 gives "8".
        val extra = abs(drink.coef * base).roundToInt().toString()
        // Looks up the string resource whose name is the drink name with "2" appended.
        val drinkName2 = getFragmentString(drink.name + "2")
        // A negative coefficient uses the five-argument drinkInfoAlc template. A drinkName2 equal
        // to the drink2 string uses drinkInfoOther, and every other case uses drinkInfo. Those
        // last two templates get seven arguments.
        vb.labelSecond.text = when {
            drink.coef < 0 -> {
                String.format(
                    getString(R.string.drinkInfoAlc),
                    base.toString(),
                    unit,
                    drinkName2,
                    extra,
                    unit
                )
            }

            drinkName2 == getString(R.string.drink2) -> {
                String.format(
                    getString(R.string.drinkInfoOther),
                    base.toString().replace('.', ','),
                    unit,
                    drinkName2,
                    extra.replace('.', ','),
                    unit,
                    drinkName2,
                    drink.coef.toString().replace('.', ',')
                )
            }

            else -> {
                String.format(
                    getString(R.string.drinkInfo),
                    base.toString().replace('.', ','),
                    unit,
                    drinkName2,
                    extra.replace('.', ','),
                    unit,
                    drinkName2,
                    drink.coef.toString().replace('.', ',')
                )
            }
        }
        trackOpenDrinkInfo(drink.drink_tag)
    }

    /**
     * Sends the "openDrinkInfo" event to AnalyticsTracker with the drink tag as a key and value
     * pair.
     */
    private fun trackOpenDrinkInfo(drinkTag: Int) {
        val params = JSONObject()
        try {
            params.put("drinkTag", drinkTag)
        } catch (e: JSONException) {
            // ignore
        }
        AnalyticsTracker.track("openDrinkInfo", "drinkTag" to drinkTag)
    }
}
