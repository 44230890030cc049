/*
 * Builds a settings screen in code: a toolbar, an 8 dp gap and a raised white card holding two
 * tappable rows, one for Fitbit and one for export. Rows come from createRow, which reverses the
 * order of their children when LocaleHelper.isArabic() is true. Tapping the Fitbit row opens the
 * details screen for a result. onActivityResult then rereads the Fitbit sync flag from
 * AppPreferences and rewrites that row's status text. Tapping the export row opens a confirmation
 * dialog whose positive button is handled by ExportClickListener.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.LocaleHelper
import com.cytanex.mywaterapp.other.ViewsHelper
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import com.cytanex.mywaterapp.other.extensions.createLinearParams
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import com.cytanex.mywaterapp.other.backstack.IntegrationDetailsKey
import com.cytanex.mywaterapp.other.DialogHelper

class IntegrationSettingsFragment : BaseFragment() {

    companion object {
        /**
         * Generated once, so the status TextView of every row carries this same id; lookups must
         * start from a specific row, as onActivityResult does with fitbitRow, or they could match
         * another row's view.
         */
        private val VALUE_VIEW_ID = View.generateViewId()
    }

    override fun createView(): View {
        val root = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColorInt(0xFFF5FEFF.toInt())
        }

        root.addView(
            WaterToolbar(requireContext()).apply {
                configure {
                    setLeftButton(R.drawable.ic_back, 0xFF51B5EB.toInt()) { dismiss() }
                    setRightButton { }
                    setTitleStyle(R.string.settings_title)
                    setBackgroundColor(0xE3FFFFFF.toInt())
                }
            },
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Fixed 8 dp gap between the toolbar and the card of rows.
        root.addView(
            Space(requireContext()),
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(8))
        )

        root.addView(
            LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColorInt(0xFFFFFFFF.toInt())
                // Elevation takes pixels as a Float, so the 2 dp value is converted first and then
                // cast.
                elevation = dpToPx(2).toFloat()

                // The initial status comes from the stored Fitbit sync flag, so the row shows the
                // connected text only if syncing was already on when the view was built; the row
                // is also kept in fitbitRow so onActivityResult can update it later.
                fitbitRow = createRow(
                    iconRes = R.drawable.ic_fitbit,
                    title = R.string.settings_integration,
                    isConnected = AppPreferences.getFitPrefs().isFitbitSync
                ) {
                    // Starts the Fitbit connection; the result is handled in onActivityResult
                    DialogHelper.showScreenForResult(
                        this@IntegrationSettingsFragment,
                        IntegrationDetailsKey.instance,
                        this@IntegrationSettingsFragment,
                        42327
                    )
                }

                addView(fitbitRow, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                // The export row always passes false, so its status text stays empty.
                addView(
                    createRow(R.drawable.ic_download, R.string.settings_export, false) { showExportDialog() },
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            },
            ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        return root
    }

    /**
     * Assigned only inside createView, so onActivityResult must run after the view is created;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fitbitRow: View

    /**
     * Builds one horizontal row with 16 dp padding and vertically centred children. In a
     * left-to-right locale the children are the 30 dp icon, title, status text and forward arrow.
     * When isArabic() is true they run back arrow, status text, title and icon, the mirror image.
     * Only the title has weight 1, so it takes the free width and pushes the status text and arrow
     * to the far edge.
     */
    private fun createRow(
        @DrawableRes iconRes: Int,
        @StringRes title: Int,
        isConnected: Boolean,
        onClick: () -> Unit
    ): View {
        return LinearLayout(requireContext()).apply {
            setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
            orientation = LinearLayout.HORIZONTAL
            background =
                ViewsHelper.createBackground(0x14000000)
            gravity = Gravity.CENTER_VERTICAL

            // Light grey tint shared by the arrow images; the row icon itself is left untinted.
            val iconTint = 0xFFDCDCDC.toInt()
            if (!LocaleHelper.isArabic()) {
                addView(
                    ImageView(context).apply {
                        setImageRes(iconRes)
                    },
                    ViewGroup.MarginLayoutParams(dpToPx(30), dpToPx(30))
                )
            } else {
                addView(
                    ImageView(context).apply {
                        setImageRes(R.drawable.ic_arrow_back)
                        setTintColor(iconTint)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    },
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            }

            // Adds the title together with the status text, title first unless the locale is
            // Arabic; both get 16 dp start and end margins.
            val columnAndArrangement = { child: View ->
                if (!LocaleHelper.isArabic()) {
                    addView(
                        child,
                        createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                    )
                    addView(
                        TextView(context).apply {
                            id = VALUE_VIEW_ID
                            setTypefaceBold()
                            includeFontPadding = false
                            setTextColorInt(0xFF24526B.toInt())
                            textSize = 14f
                            // Empty unless isConnected is true, so an unconnected row shows no
                            // status but keeps the view for later updates.
                            text = if (isConnected) getString(R.string.common_connected) else ""
                        },
                        createSizedMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                    )
                } else {
                    addView(
                        TextView(context).apply {
                            id = VALUE_VIEW_ID
                            setTypefaceBold()
                            includeFontPadding = false
                            setTextColorInt(0xFF24526B.toInt())
                            textSize = 14f
                            text = if (isConnected) getString(R.string.common_connected) else ""
                        },
                        createSizedMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                    )
                    addView(
                        child,
                        createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                    )
                }
            }

            columnAndArrangement.invoke(
                TextView(context).apply {
                    setTypefaceBold()
                    includeFontPadding = false
                    setTextColorInt(0xFF666666.toInt())
                    textSize = 14f
                    setTextRes(title)
                }
            )

            // The trailing image mirrors the leading one chosen above: the forward arrow comes
            // last normally, and the row icon comes last for Arabic.
            if (!LocaleHelper.isArabic()) {
                addView(
                    ImageView(context).apply {
                        setImageRes(R.drawable.ic_arrow_forward)
                        setTintColor(iconTint)
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                    },
                    ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                )
            } else {
                addView(
                    ImageView(context).apply {
                        setImageRes(iconRes)
                    },
                    ViewGroup.MarginLayoutParams(dpToPx(30), dpToPx(30))
                )
            }

            // The whole row is the click target; onClick is the lambda passed in by createView.
            setThrottledClickListener { onClick() }
        }
    }

    /**
     * Confirmation dialog with a white background rounded to 16 dp. The positive button hands the
     * click to ExportClickListener with this fragment. The negative button has no listener, so it
     * only dismisses the dialog.
     */
    private fun showExportDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setBackground(GradientDrawable().apply {
                setColor(0xFFFFFFFF.toInt())
                cornerRadius = dpToPxFloat(16)
            })
            .setMessage("Экспортировать?")
            .setPositiveButton(R.string.common_agree, ExportClickListener(this))
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Handles only request code 42327, the code passed when the Fitbit details screen is opened.
     * resultCode and data are ignored, and the stored sync flag is read instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 42327) {
            // Searches only within fitbitRow because VALUE_VIEW_ID is shared with the export row.
            fitbitRow.findViewById<TextView>(VALUE_VIEW_ID).text =
                if (AppPreferences.getFitPrefs().isFitbitSync) getString(R.string.common_connected)
                else ""
        }
    }
}
