/*
 * Builds the integrations list screen: a toolbar over a white card holding two rows, one that
 * opens the integration detail screen and one that exports data to CSV. createRow builds each row
 * and gives its status text a shared id, so onActivityResult can find the label inside fitbitRow
 * and refresh it when request 42327 comes back. The export row goes through the system
 * create-document picker, which is registered as a property, and hands the chosen Uri to CsvWriter
 * inside viewScope(). The Fitbit row's "On" label always comes from the stored sync flag, never
 * from the returned result.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.activity.result.contract.ActivityResultContracts
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DeviceUtils
import com.cytanex.mywaterapp.other.DialogHelper
import com.cytanex.mywaterapp.other.ViewsHelper
import com.cytanex.mywaterapp.other.backstack.IntegrationDetailsKey
import com.cytanex.mywaterapp.other.extensions.createLinearParams
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceRegular
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import kotlinx.coroutines.launch
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class IntegrationsFragment : BaseFragment(null) {

    /**
     * Assigned in createView; onActivityResult searches inside it, so it must exist before a
     * result arrives.
     */
    private lateinit var fitbitRow: LinearLayout

    /**
     * registerForActivityResult must be called before the fragment is started, and initialising
     * the property at construction meets that rule. CreateDocument delivers null when the user
     * cancels the picker.
     */
    private val exportLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
            handleExportUri(uri)
        }

    override fun createView(): View = LinearLayout(requireContext()).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(0xFFF5FEFF.toInt())

        val toolbar = WaterToolbar(context)
        toolbar.onBackClick { dismiss() }
        addView(toolbar, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))
        // Adds an 8dp gap between the toolbar and the card.
        addView(Space(context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        val cardContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            elevation = dpToPx(2).toFloat()
        }
        addView(cardContainer, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // The initial "On" label reflects the flag at the moment the view is built.
        fitbitRow = createRow(
            iconRes = R.drawable.ic_fitbit_app_icon,
            nameRes = R.string.fitbit,
            isOn = AppPreferences.getFitPrefs().isFitbitSync
        ) {
            fitbitMasterClicked()
        }
        cardContainer.addView(fitbitRow, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // The CSV row has no on/off state, so its status text stays empty.
        val csvRow = createRow(
            iconRes = R.drawable.ic_export_csv_32,
            nameRes = R.string.exportToCsv,
            isOn = false
        ) {
            exportCsv()
        }
        cardContainer.addView(csvRow, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    /**
     * Only the code sent by fitbitMasterClicked is handled; resultCode and data are ignored, and
     * the label is recomputed from the preference.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 42327) {
            (fitbitRow.findViewById<TextView>(statusViewId)).text = if (AppPreferences.getFitPrefs().isFitbitSync) getString(R.string.On) else ""
        }
    }

    /**
     * Opens the Fitbit screen; its result refreshes the row's status.
     */
    private fun fitbitMasterClicked() {
        // 42327 must match the request code checked in onActivityResult.
        DialogHelper.showScreenForResult(this, IntegrationDetailsKey.instance, this, 42327)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.track("exportRequested")
    }

    private fun exportCsv() {
        // The name is only a suggestion in the save picker, and the user can change it.
        exportLauncher.launch("my_waters.csv")
    }

    private fun handleExportUri(uri: Uri?) {
        // A cancelled or failed pick writes nothing and shows the generic error toast.
        if (uri == null) {
            showToast(R.string.Error)
            return
        }
        viewScope().launch {
            CsvWriter.write(requireContext(), uri)
        }
    }

    /**
     * Child order is mirrored by device type: on phones it is icon, name, status, right chevron;
     * on tablets it is left chevron, status, name, icon. In both layouts the name has weight 1, so
     * it takes up the free width.
     */
    private fun createRow(
        @DrawableRes iconRes: Int,
        @StringRes nameRes: Int,
        isOn: Boolean,
        action: () -> Unit
    ): LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
        background = ViewsHelper.createBackground(0x14000000)
        gravity = Gravity.CENTER_VERTICAL

        if (DeviceUtils.isTablet()) {
            ImageView(context).apply {
                setImageResource(R.drawable.ic_chevron_left)
                setTintColor(0xFFDCDCDC.toInt())
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.also {
                addView(it, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            }
        } else {
            val iconSize = dpToPx(30)
            ImageView(context).apply {
                setImageResource(iconRes)
            }.also {
                addView(it, ViewGroup.MarginLayoutParams(iconSize, iconSize))
            }
        }

        TextView(context).apply {
            // Every row's status view gets the same id, but findViewById on fitbitRow searches
            // only that row's children, so the CSV row's copy never matches.
            id = statusViewId
            setTypefaceRegular()
            includeFontPadding = false
            setTextColor(0xFF24526B.toInt())
            textSize = 14f
            // Shows the "On" string or nothing, with no separate "off" label.
            text = if (isOn) getString(R.string.On) else ""
        }.also {
            // On phones the name goes before the status, so the status sits next to the end
            // chevron.
            if (!DeviceUtils.isTablet()) {
                addView(
                    TextView(context).apply {
                        setTypefaceRegular()
                        includeFontPadding = false
                        setTextColor(0xFF666666.toInt())
                        textSize = 14f
                        setText(nameRes)
                    },
                    createLinearParams(WRAP_CONTENT, WRAP_CONTENT, 1f, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                )
                addView(
                    it,
                    createSizedMarginParams(WRAP_CONTENT, WRAP_CONTENT, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                )
            } else {
                // On tablets the status comes first, directly after the left chevron, and the name
                // follows it.
                addView(
                    it,
                    createSizedMarginParams(WRAP_CONTENT, WRAP_CONTENT, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                )
                addView(
                    TextView(context).apply {
                        setTypefaceRegular()
                        includeFontPadding = false
                        setTextColor(0xFF666666.toInt())
                        textSize = 14f
                        setText(nameRes)
                    },
                    createLinearParams(WRAP_CONTENT, WRAP_CONTENT, 1f, marginStart = dpToPx(16), marginEnd = dpToPx(16))
                )
            }

        }


        // Tablets put the integration icon at the row's end, mirroring the phone layout's leading
        // icon.
        if (DeviceUtils.isTablet()) {
            val iconSize = dpToPx(30)
            ImageView(context).apply {
                setImageResource(iconRes)
            }.also {
                addView(it, ViewGroup.MarginLayoutParams(iconSize, iconSize))
            }
        } else {
            ImageView(context).apply {
                setImageResource(R.drawable.ic_chevron_right)
                setTintColor(0xFFDCDCDC.toInt())
                scaleType = ImageView.ScaleType.CENTER_INSIDE
            }.also {
                addView(it, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            }
        }

        // The whole row is the click target; the throttled listener limits repeated taps on it.
        setThrottledClickListener { action() }
    }

    companion object {
        /**
         * Generated once per process and shared by every row built by this class.
         */
        private val statusViewId: Int = View.generateViewId()
    }
}
