/*
 * Builds in code a screen that lets the user connect or disconnect one external integration, of
 * which Fitbit is the only one, and handles the result of the authorization flow. createView
 * assembles a full-screen frame holding a toolbar, a vertically centered card with the app logo,
 * arrows and the integration logo, and a bottom button kept in btnConnect. The button's label and
 * its click action both depend on the isFitbitSync preference. Clicking either logs out or starts
 * authorization, and onAuthResult records the outcome and refreshes the label. onResume refreshes
 * the label too, so it matches the preference each time the screen comes back.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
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
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setBackgroundRes
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.extensions.showToast
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding

class IntegrationDetailsFragment : BaseFragment(), AuthResultListener {
    /**
     * Each supported integration, with the string and drawable resources used for its title,
     * header text and logo; Fitbit is the only constant.
     */
    enum class Integration constructor(
        @param:StringRes val nameId: Int,
        @param:DrawableRes val iconId: Int) {
        Fitbit(R.string.title_fitbit, R.drawable.ic_logo_fitbit)
    }

    /**
     * Assigned at the end of createView; updateConnectButton reads it, so calling that method
     * before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var btnConnect: Button
    /**
     * Read once from the fragment arguments under the key ".integration"; a missing or
     * non-Integration value falls back to Fitbit, but requireArguments throws if the fragment has
     * no arguments at all.
     */
    private val integration: Integration by lazyNone {
        requireArguments().getSerializable(".integration") as? Integration ?: Integration.Fitbit
    }

    override fun createView(): View {
        val container = FrameLayout(requireContext())
        container.setBackgroundColorInt(0xFFF5FEFF.toInt())
        // Pads the bottom by the system window inset so the bottom-anchored button stays clear of
        // the navigation area.
        container.applySystemWindowInsetsToPadding(bottom = true)

        val toolbarLayoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val toolbar = WaterToolbar(container.context)
        toolbar.configure {
            setLeftIcon(R.drawable.ic_nav_back, 0xFF51B5EB.toInt()) { dismiss() }
            setVisibility(View::hide)
            setTitleStyle(integration.nameId)
            setOverlay(0xE3FFFFFF.toInt())
        }
        container.addView(toolbar, toolbarLayoutParam)

        // Centered vertically in the frame, so the card sits mid-screen while the button is
        // anchored separately at the bottom.
        val frameLayoutParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL)
        val root = LinearLayout(container.context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColorInt(Color.WHITE)
        // A 1dp elevation gives the white card a slight shadow over the tinted background.
        root.elevation = dpToPx(1).toFloat()
        root.setPadding(dpToPx(48), dpToPx(36), dpToPx(48), dpToPx(44))
        root.gravity = Gravity.CENTER_HORIZONTAL

        val headerLayoutParam = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val header = TextView(root.context)
        header.setTypefaceBold()
        header.includeFontPadding = false
        header.textSize = 14f
        header.gravity = Gravity.CENTER_HORIZONTAL
        header.setTextColorInt(0xFFB8B8B8.toInt())
        // Passes the integration's name as both format arguments of the header template.
        header.text = getString(R.string.template__connect_header, getString(integration.nameId), getString(integration.nameId))
        root.addView(header, headerLayoutParam)

        // App logo, arrows and the integration's logo in one row
        val rowLayoutParam = createSizedMarginParams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, topMargin = dpToPx(24))
        val row = LinearLayout(root.context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL

        val appIconSize = dpToPx(60)
        val appIconLayoutParam = ViewGroup.MarginLayoutParams(appIconSize, appIconSize)
        val appIcon = ImageView(row.context)
        appIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        appIcon.setImageRes(R.drawable.logo_water_with_heart)
        row.addView(appIcon, appIconLayoutParam)

        val arrowsLayoutParam = createSizedMarginParams(width = dpToPx(30), height = dpToPx(22), marginStart = dpToPx(22), marginEnd = dpToPx(22))
        val arrows = ImageView(row.context)
        arrows.scaleType = ImageView.ScaleType.CENTER_INSIDE
        arrows.setImageRes(R.drawable.ic_arrows_horizontal)
        arrows.setTintColor(0xFFB8B8B8.toInt())
        row.addView(arrows, arrowsLayoutParam)

        val integrationIconSize = dpToPx(60)
        val integrationIconLayoutParam = ViewGroup.MarginLayoutParams(integrationIconSize, integrationIconSize)
        val integrationIcon = ImageView(row.context)
        integrationIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
        integrationIcon.setImageRes(integration.iconId)
        row.addView(integrationIcon, integrationIconLayoutParam)

        root.addView(row, rowLayoutParam)
        container.addView(root, frameLayoutParam)

        // The width wraps the label, the height is fixed at 50dp, and the button sits
        // bottom-center, 36dp above the padded bottom edge.
        val buttonLayoutParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(50),
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
        buttonLayoutParam.bottomMargin = dpToPx(36)
        val button = Button(container.context)
        button.setBackgroundRes(R.drawable.accent_button_big_selector)
        button.elevation = dpToPx(6).toFloat()
        button.setTypefaceBold()
        // Replaces only the horizontal padding and keeps the button's current top and bottom
        // padding.
        button.setPadding(dpToPx(35), button.paddingTop, dpToPx(35), button.paddingBottom)
        button.isAllCaps = false
        button.setTextColorInt(Color.WHITE)
        button.includeFontPadding = false
        button.textSize = 16f
        // The when has one branch per Integration constant, so a new constant needs its own branch
        // here and in updateConnectButton.
        button.setThrottledClickListener {
            when (integration) {
                Integration.Fitbit -> toggleFitbitConnection()
            }
        }
        container.addView(button, buttonLayoutParam)
        // Kept so updateConnectButton can reset the label after any change to the connection
        // state.
        btnConnect = button

        return container
    }

    /**
     * Receives the outcome of the authorization started in toggleFitbitConnection. Success turns
     * sync on, while Errors and Failure turn it off and show a toast. Any other result leaves the
     * preference as it was.
     */
    override fun onAuthResult(authResult: AuthResult) {
        if (authResult == AuthResult.Success) {
            AppPreferences.getFitPrefs().isFitbitSync = true
        } else if (authResult is AuthResult.Errors) {
            AppPreferences.getFitPrefs().isFitbitSync = false
            showToast(R.string.error__generic)
        } else if (authResult is AuthResult.Failure) {
            AppPreferences.getFitPrefs().isFitbitSync = false

            val error = authResult.exception

            // A denied-scopes failure lists the refused scopes, joined by joinToString's default
            // ", " separator, e.g. "Need allow scopes: a, b".
            if (error is NotAllowedRequiredScopesException) {
                showToast("Need allow scopes: ${error.deniedScopes.joinToString()}")
            } else {
                showToast(R.string.error__generic)
            }
        }

        // Runs for every result, including those that match no branch, so the label always
        // reflects isFitbitSync.
        updateConnectButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports a PickActionArgs result each time the fragment is destroyed, whether or not the
        // connection changed.
        setResult(BaseFragment.PickAction.PickActionArgs())
    }

    override fun onResume() {
        super.onResume()
        // Picks up any change to the sync preference made while this screen was not in the
        // foreground.
        updateConnectButton()
    }

    /**
     * Shows Disconnect while isFitbitSync is true and Connect otherwise.
     */
    private fun updateConnectButton() {
        btnConnect.setTextRes(when (integration) {
            Integration.Fitbit -> if (AppPreferences.getFitPrefs().isFitbitSync) R.string.action__disconnect else R.string.action__connect
        })
    }

    /**
     * When connected, it logs out, clears the flag at once and updates the label here. When not
     * connected, it only starts authorization, and the flag is set later in onAuthResult.
     */
    private fun toggleFitbitConnection() {
        if (AppPreferences.getFitPrefs().isFitbitSync) {
            MWApplication.requireFitbitAuth().logout()
            AppPreferences.getFitPrefs().isFitbitSync = false
            updateConnectButton()
        } else {
            MWApplication.requireFitbitAuth().startAuthorization(requireActivity())
        }
    }
}
