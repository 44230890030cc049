/*
 * Builds a detail screen for one integration chosen by a fragment argument, with a card that shows
 * a description and an icon row, and a bottom button that connects or disconnects. The button
 * label is always derived from the stored sync flag in AppPreferences, and updateButton re-reads
 * that flag on every resume and after every auth result. A tap either logs out and clears the flag
 * at once, or starts authorization and leaves the flag to onAuthResult. btnConnect is only
 * assigned in createView, so updateButton must not run before the view is built. Analytics events
 * are sent on view creation and on every label refresh.
 */
package com.cytanex.mywaterapp.ui.fragments.settings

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
import com.velsavo.fitbitauth.AuthResult
import com.velsavo.fitbitauth.AuthResultListener
import com.velsavo.fitbitauth.exceptions.NotAllowedRequiredScopesException
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.libanalytics.Analytics
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceRegular
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class IntegrationDetailsFragment : BaseFragment(null), AuthResultListener {

    /**
     * Assigned in createView and read by updateButton; touching it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var btnConnect: Button
    /**
     * Resolved through the argument delegate under the key ".integration", so the screen must be
     * opened with that argument set.
     */
    private val integration: Integration by argument(".integration")

    override fun createView(): View {

        val root = FrameLayout(requireContext())
        root.setBackgroundColor(0xFFF5FEFF.toInt())
        root.applyInsetsPadding()

        // --- Toolbar ---
        val toolbar = WaterToolbar(root.context)
        toolbar.onBackClick { dismiss() }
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
            setTypefaceRegular()
            includeFontPadding = false
            textSize = 14f
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(0xFFB8B8B8.toInt())
            // The format string receives the integration name for both of its arguments.
            text = getString(R.string.integrationDescriptionWriteData, getString(integration.nameId), getString(integration.nameId))
        }.also { description ->
            cardContainer.addView(description, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        }

        // ---- Icons row (MyWater + integration)
        val iconsRow = LinearLayout(cardContainer.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        // The two app icons are 60dp squares and the chain between them is 30x22dp with 22dp on
        // each side, so the row is 60+22+30+22+60 = 194dp wide.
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
            setTintColor(0xFFB8B8B8.toInt())
        }.also { chainIcon ->
            iconsRow.addView(chainIcon, createSizedMarginParams(dpToPx(30), dpToPx(22), marginStart = dpToPx(22), marginEnd = dpToPx(22)))
        }

        ImageView(iconsRow.context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageResource(integration.iconId)
        }.also { integrationIcon ->
            iconsRow.addView(integrationIcon, ViewGroup.MarginLayoutParams(iconSize, iconSize))
        }

        cardContainer.addView(iconsRow, createSizedMarginParams(WRAP_CONTENT, WRAP_CONTENT, topMargin = dpToPx(24)))
        // The card is centred vertically in the frame, while the button is pinned to the bottom.
        root.addView(cardContainer, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.CENTER_VERTICAL))

        // -------- Connect button ----------
        val buttonHeight = dpToPx(50)
        Button(root.context).apply {
            setBackgroundResource(R.drawable.accent_button_big_selector)
            elevation = dpToPx(6).toFloat()
            setTypefaceRegular()
            // Only the horizontal padding is replaced; the vertical padding keeps the values the
            // background already set.
            setPadding(dpToPx(35), paddingTop, dpToPx(35), paddingBottom)
            isAllCaps = false
            setTextColor(Color.WHITE)
            includeFontPadding = false
            textSize = 16f
            setThrottledClickListener { onConnectClicked() }
        }.also {
            btnConnect = it
            root.addView(it, FrameLayout.LayoutParams(WRAP_CONTENT, buttonHeight, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply {
                bottomMargin = dpToPx(36)
            })
        }

        return root

    }

    /**
     * analyticsValue looks constants up by name, so each constant here needs a same-named entry in
     * Analytics.IntegrationsEvent.Integration, or valueOf throws IllegalArgumentException.
     */
    enum class Integration(@StringRes val nameId: Int, @DrawableRes val iconId: Int) {
        Fitbit(R.string.fitbit, R.drawable.ic_fitbit_60)
    }

    override fun onDestroy() {
        super.onDestroy()
        // An empty pick result is posted on every destroy, whether or not the connection changed.
        setResult(BaseFragment.PickAction.PickActionArgs())
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here keeps the label in step with the stored flag whenever the screen comes
        // back to the foreground, and it also sends an integrationState event each time.
        updateButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.track("integrationSelected", "integration" to analyticsValue())
    }

    private fun onConnectClicked() {
        // The stored flag alone decides whether a tap means disconnect or connect.
        if (AppPreferences.getFitPrefs().isFitbitSync) {
            // Disconnecting is completed locally: logout, clear the flag, then relabel at once,
            // with no callback involved.
            MWApplication.requireFitbitAuth().logout()
            AppPreferences.getFitPrefs().setFitbitSync(false)
            updateButton()
        } else {
            // The connect path leaves the flag untouched; it changes only when onAuthResult
            // receives an outcome.
            MWApplication.requireFitbitAuth().startAuthorization(requireActivity())
        }
    }

    private fun analyticsValue() = Analytics.IntegrationsEvent.Integration.valueOf(integration.name).analyticsValue

    private fun updateButton() {
        // Only the Fitbit constant exists, so this branch is the only path that sets the label.
        when (integration) {
            Integration.Fitbit -> {
                val isConnected = AppPreferences.getFitPrefs().isFitbitSync
                val nameId = if (isConnected) {
                    R.string.disconnect
                } else {
                    R.string.connect
                }
                btnConnect.setText(nameId)
                AnalyticsTracker.track("integrationState", "integration" to analyticsValue(), "connected" to isConnected)
            }
        }
    }


    override fun onAuthResult(authResult: AuthResult) {
        // Success is compared by equality, while Errors and Failure are matched by type; any other
        // result leaves the flag as it was but still refreshes the button.
        if (authResult == AuthResult.Success) {
            AppPreferences.getFitPrefs().setFitbitSync(true)
        } else if (authResult is AuthResult.Errors) {
            AppPreferences.getFitPrefs().setFitbitSync(false)
            showToast(R.string.Error)
        } else if (authResult is AuthResult.Failure) {
            AppPreferences.getFitPrefs().setFitbitSync(false)
            val exception = authResult.exception
            if (exception is NotAllowedRequiredScopesException) {
                // The denied scopes are joined with ", ", so two denied scopes a and b give "Need
                // allow scopes: a, b".
                showToast("Need allow scopes: " + exception.deniedScopes.joinToString())
            } else {
                showToast(R.string.Error)
            }
        }
        // Runs for every outcome, so the label always ends up matching the flag set above.
        this.updateButton()
    }
}
