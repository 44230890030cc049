/*
 * Builds the settings screen entirely in code and handles each setting row's action. createView
 * stacks white cards of tappable rows in a scroll view under an overlaid toolbar, and keeps three
 * rows in fields so their value text can be rewritten later. Rows either open other activities or
 * screens, show a single-choice dialog, or launch external intents for the store, browser, mail
 * and sharing. Value labels are computed on each read from AppPreferences and refreshed in
 * onResume and after a unit change. The share flow returns through onActivityResult under the same
 * request code that starts it.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri
import androidx.transition.Transition
import com.amplitude.api.Amplitude
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DisplayUtils
import com.cytanex.mywaterapp.other.LocaleHelper
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.UnitManager
import com.cytanex.mywaterapp.other.ViewsHelper
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPxFloat
import com.cytanex.mywaterapp.other.extensions.createLinearParams
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.getStringArray
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setImageRes
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTintColor
import com.cytanex.mywaterapp.other.extensions.setTypefaceBold
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.sharing.SocialShareHelper
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.inAppSocial.AuthorizationActivity
import com.cytanex.mywaterapp.ui.inAppSocial.FriendsActivity
import com.cytanex.mywaterapp.ui.inAppSocial.ProfileActivity
import com.cytanex.mywaterapp.ui.setting.DefaultVolumesActivity
import com.cytanex.mywaterapp.ui.setting.FullVersionActivity
import com.cytanex.mywaterapp.ui.setting.NotificationActivity
import com.cytanex.mywaterapp.ui.setting.SettingsActivity
import com.cytanex.mywaterapp.view.WaterToolbar
import saschpe.android.customtabs.CustomTabsHelper
import java.util.Locale
import androidx.transition.TransitionManager
import com.cytanex.mywaterapp.other.DialogHelper

/**
 * Fragment whose whole layout comes from createView; onResume and the unit dialog depend on
 * createView having assigned the lateinit row fields first.
 */
class SettingsFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Generated once when the class loads and given to every row's value TextView, so lookups
         * must be scoped with findViewById on a single row rather than on the whole layout.
         */
        private val ROW_VALUE_ID = View.generateViewId()
    }

    /**
     * Kept so onResume and onUnitSelected can find and rewrite these rows' value text; accessing
     * them before createView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var dailyNormRow: View
    private lateinit var notificationsRow: View
    private lateinit var unitsRow: View

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.track("openSettingsScreen")
    }

    override fun createView(): View {
        val context = requireContext()

        val layout = FrameLayout(context)
        layout.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        layout.setBackgroundColorInt(0xfff5feff.toInt())

        val scrollView = ScrollView(layout.context)
        // Top padding is the status-bar inset plus the toolbar height, because the toolbar is
        // drawn over the scroll view inside the same FrameLayout; without it the first card would
        // sit under the toolbar.
        scrollView.setInsetsListener { _, insets, _ ->
            val toolbarHeightPx = WaterToolbar.toolbarHeight
            val topPadding = insets.systemWindowInsetTop + toolbarHeightPx
            val bottomPadding = insets.systemWindowInsetBottom
            scrollView.setPadding(scrollView.paddingLeft, topPadding, scrollView.paddingRight, bottomPadding)
            insets
        }
        // With clipToPadding off, cards scroll up into the padded area and show through behind the
        // toolbar instead of being cut at the padding edge.
        scrollView.clipToPadding = false
        scrollView.overScrollMode = View.OVER_SCROLL_NEVER
        scrollView.isVerticalScrollBarEnabled = false

        val content = LinearLayout(scrollView.context)
        content.orientation = LinearLayout.VERTICAL

        // Fixed-height spacers of 8dp separate the cards; the same spacer is repeated between
        // every group and at the end of the list.
        content.addView(Space(content.context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        // Invoking the builder as a function yields the banner view, which is wrapped in its own
        // white card with the same 1dp elevation that wrapInCard uses.
        val header = PremiumBannerBuilder(content.context, this)
        val headerCard = FrameLayout(requireContext())
        headerCard.setBackgroundColorInt(Color.WHITE)
        headerCard.elevation = dpToPx(1).toFloat()
        headerCard.addView(header())
        content.addView(headerCard, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))

        content.addView(Space(content.context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        content.addView(
                wrapInCard(
                        createRow(R.drawable.ic_settings_account_40, R.string.activity_social_profile, "") {
                            // A non-null stored login opens the profile; otherwise the user is
                            // sent to sign in first.
                            if (AppPreferences.getWaterPrefs().account.userLogin != null) {
                                requireContext().startActivityWithParams<ProfileActivity>()
                            } else {
                                requireContext().startActivityWithParams<AuthorizationActivity>()
                            }
                        },
                        createRow(R.drawable.ic_settings_friends_40, R.string.friends, "") {
                            requireContext().startActivityWithParams<FriendsActivity>()
                        },
                        createRow(R.drawable.ic_settings_achievements_40, R.string.achievements, "") {
                            DialogHelper.showScreen(this, Screen.AchievementsScreen)
                        }
                ),
                ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )

        content.addView(Space(content.context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        // The value label is read once here; onResume rewrites it after SettingsActivity may have
        // changed the norm or unit.
        dailyNormRow = createRow(R.drawable.ic_settings_daily_norm_40, R.string.daily_norm, dailyNormLabel) {
            requireContext().startActivityWithParams<SettingsActivity>()
        }
        notificationsRow = createRow(R.drawable.ic_settings_norifications_40, R.string.notifications, notificationsStatus) {
            requireContext().startActivityWithParams<NotificationActivity>()
        }

        // Passes showUnitsPopup as the click handler, so tapping opens the dialog in this fragment
        // instead of another activity.
        unitsRow = createRow(
                R.drawable.ic_settings_units_40,
                R.string.dialog_units_title,
                unitsLabel,
                ::showUnitsPopup
        )

        content.addView(
                wrapInCard(dailyNormRow, notificationsRow, unitsRow),
                ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )

        content.addView(Space(content.context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        // The non-null default means the lookup returns the device language when nothing has been
        // saved, so the null assertion only fails if null was stored under the key.
        val language = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getString("LocaleHelper.SelectedLanguage", Locale.getDefault().language)!!
        // When Locale does not recognise the stored string, its display name falls back to the raw
        // code, so resource-style tags such as es-rES come back unchanged and are mapped below to
        // locales with a region that have real names.
        var languageDisplayName = Locale(language).displayName
        languageDisplayName = when {
            languageDisplayName.equals("es-rES", true) -> Locale("es", "ES").displayName
            languageDisplayName.equals("hi-rIN", true) -> Locale("hi", "IN").displayName
            languageDisplayName.equals("pt-rBR", true) -> Locale("pt", "BR").displayName
            languageDisplayName.equals("zh-rCN", true) -> Locale("zh", "CN").displayName
            else -> languageDisplayName
        }
        content.addView(
                wrapInCard(
                        createRow(R.drawable.ic_settings_default_volumes_40, R.string.default_volumes, "") {
                            // Default volumes and drink ordering are premium features; non-premium
                            // users are sent to FullVersionActivity instead.
                            if (PremiumManager.isPremium()) {
                                requireContext().startActivityWithParams<DefaultVolumesActivity>()
                            } else {
                                requireContext().startActivityWithParams<FullVersionActivity>()
                            }
                        },
                        createRow(R.drawable.ic_settings_rearrange_drinks_40, R.string.other_notifications, "") {
                            if (PremiumManager.isPremium()) {
                                DialogHelper.showScreen(this, Screen.DrinkOrderScreen)
                            } else {
                                requireContext().startActivityWithParams<FullVersionActivity>()
                            }
                        },
                        createRow(R.drawable.ic_settings_app_style_40, R.string.app_style_title, "") {
                            DialogHelper.showScreen(this, Screen.AppStyleScreen)
                        },
                        createRow(R.drawable.ic_settings_language_40, R.string.languages, languageDisplayName.capitalize(), ::showLanguagesPopup),
                        createRow(R.drawable.ic_settings_integrations_40, R.string.activity_statics, "") {
                            DialogHelper.showScreen(this, Screen.IntegrationsScreen)
                        }
                ),
                ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )

        content.addView(Space(content.context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        content.addView(
                wrapInCard(
                        createRow(R.drawable.ic_settings_rate_app_40, R.string.rate_app, "") {
                            // The event is tracked before the store is opened, so it is recorded
                            // even when both intents fail.
                            AnalyticsTracker.track(
                                    "rateApp",
                                    "source" to "settings"
                            )

                            val uri = Uri.parse("https://play.google.com/store/apps/details?id=${requireContext().packageName}")
                            val uri2 = Uri.parse("market://details?id=${requireContext().packageName}")
                            val goToMarket = Intent(Intent.ACTION_VIEW, uri2)

                            // The market scheme is tried first; if no app handles it,
                            // startActivity throws and the web store page for the same package is
                            // opened instead.
                            try {
                                startActivity(goToMarket)
                            } catch (e: Exception) {
                                val openWithBrowser = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(openWithBrowser)
                            }
                        },
                        createRow(R.drawable.ic_settings_request_feature_40, R.string.feature_voting, "") {
                            // A non-blank account email is URL-encoded into the query string;
                            // otherwise the plain voting page is opened.
                            val url: String = if (AppPreferences.getWaterPrefs().account.userEmail.isNotBlank()) {
                                "https://features.hydration.example/public?email=" + Uri.encode(AppPreferences.getWaterPrefs().account.userEmail)
                            } else {
                                "https://features.hydration.example"
                            }

                            val rowContext = requireContext()
                            val builder = CustomTabsIntent.Builder()

                            builder.setToolbarColor(-65794)  // 0xfffefefe
                            builder.setShowTitle(true)
                            val intent = builder.build()

                            val uri = url.toUri()
                            // A null result means no browser offers custom tabs, so a plain
                            // ACTION_VIEW intent is used and the built custom-tab intent goes
                            // unused.
                            val packageName = CustomTabsHelper.getPackageNameToUse(rowContext)
                            if (packageName == null) {
                                val browserIntent = Intent(Intent.ACTION_VIEW)
                                browserIntent.data = url.toUri()
                                startActivity(browserIntent)
                            } else {
                                // The referrer marks the app as the source, and setting the
                                // package forces the chosen custom-tabs browser to open the URL.
                                intent.intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + rowContext.packageName))
                                intent.intent.setPackage(packageName)
                                intent.intent.data = uri
                                rowContext.startActivity(intent.intent, null)
                            }
                        },
                        createRow(R.drawable.ic_settings_wite_us_40, R.string.email, "") {
                            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, and
                            // the subject is the app name followed by an Android tag.
                            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:hello@hydration.example"))
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name) + " [Android]")
                            // The body starts with the analytics device id; premium users get the
                            // prefix with a dash and others the one with a colon, so the two can
                            // be told apart in received mail.
                            val emailText = "${if (PremiumManager.isPremium()) "id - " else "id: "}${Amplitude.getInstance().deviceId}\n\n"
                            emailIntent.putExtra(Intent.EXTRA_TEXT, emailText)
                            startActivity(Intent.createChooser(emailIntent, this.getString(R.string.email) + "..."))

                            AnalyticsTracker.track(
                                    "openWrite",
                                    "source" to "settings"
                            )
                        },
                        createRow(R.drawable.ic_settings_share_app_40, R.string.activity_social_sharing, "") {
                            // Opens the share picker for a result; the request code must match the
                            // one checked in onActivityResult, or the chosen network is never
                            // handled.
                            DialogHelper.showScreenForResult(this, Screen.SharePopupScreen(false), this, 72672)
                        }
                ),
                ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )

        content.addView(Space(content.context), ViewGroup.MarginLayoutParams(MATCH_PARENT, dpToPx(8)))

        scrollView.addView(content, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))
        layout.addView(scrollView, ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT))

        // Added after the scroll view so it draws on top; the insets listener above reserves its
        // height.
        val toolbar = WaterToolbar(layout.context)
        toolbar.configure {
            leftButtonAction(HideViewFunctionB)
            rightButtonAction(ViewGoneReference)
            titleStyle(R.string.activity_settings_title, gravity = Gravity.CENTER)
            backgroundColor(0xe3ffffff.toInt())
        }
        layout.addView(toolbar, ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT))

        return layout
    }

    /**
     * Reads the enabled flag on every access, so each read reflects any change made in
     * NotificationActivity.
     */
    private val notificationsStatus: String
        get() {
            val resource = if (AppPreferences.getWaterPrefs().isEnabled) R.string.On else R.string.Off

            return getString(resource)
        }

    /**
     * Only unit 1 reads as the American system; 0 and any other value show Metric.
     */
    private val unitsLabel: String
        get() {
            val resource = if (AppPreferences.getWaterPrefs().unit == 1) R.string.AmericanSystem else R.string.Metric

            return getString(resource)
        }

    // concat norm with units string
    private val dailyNormLabel: String
        get() {
            // Example: waterNeed 1999.9 with unit 0 gives "1999" plus the ml label because toInt
            // truncates; with any other unit the value is formatted to two decimals and followed
            // by the oz label.
            val currentNorm = AppPreferences.getWaterPrefs().waterNeed

            return if (AppPreferences.getWaterPrefs().unit == 0) {
                "${currentNorm.toInt()} ${getString(R.string.ml)}"
            } else {
                "${DisplayUtils.formatDecimal(currentNorm, 2)} ${getString(R.string.oz)}"
            }
        }

    /**
     * Rows are added in argument order into one vertical white card; the rows carry their own
     * padding and dividers come only from card spacing.
     */
    private fun wrapInCard(vararg rows: View): View {
        val card = LinearLayout(requireContext())
        card.orientation = LinearLayout.VERTICAL
        card.setBackgroundColorInt(Color.WHITE)
        card.elevation = dpToPx(1).toFloat()

        rows.forEach { card.addView(it) }

        return card
    }

    /**
     * Row layout is icon (40dp), title taking the remaining width through weight 1, optional value
     * text, then a right arrow, all with 16dp padding and centred vertically.
     */
    private fun createRow(@DrawableRes icon: Int, @StringRes text: Int, value: String, onClick: () -> Unit): View {
        val row = LinearLayout(context)
        val padding = dpToPx(16)
        row.setPadding(padding, padding, padding, padding)
        row.orientation = LinearLayout.HORIZONTAL
        // The background comes from ViewsHelper and gives the row its touch feedback colour.
        row.background = ViewsHelper.createBackground(0x14000000)
        row.gravity = Gravity.CENTER_VERTICAL

        val iconSize = dpToPx(40)
        val iconView = ImageView(row.context)
        iconView.setImageRes(icon)
        row.addView(iconView, ViewGroup.MarginLayoutParams(iconSize, iconSize))

        val titleView = TextView(row.context)
        titleView.setTypefaceBold()
        titleView.includeFontPadding = false
        titleView.setTextColorInt(0xff666666.toInt())
        titleView.textSize = 14f
        titleView.setTextRes(text)
        row.addView(titleView, createLinearParams(WRAP_CONTENT, WRAP_CONTENT, 1f, marginStart = dpToPx(16), marginEnd = dpToPx(16)))

        // Rows created with a blank value get no value view, so findViewById with ROW_VALUE_ID
        // returns null on them; only rows with a non-blank initial value can be refreshed later.
        if (value.isNotBlank()) {
            val valueView = TextView(row.context)
            valueView.id = ROW_VALUE_ID
            valueView.setTypefaceBold()
            valueView.includeFontPadding = false
            valueView.setTextColorInt(0xff24526b.toInt())
            valueView.textSize = 14f
            valueView.text = value
            row.addView(valueView, createSizedMarginParams(WRAP_CONTENT, WRAP_CONTENT, marginStart = dpToPx(16), marginEnd = dpToPx(16)))
        }

        val arrowView = ImageView(row.context)
        arrowView.setImageRes(R.drawable.arrow_right)
        arrowView.setTintColor(0xffdcdcdc.toInt())
        arrowView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        row.addView(arrowView, ViewGroup.MarginLayoutParams(WRAP_CONTENT, WRAP_CONTENT))

        // Clicks go through the throttled listener, which limits how fast repeated taps reach
        // onClick and so guards against stacking duplicate activities or dialogs.
        row.setThrottledClickListener { onClick() }

        return row
    }

    /**
     * Builds a rounded white dialog listing the unit names; choosing one applies it in
     * onUnitSelected, which also closes the dialog.
     */
    private fun showUnitsPopup() {
        val dialog = MaterialAlertDialogBuilder(requireContext())
        val background = GradientDrawable().apply { setColor(Color.WHITE) }
        background.cornerRadius = dpToPxFloat(16)
        dialog.setBackground(background)

        val units = requireContext().getStringArray(R.array.units)
        // The stored unit code is used directly as the checked position, so the order of
        // R.array.units must match the unit codes.
        val unitIndex = AppPreferences.getWaterPrefs().unit

        dialog.setTitle(R.string.dialog_units_title)
        dialog.setSingleChoiceItems(units, unitIndex) { di, which ->
            onUnitSelected(di, which)
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun showLanguagesPopup() {
        val dialog = MaterialAlertDialogBuilder(requireContext())
        val background = GradientDrawable().apply { setColor(Color.WHITE) }
        background.cornerRadius = dpToPxFloat(16)
        dialog.setBackground(background)

        // Tags and display names are used as parallel arrays: the index picked among names is used
        // to read the tag.
        val languageTags = LocaleHelper.languages
        val languageNames = LocaleHelper.getDisplayNames()

        // index of the saved language, the first entry when it is not in the list
        val selectedIndex = languageTags.indices.firstOrNull { index ->
            val selectedLanguage = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .getString("LocaleHelper.SelectedLanguage", Locale.getDefault().language)!!
            languageTags[index] == selectedLanguage
        }

        // Falls back to the first entry when the saved language is not among the tags.
        dialog.setSingleChoiceItems(languageNames, selectedIndex ?: 0) { dialog, idx -> onLanguageSelected(languageTags, dialog, idx) }
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Applies the chosen unit and updates the two affected rows in place without rebuilding the
     * screen.
     */
    private fun onUnitSelected(dialog: DialogInterface, index: Int) {
        // Read before setUnit so the old and new values can be compared; example: previous 0 and
        // index 1 updates both labels, while choosing 0 again only closes the dialog.
        val prevUnit = AppPreferences.getWaterPrefs().unit

        UnitManager.setUnit(index)

        // Delayed transitions animate the label changes inside each row; dailyNormLabel is read
        // after setUnit so it already uses the new unit.
        if (prevUnit != index) {
            TransitionManager.beginDelayedTransition(dailyNormRow as ViewGroup)
            dailyNormRow.findViewById<TextView>(ROW_VALUE_ID).text = dailyNormLabel
            TransitionManager.beginDelayedTransition(unitsRow as ViewGroup)
            unitsRow.findViewById<TextView>(ROW_VALUE_ID).text = unitsLabel
        }

        // Dismissed on every path, including when the same unit is picked again.
        dialog.dismiss()
    }

    /**
     * Saves the tag at the picked index, then restarts the activity so the whole UI is rebuilt in
     * the new language.
     */
    private fun onLanguageSelected(languageTags: Array<String>, dialog: DialogInterface, index: Int) {
        LocaleHelper.setLanguage(requireContext(), languageTags[index])

        // makeRestartActivityTask clears the current task and starts the same component as its new
        // root; the custom animations make the restart a fade.
        requireActivity().startActivity(Intent.makeRestartActivityTask(requireActivity().intent.component))
        requireActivity().overridePendingTransition(R.anim.alpha_in, R.anim.fake_anim)
    }

    /**
     * Handles only the share picker's result: the matching request code, RESULT_OK and a non-null
     * intent are all required, otherwise nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 72672 && resultCode == Activity.RESULT_OK && data != null) {
            // The picked network comes back as a serializable extra and is cast directly to
            // SocialShareHelper.Network.
            val socialNetwork = data.getSerializableExtra(".picked_social") as SocialShareHelper.Network
            SocialShareHelper.shareAppToFb(
                    this,
                    socialNetwork,
                    getString(R.string.appUnlockText)
            ) {
                // The callback runs after sharing, and a success event is tracked only for VK and
                // FB; other networks share without an event.
                if (socialNetwork == SocialShareHelper.Network.VK) {
                    AnalyticsTracker.track(
                            "successfulSharing",
                            "shareType" to "fromSettings",
                            "provider" to "vk"
                    )
                } else if (socialNetwork == SocialShareHelper.Network.FB) {
                    AnalyticsTracker.track("successfulSharing", "shareType" to "fromSettings", "provider" to "fb")
                }
            }
        }
    }

    /**
     * Refreshes values that other activities may change while this screen is hidden; the units row
     * is not refreshed here because it is only changed through this screen's dialog.
     */
    override fun onResume() {
        super.onResume()

        // Works because both rows were created with non-blank labels, so each has a value view to
        // rewrite.
        dailyNormRow.findViewById<TextView>(ROW_VALUE_ID).text = dailyNormLabel
        notificationsRow.findViewById<TextView>(ROW_VALUE_ID).text = notificationsStatus
    }
}
