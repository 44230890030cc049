package com.cytanex.mywaterapp.ui.fragments.settings

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import base.BaseFragment
import base.FragmentResult
import com.velsavo.fitbitauth.exceptions.NotAllowedRequiredScopesException
import com.cytanex.mywaterapp.R
import com.cytanex.libanalytics.Analytics
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.IntegrationSelectedEvent
import com.cytanex.mywaterapp.other.IntegrationStateEvent
import com.cytanex.mywaterapp.other.extensions.applySystemInsets
import com.cytanex.mywaterapp.other.extensions.applyTextStyle
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.intentFrom
import com.cytanex.mywaterapp.other.extensions.marginParams
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTint
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.other.fitbitManager
import com.cytanex.mywaterapp.view.WaterToolbar
import integration.IntegrationState
import integration.IntegrationStateListener
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

/**
 * Screen for one integration with a single button that toggles between connect and disconnect. It
 * also receives integration state changes so the stored connected flag and the button label stay
 * in step.
 */
class IntegrationDetailsFragment : BaseFragment(null), IntegrationStateListener {

    /**
     * Assigned in createView. updateButton runs from onResume and onStateChanged, which come after
     * the view exists.
     */
    private lateinit var btnConnect: Button
    /**
     * Read from the fragment arguments under ".integration". The description, the icon, the button
     * logic and every analytics event depend on it.
     */
    private val integration: Integration by argument(".integration", null)

    override fun createView(): View {

        val root = FrameLayout(requireContext())
        root.setBackgroundColor(0xFFF5FEFF.toInt())
        root.applySystemInsets()

        // --- Toolbar ---
        val toolbar = WaterToolbar(root.context)
        toolbar.onBackClick { goBack() }
        root.addView(toolbar, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // --- Card with description and icons ---
        val cardContainer = LinearLayout(root.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            elevation = dpToPx(1).toFloat()
            setPadding(dpToPx(48), dpToPx(36), dpToPx(48), dpToPx(44))
            gravity = Gravity.CENTER_HORIZONTAL
        }

        TextView(cardContainer.context).apply {
            applyTextStyle()
            includeFontPadding = false
            textSize = 14f
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(0xFFB8B8B8.toInt())
            // The integration name is passed twice because the format string takes two arguments,
            // and both get the same name.
            text = getString(R.string.integrationDescriptionWriteData, getString(integration.nameId), getString(integration.nameId))
        }.also { description ->
            cardContainer.addView(description, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        }

        // ---- Icons row (MyWater + integration)
        val iconsRow = LinearLayout(cardContainer.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        val iconSize = dpToPx(60)

        ImageView(iconsRow.context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ic_mywater_60)
        }.also { myWaterIcon ->
            iconsRow.addView(myWaterIcon, ViewGroup.MarginLayoutParams(iconSize, iconSize))
        }

        ImageView(iconsRow.context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(R.drawable.ic_integration_chain_30)
            setTint(0xFFB8B8B8.toInt())
        }.also { chainIcon ->
            iconsRow.addView(chainIcon, marginParams(dpToPx(30), dpToPx(22), 0, dpToPx(22), 0, 20))
        }

        ImageView(iconsRow.context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(integration.iconId)
        }.also { integrationIcon ->
            iconsRow.addView(integrationIcon, ViewGroup.MarginLayoutParams(iconSize, iconSize))
        }

        cardContainer.addView(iconsRow, marginParams(WRAP_CONTENT, 0, dpToPx(24), 0, 0, 26))
        root.addView(cardContainer, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL))

        // -------- Connect button ----------
        val buttonHeight = dpToPx(50)
        Button(root.context).apply {
            setBackgroundResource(R.drawable.accent_button_big_selector)
            elevation = dpToPx(6).toFloat()
            applyTextStyle()
            // Only the horizontal padding is changed. The background keeps its own top and bottom
            // padding.
            setPadding(dpToPx(35), paddingTop, dpToPx(35), paddingBottom)
            isAllCaps = false
            setTextColor(Color.WHITE)
            includeFontPadding = false
            textSize = 16f
            // The label is not set here. updateButton sets it from the stored flag on every
            // resume.
            setThrottledClickListener { onConnectClicked() }
        }.also {
            btnConnect = it
            root.addView(it, FrameLayout.LayoutParams(WRAP_CONTENT, buttonHeight, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                bottomMargin = dpToPx(36)
            })
        }

        return root

    }

    enum class Integration(@StringRes val nameId: Int, @DrawableRes val iconId: Int) {
        Fitbit(R.string.fitbit, R.drawable.ic_fitbit_60)
    }

    /**
     * RESULT_OK is always reported, even when nothing changed. Data is null when the result holds
     * no values. This lets the target fragment refresh after this screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        val result = FragmentResult()

        val (resultCode, data) = Pair(
            Activity.RESULT_OK,
            if (result.values.isNotEmpty()) result.values.intentFrom() else null
        )

        targetFragment?.onActivityResult(targetRequestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // The flag may have changed while another activity was in front, for example during the
        // connect flow, so the label is re-read on every resume.
        updateButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.track(IntegrationSelectedEvent(integration))
    }

    /**
     * Disconnect clears the flag at once. Connect does not set it here, because the flag turns
     * true only when onStateChanged receives Connected.
     */
    private fun onConnectClicked() {
        if (AppPreferences.getFitPrefs().isFitbitSync) {
            fitbitManager().disconnect()
            AppPreferences.getFitPrefs().setFitbitSync(false)
            updateButton()
        } else {
            fitbitManager().connect(requireActivity())
        }
    }

    private fun updateButton() {
        when (integration) {
            Integration.Fitbit -> {
                val isConnected = AppPreferences.getFitPrefs().isFitbitSync
                val nameId = if (isConnected) {
                    R.string.disconnect
                } else {
                    R.string.connect
                }
                btnConnect.setText(nameId)
                // An event is tracked on every refresh, meaning on each resume and each state
                // change, not only when the state actually differs.
                Analytics.track(IntegrationStateEvent(integration, isConnected))
            }
        }
    }


    /**
     * Both Error and Failure clear the flag and show a toast. Any other state leaves the flag
     * unchanged. The button is refreshed in every case.
     */
    fun onStateChanged(state: IntegrationState) {
        if (state == IntegrationState.Connected) {
            AppPreferences.getFitPrefs().setFitbitSync(true)
        } else if (state is IntegrationState.Error) {
            AppPreferences.getFitPrefs().setFitbitSync(false)
            showToast(R.string.Error)
        } else if (state is IntegrationState.Failure) {
            AppPreferences.getFitPrefs().setFitbitSync(false)
            val exception = state.error
            if (exception is NotAllowedRequiredScopesException) {
                // The toast names the scopes that were refused, joined as a comma-separated list.
                showToast("Need allow scopes: " + exception.deniedScopes.joinToString())
            } else {
                showToast(R.string.Error)
            }
        }
        this.updateButton()
    }
}
