/*
 * Runs the app's main screen: bottom-navigation tabs, with a router that stacks full-screen
 * fragments above them, and the app-wide observers set up once per creation. onCreate first
 * updates launch bookkeeping in preferences and sends a fresh install to onboarding before
 * anything else is wired. On every other launch it registers back handling, tab listeners,
 * view-model loads, lifecycle-bound flow collectors, widget refresh broadcasts and the ad banner.
 * Deep links go through handleIntent, which maps the URI host to a DeepLinkAction and either
 * handles it at once or queues it in the shared pendingActions set for onResume to drain. Tabs
 * open through the tab navigator and other screens through the router, while the update checker
 * listens only between onStart and onStop.
 */
package com.cytanex.mywaterapp.ui

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cleversolutions.ads.AdSize
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.databinding.ActivityMainBinding
import com.cytanex.mywaterapp.libmodels.exceptions.NonFatalException
import com.cytanex.mywaterapp.data.entity.realm.Drinking
import com.cytanex.mywaterapp.libstrings.R.string
import com.cytanex.mywaterapp.libui.R.drawable
import com.cytanex.mywaterapp.other.AppShortcuts
import com.cytanex.mywaterapp.other.AppUpdateChecker
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.DrinksUpdateMediator
import com.cytanex.mywaterapp.other.PopupFactory
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.backstack.AppNavigator
import com.cytanex.mywaterapp.other.backstack.BackStack
import com.cytanex.mywaterapp.other.backstack.BackStackHolder
import com.cytanex.mywaterapp.other.backstack.IntegrationDetailsKey
import com.cytanex.mywaterapp.other.backstack.Screen
import com.cytanex.mywaterapp.other.backstack.TabNavigator
import com.cytanex.mywaterapp.other.backstack.TabSelectListener
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.createSizedMarginParams
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.logError
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.setTypefaceRegular
import com.cytanex.mywaterapp.other.extensions.setupWindow
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.notifications.NotificationPermissionHandler
import com.cytanex.mywaterapp.ui.activity.OnboardingActivityV2
import com.cytanex.mywaterapp.ui.base.BaseActivity
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.popup.Popup
import com.cytanex.mywaterapp.ui.popup.addDrink.AddDrinkDialog
import com.cytanex.libanalytics.Analytics.PremiumEvent.Feature
import com.cytanex.mywaterapp.ui.fragments.IntegrationDetailsFragment
import com.cytanex.mywaterapp.view.WaterBottomNavigation
import com.cytanex.mywaterapp.viewmodel.AddDrinksViewModel
import com.cytanex.mywaterapp.viewmodel.FriendsRequestsViewModel
import com.cytanex.mywaterapp.viewmodel.MainFeedViewModel
import com.cytanex.mywaterapp.viewmodel.SettingsViewModel
import com.cytanex.mywaterapp.viewmodel.StatisticsViewModel
import com.cytanex.mywaterapp.ui.activity.ReviewRequester
import com.cytanex.mywaterapp.viewmodel.weight.WeightViewModel
import com.cytanex.mywaterapp.widget.Widget2x2Circle
import com.cytanex.mywaterapp.widget.Widget3x1
import com.cytanex.mywaterapp.widget.WidgetAddDrinkProvider
import com.cytanex.mywaterapp.widget.WidgetDropProvider
import com.cytanex.mywaterapp.widget.WidgetGridProvider
import io.realm.Realm
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DateFormats
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

/**
 * Serves fragments as the holder of the full-screen back stack and as the tab selection target,
 * and receives the update checker's callbacks.
 */
class MainActivity : BaseActivity(R.layout.activity_main), BackStackHolder, TabSelectListener,
    AppUpdateChecker.UpdateCallback, ReviewRequester {

    val vb: ActivityMainBinding by viewBinding(ActivityMainBinding::bind)

    /**
     * These view models are activity-scoped: each is created on first access and kept across
     * configuration changes, so any fragment asking for an activity-scoped instance of the same
     * type gets this one.
     */
    private val statisticsViewModelDelegate: StatisticsViewModel by viewModels()
    private val friendsRequestsViewModelDelegate: FriendsRequestsViewModel by viewModels()
    private val weightViewModelDelegate: WeightViewModel by viewModels()
    private val settingsViewModelDelegate: SettingsViewModel by viewModels()
    /**
     * Built with the activity, but it only receives update events between startListening in
     * onStart and stopListening in onStop.
     */
    val eventListener = AppUpdateChecker(this, this)
    private val addDrinksViewModelDelegate: AddDrinksViewModel by viewModels()
    /**
     * Built on the first tab selection and keeps the tab fragments in content_frame.
     */
    private val navigatorLazy by lazy {
        TabNavigator(this, R.id.content_frame)
    }
    /**
     * Stacks full-screen fragments in fullscreenFragmentContainer, above the tabs; it is built on
     * first use rather than during construction.
     */
    private val screenRouterLazy by lazy {
        AppNavigator(this, R.id.fullscreenFragmentContainer)
    }
    /**
     * Pops the router's back stack unless its top screen handles back itself; when it has nothing
     * to pop, the activity finishes.
     */
    private val backPressedCallback: OnBackPressedCallback.() -> Unit = {
        if (screenRouter.isEmpty()) finish() else if (screenRouter.peek()?.onBackPressed() != true) screenRouter.popTop()
    }
    private val mainFeedViewModel: MainFeedViewModel by viewModels()

    /**
     * Read-only public view of the delegate, so other classes can reach the add-drink view model
     * without creating their own.
     */
    val addDrinksViewModel: AddDrinksViewModel get() = addDrinksViewModelDelegate

    /**
     * Also returned by getStack, so fragments and the back callback work on the same router
     * instance.
     */
    val screenRouter: BackStack get() = screenRouterLazy

    /**
     * The add-drink sheet of the ADD_DRINK tab; a saved drink updates the tabs and may open the
     * premium popup.
     */
    val dialog: AddDrinkDialog by lazy {
        // The dialog is built on first access of this property, and loadData runs once then, not
        // on each show.
        AddDrinkDialog.create(this) {
            // Refreshes the tabs before the premium check, the same two steps the add-drink event
            // flow runs in onCreate.
            drinksUpdate()
            onDrinkAdded()
        }.apply { loadData() }
    }

    /**
     * Tells the tabs that today's drinks changed, so the shown totals follow.
     */
    private val drinksUpdate = NeedUpdateReference(DrinksUpdateMediator)

    /**
     * Hands the full-screen router to fragments that reach it through BackStackHolder.
     */
    override fun getStack(): BackStack = screenRouter

    /**
     * Runs the block; a failure is logged and ends only the block, so an optional step (the
     * shortcuts, the update check where no store answers) can't take the screen down.
     */
    private fun CoroutineScope.launchSafely(block: suspend CoroutineScope.() -> Unit) = launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("MainActivity", e.message, e)
        }
    }

    /**
     * Runs the block safely in this screen's scope once the view is laid out.
     */
    private fun View.afterLayout(block: suspend CoroutineScope.() -> Unit) {
        // doOnLayout runs the block at once if the view is already laid out and no layout is
        // pending, otherwise after the next layout; on a resume the root is usually laid out, so
        // the block starts right away.
        doOnLayout { lifecycleScope.launchSafely(block) }
    }

    /**
     * Shows the premium popup once the user has logged 3 and later 8 drinks.
     * Returns true if the popup was opened.
     */
    fun maybeShowPremiumPopup(): Boolean {
        var shown = false
        // This outer check skips opening Realm when the user is premium or both popup flags are
        // already set.
        if (!PremiumManager.isPremium() && (!AppPreferences.getWaterPrefs().prefs.getBoolean("mywater_premium_popup_after_3_drinks", false)
                || !AppPreferences.getWaterPrefs().prefs.getBoolean("mywater_premium_popup_after_8_drinks", false))
        ) {
            val realm = Realm.getDefaultInstance()
            // use closes the Realm instance after counting all stored Drinking records.
            val drinksCount = realm.use { it.where(Drinking::class.java).count() }
            // For example, with no flags set and 5 drinks the first clause holds and the popup
            // gets 5; with only the 3-drink flag set and 5 drinks the second clause needs at least
            // 8, so nothing opens.
            if (!AppPreferences.getWaterPrefs().prefs.getBoolean("mywater_premium_popup_after_3_drinks", false) && drinksCount >= 3L
                || !AppPreferences.getWaterPrefs().prefs.getBoolean("mywater_premium_popup_after_8_drinks", false) && drinksCount >= 8L
            ) {
                // The count goes to the screen as an Int, with no target fragment and request code
                // -1.
                openScreen(Screen.PremiumPopupScreen(drinksCount.toInt()), null, -1)
                shown = true
            }
        }
        return shown
    }

    override fun openScreen(screen: Screen<*>, target: BaseFragment?, requestCode: Int) {
        when (screen) {
            // Only the selected tab stays visible; an already attached tab is shown again, keeping
            // its state, and a new instance is created only the first time.
            is Screen.Tab<*> -> navigatorLazy.selectTab(screen)

            // The integration screen is matched by equality with its shared key instance and gets
            // its integration in the ".integration" argument.
            IntegrationDetailsKey.instance -> screenRouter.replaceKey(
                screen,
                bundleOf(".integration" to IntegrationDetailsFragment.Integration.Fitbit),
                target,
                requestCode
            )

            else -> screenRouter.replaceKey(screen, null, target, requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This bookkeeping runs on every creation, including recreation after a configuration
        // change and the first launch that is sent on to onboarding; for example a stored
        // START_COUNTER of 4 becomes 5.
        val currentDate = LocalDateTime.now().format(DateFormats.DATE_TIME)
        AppPreferences.getWaterPrefs().prefs.edit().putString("LAST_LAUNCH_DATE", currentDate).apply()
        val counterPreferences = AppPreferences.getWaterPrefs()
        val startCounter = counterPreferences.prefs.getInt("START_COUNTER", 0) + 1
        counterPreferences.prefs.edit().putInt("START_COUNTER", startCounter).apply()
        // Fills in the converted value from the source value once: only when a source value exists
        // and nothing has been converted yet.
        if (AppPreferences.getWaterPrefs().getSourceValue() != 0f && AppPreferences.getWaterPrefs().getConvertedValue() == 0f) {
            AppPreferences.getWaterPrefs().setConvertedValue(ValueConverter.convert(AppPreferences.getWaterPrefs().getSourceValue()))
        }
        // When the stored build code equals the checked value, the converted value is recomputed
        // even if it is already set; a different code is written at the end of onCreate, so later
        // launches that got that far skip this.
        if (AppPreferences.getWaterPrefs().prefs.getInt("last_build_version_code", 0) == 73) {
            AppPreferences.getWaterPrefs().setConvertedValue(ValueConverter.convert(AppPreferences.getWaterPrefs().getSourceValue()))
        }
        val isFirstLaunch: Boolean
        if (AppPreferences.getWaterPrefs().hasFirstLaunchDate()) {
            val firstLaunchDate = AppPreferences.getWaterPrefs().prefs.getString("FIRST_LAUNCH_DATE", "")!!
            // Re-saves a first launch date that was stored with non-ASCII digits
            if (!firstLaunchDate.isBlank() && firstLaunchDate.contains('\u0662')) {
                // A parse failure yields null, and the date then falls back to the current
                // instant, so the stored first-launch date becomes today.
                val date = runCatching {
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(firstLaunchDate)
                }.getOrNull()
                val instant = date?.toInstant() ?: Instant.now()
                // Re-formats with DateFormats.DATE, the same formatter used when the date is first
                // written below.
                val normalizedDate = instant.atZone(ZoneId.systemDefault()).toLocalDate().format(DateFormats.DATE)
                AppPreferences.getWaterPrefs().prefs.edit().putString("FIRST_LAUNCH_DATE", normalizedDate).apply()
            }
            isFirstLaunch = false
        } else {
            // A new install stores both the date string and the epoch milliseconds of the first
            // launch.
            AppPreferences.getWaterPrefs().prefs.edit()
                .putString("FIRST_LAUNCH_DATE", LocalDate.now().format(DateFormats.DATE)).apply()
            val launchPreferences = AppPreferences.getWaterPrefs()
            launchPreferences.prefs.edit().putLong("FIRST_LAUNCH_DATE_MILLS", System.currentTimeMillis()).apply()
            isFirstLaunch = true
        }

        // The splash must be installed before super.onCreate. On later launches it stays until the
        // activity is resumed; on a first launch it is released at once, because the activity
        // finishes in favour of onboarding.
        installSplashScreen().setKeepOnScreenCondition {
            !isFirstLaunch && !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }

        super.onCreate(savedInstanceState)

        setupWindow(this)

        // Returns before any callback, observer or view setup, so none of the wiring below exists
        // for an activity that finishes here.
        if (isFirstLaunch) {
            startActivityWithParams<OnboardingActivityV2>()
            finish()

            return
        }

        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressed = backPressedCallback)

        vb.fullscreenFragmentContainer.setInsetsListener { _, insets, _ -> insets }

        val tabHandler = NavigationTabHandler(this)
        // The handler's result says whether the tab actually changed, and the banner is updated
        // only then.
        vb.bottomNavigation.setListeners(
            { tab -> tabHandler(tab).also { selected -> if (selected) updateBannerForTab(tab) } },
            TabReselectLogger,
            null
        )
        vb.bottomNavigation.setTab(WaterBottomNavigation.Tab.MY_WATER)
        // The bottom tabs follow the app style the user picks.
        lifecycleScope.launch { AppStyleCollector(this@MainActivity).run() }

        lifecycleScope.launch {
            statisticsViewModelDelegate.load()
        }
        // Keeps the banner matching the active tab whenever full-screen fragments are pushed or
        // popped.
        supportFragmentManager.addOnBackStackChangedListener {
            updateBannerForTab(vb.bottomNavigation.activeTab)
        }
        // Runs only while the stored shortcut version is below 3; the new version is stored right
        // after the launch, before the update finishes.
        if (AppPreferences.getWaterPrefs().prefs.getInt("shortcuts_version", 0) < 3) {
            lifecycleScope.launchSafely {
                AppShortcuts.updateShortcuts(this@MainActivity)
            }
            AppPreferences.getWaterPrefs().shortcutsVersion = 3
        }

        // Deferred because the screen is still being built: the action is queued and handled in
        // onResume.
        intent?.let { handleIntent(it, deferred = true) }

        lifecycleScope.launchWhenCreated {
            PremiumManager.restorePurchases()
        }
        // Each change of the app state while the activity is at least STARTED reruns the startup
        // tasks; onStart also runs them.
        MWApplication.appStateLazy.value.changes
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { MWApplication.requireInstance().runStartupTasks() }
            .launchIn(lifecycleScope)
        // Badge updates are collected only while resumed; flowWithLifecycle restarts collection
        // each time the activity is resumed again.
        friendsRequestsViewModelDelegate.requestsState.asFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .onEach { requests -> vb.bottomNavigation.setFriendsBadge(requests) }
            .launchIn(lifecycleScope)
        NotificationPermissionHandler.events
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { event -> settingsViewModelDelegate.onReminderEvent(event) }
            .launchIn(lifecycleScope)
        // Drinks added through the view model refresh the tabs and run the premium check, the same
        // as the dialog's callback.
        addDrinksViewModel.eventFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { drinksUpdate(); onDrinkAdded() }
            .launchIn(lifecycleScope)
        // A change in premium state re-evaluates the banner, so it hides as soon as the user turns
        // premium.
        PremiumManager.premiumFlow
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { updateBannerForTab(vb.bottomNavigation.activeTab) }
            .launchIn(lifecycleScope)

        // The first update check waits for the first layout of the root; onResume asks again on
        // each resume.
        vb.root.afterLayout {
            eventListener.checkForUpdate()
        }

        // Creates the weight view model early
        weightViewModelDelegate
        // Syncs the weight data in the background, tied to the activity's lifetime.
        lifecycleScope.launch {
            weightViewModelDelegate.sync()
        }

        // Each of the five widget providers gets its own explicit broadcast with the same update
        // action, so every widget type refreshes its contents on each creation.
        val gridWidgetIntent = Intent(this, WidgetGridProvider::class.java)
        gridWidgetIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
        sendBroadcast(gridWidgetIntent)
        val addDrinkWidgetIntent = Intent(this, WidgetAddDrinkProvider::class.java)
        addDrinkWidgetIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
        sendBroadcast(addDrinkWidgetIntent)
        val dropWidgetIntent = Intent(this, WidgetDropProvider::class.java)
        dropWidgetIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
        sendBroadcast(dropWidgetIntent)
        val widget3x1Intent = Intent(this, Widget3x1::class.java)
        widget3x1Intent.action = "com.cytanex.mywaterapp.update_all_widgets"
        sendBroadcast(widget3x1Intent)
        val circleWidgetIntent = Intent(this, Widget2x2Circle::class.java)
        circleWidgetIntent.action = "com.cytanex.mywaterapp.update_all_widgets"
        sendBroadcast(circleWidgetIntent)

        lifecycleScope.launch {
            NotificationPermissionHandler.refresh()
        }
        lifecycleScope.launch {
            addDrinksViewModel.loadInitialData(this@MainActivity)
        }

        // The banner loads ads on its own once it has a manager; updateBannerForTab then decides
        // whether it is visible.
        vb.casBannerView.setSize(AdSize.BANNER)
        vb.casBannerView.setAutoloadEnabled(true)
        vb.casBannerView.setManager(AdsProvider.manager())

        updateBannerForTab(vb.bottomNavigation.activeTab)
        // Preloads an interstitial for later use, unless the user is premium.
        loadInterstitialAd()

        try {
            // The value read here is discarded; the next line stores the current build code that
            // the check near the start of onCreate compares against.
            AppPreferences.getWaterPrefs().prefs.getInt("last_build_version_code", 0)
            AppPreferences.getWaterPrefs().prefs.edit().putInt("last_build_version_code", 102).apply()
        } catch (e: Throwable) {
            logError(e, "MainActivity")
        }

        // Reloads the feed with an empty list and false for the last argument.
        mainFeedViewModel.reloadFeedData(this, emptyList<Any>(), false)

        settingsViewModelDelegate.updateSettings(this, null)
    }

    private fun onDrinkAdded() {
        maybeShowPremiumPopup()
    }

    /**
     * setIntent makes later getIntent calls return this newest intent; its action runs at once,
     * since the screen is already built.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        setIntent(intent)

        handleIntent(intent, deferred = false)
    }

    override fun onResume() {
        super.onResume()

        vb.root.afterLayout {
            eventListener.checkForUpdate()
        }

        // Runs the actions queued by deferred intents; clearing afterwards keeps each from running
        // again on the next resume. Being a set, the same action queued twice is kept once.
        pendingActions.forEach(::handleAction)
        pendingActions.clear()

        lifecycleScope.launch {
            friendsRequestsViewModelDelegate.loadRequests()
        }

        // Opens the add-drink screen once, only when the custom-drinks popup is wanted and has not
        // yet been shown.
        if (AppPreferences.getWaterPrefs().prefs.getBoolean("popup_custom_drinks_should_show", false)
            && !AppPreferences.getWaterPrefs().prefs.getBoolean("popup_custom_drinks_was_showed", false)
        ) {
            try {
                lifecycleScope.launch {
                    // Waits a second after resuming; lifecycleScope cancels this only when the
                    // activity is destroyed. The shown flag is stored after the screen opens.
                    delay(1000)
                    openScreen(Screen.AddDrinkScreen(), null, -1)
                    AppPreferences.getWaterPrefs().prefs.edit().putBoolean("popup_custom_drinks_was_showed", true).apply()
                }
            } catch (t: Throwable) {
                logError(NonFatalException("MainActivity#onResume", t))
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Registers the in-app update listener with the update manager
        eventListener.startListening()

        // Also runs on each start, besides the app-state collector set up in onCreate.
        MWApplication.requireInstance().runStartupTasks()

        // From Android 12 the exact-alarm permission can be withdrawn; when it is missing, the
        // ENABLED preference is cleared and the permission handler is told.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager =
                MWApplication.appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                AppPreferences.getWaterPrefs().prefs.edit().putBoolean("ENABLED", false).apply()
                NotificationPermissionHandler.onPermissionsRevoked()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Pairs with startListening in onStart, so update events are not delivered while the
        // activity is stopped.
        eventListener.stopListening()
    }

    /**
     * Switches the bottom navigation to the tab, as if the user tapped it.
     */
    override fun onTabSelected(tab: WaterBottomNavigation.Tab) {
        // Goes through the same tab listener as a tap, so the banner is updated too.
        vb.bottomNavigation.setTab(tab)
    }

    override fun onUpdateAvailable(updateInfo: AppUpdateInfo) {
        // The update flow starts only after the user confirms, using the same update info.
        PopupFactory.showUpdatePopup(this) { eventListener.startUpdateFlow(updateInfo) }
    }

    override fun onUpdateDownloaded() {
        // The install popup finishes the downloaded update through the checker.
        PopupFactory.showInstallPopup(this, eventListener::completeInstall)
    }

    /**
     * Premium users never see the banner; others see it only on the STATISTICS and MY_WATER tabs.
     * For example, any other tab, or a null tab, hides it.
     */
    fun updateBannerForTab(tab: WaterBottomNavigation.Tab?): Unit = with(vb) {
        if (PremiumManager.isPremium()) {
            casBannerView.hide()
        } else {
            val supportsBanners = tab == WaterBottomNavigation.Tab.STATISTICS || tab == WaterBottomNavigation.Tab.MY_WATER

            if (supportsBanners) casBannerView.show() else casBannerView.hide()
        }
    }

    fun loadInterstitialAd() {
        // Premium users skip loading, so no interstitial is fetched for them.
        if (PremiumManager.isPremium()) return

        AdsProvider.manager().loadInterstitial()
    }

    fun handleAction(action: DeepLinkAction) {
        // Each action opens a screen without a target fragment and with request code -1, except
        // Statistics, which switches tabs, and None, which does nothing.
        when (action) {
            DeepLinkAction.AddDrink -> openScreen(Screen.AddDrinkScreen(), null, -1)
            DeepLinkAction.Premium -> openScreen(Screen.PremiumScreen(Feature.Settings), null, -1)
            is DeepLinkAction.Fitbit -> {
                // The redirect is passed on only when the integration details fragment is on the
                // router's stack; otherwise the action is dropped.
                val fragment = screenRouter.getFragment<IntegrationDetailsFragment>(IntegrationDetailsKey.instance)
                if (fragment != null) {
                    MWApplication.requireFitbitAuth().handleRedirect(fragment, action.intent)
                }
            }
            DeepLinkAction.Achievements -> openScreen(Screen.AchievementsScreen, null, -1)
            DeepLinkAction.Statistics -> vb.bottomNavigation.setTab(WaterBottomNavigation.Tab.STATISTICS)
            DeepLinkAction.Sale -> openScreen(Screen.SaleScreen(true), null, -1)
            DeepLinkAction.None -> {}
        }
    }

    /**
     * Resolves a deep link from [intent]; a deferred action is handled on the next resume.
     */
    fun handleIntent(intent: Intent, deferred: Boolean) {
        // Only ACTION_VIEW intents whose scheme is mywaterapp produce an action, and only the host
        // is read: the path and query are ignored. For example host statistics gives Statistics,
        // and an unknown host gives None.
        var action: DeepLinkAction = DeepLinkAction.None

        if (intent.action == Intent.ACTION_VIEW) {
            val uri = intent.data

            if (uri != null && uri.scheme == "mywaterapp") {
                val target = when (uri.host) {
                    "add_drink" -> DeepLinkTarget.AddDrink
                    "show_premium_screen" -> DeepLinkTarget.Premium
                    "fitbit" -> DeepLinkTarget.Fitbit
                    "achievements" -> DeepLinkTarget.Achievements
                    "statistics" -> DeepLinkTarget.Statistics
                    "newyearsale2023deep" -> DeepLinkTarget.Sale
                    else -> DeepLinkTarget.Unknown
                }
                // Maps the parsed target to its action; Fitbit keeps the whole intent so the
                // redirect can be passed on later.
                action = when (target) {
                    DeepLinkTarget.AddDrink -> DeepLinkAction.AddDrink
                    DeepLinkTarget.Premium -> DeepLinkAction.Premium
                    DeepLinkTarget.Fitbit -> DeepLinkAction.Fitbit(intent)
                    DeepLinkTarget.Achievements -> DeepLinkAction.Achievements
                    DeepLinkTarget.Statistics -> DeepLinkAction.Statistics
                    DeepLinkTarget.Sale -> DeepLinkAction.Sale
                    DeepLinkTarget.Unknown -> DeepLinkAction.None
                }
            }
        }

        // Even None is queued when deferred; handling it later does nothing.
        if (!deferred) {
            handleAction(action)
        } else {
            pendingActions.add(action)
        }
    }

    /**
     * Builds the downloaded-update sheet in code: an app icon, a title and an install button,
     * stacked and centred in a vertical LinearLayout.
     */
    fun showUpdateBottomSheet() {
        val onInstall = eventListener::completeInstall
        val dialog = Popup(this)

        val sheetContainer = LinearLayout(this)
        sheetContainer.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, -2)
        sheetContainer.orientation = LinearLayout.VERTICAL
        sheetContainer.gravity = Gravity.CENTER_HORIZONTAL
        sheetContainer.setBackgroundResource(drawable.ic_bottom_sheet_bg)
        // Sizes come from dpToPx, so the padding scales with screen density.
        sheetContainer.setPadding(dpToPx(24), dpToPx(32), dpToPx(24), dpToPx(24))
        sheetContainer.applyInsetsPadding()

        val iconSize = dpToPx(64)
        val headerParams = ViewGroup.MarginLayoutParams(iconSize, iconSize)
        val header = ImageView(sheetContainer.context)
        header.setImageResource(drawable.ic_mywater_60)
        sheetContainer.addView(header, headerParams)

        val titleParams = createSizedMarginParams(width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT, topMargin = dpToPx(24), bottomMargin = dpToPx(32))
        val title = TextView(sheetContainer.context)
        title.setPadding(title.paddingLeft, dpToPx(4), title.paddingRight, dpToPx(4))
        title.gravity = Gravity.CENTER_HORIZONTAL
        title.setTextColor(-11422229)
        title.setTypefaceRegular()
        title.setTextSize(24f)
        title.setIncludeFontPadding(false)
        title.setText(string.updateDownloaded)
        sheetContainer.addView(title, titleParams)

        val buttonParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(48), 0f)
        val actionButton = Button(sheetContainer.context)
        actionButton.setPadding(actionButton.paddingLeft, dpToPx(5), actionButton.paddingRight, dpToPx(5))
        actionButton.setBackgroundResource(drawable.accent_button_big_selector)
        actionButton.gravity = Gravity.CENTER
        actionButton.setStateListAnimator(null)
        actionButton.setAllCaps(true)
        actionButton.setTextColor(-1)
        actionButton.setTypefaceRegular()
        actionButton.setTextSize(14f)
        actionButton.setIncludeFontPadding(false)
        actionButton.setText(string.install)
        // Install completes the update and then closes the sheet.
        actionButton.setThrottledClickListener {
            onInstall()
            dialog.dismiss()
        }
        sheetContainer.addView(actionButton, buttonParams)

        dialog.setContentView(sheetContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, -2))
        // A tap outside the sheet does not close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every MainActivity instance for the life of
         * the process: deferred intents fill it and onResume drains it.
         */
        private val pendingActions = mutableSetOf<DeepLinkAction>()

        /**
         * Set by the language setting once the user picks another language.
         */
        @JvmField
        var localeChanged = false

        /**
         * The layout of the banner places on the older screens (their ad containers and the space
         * kept for them); null while no banner has been laid out.
         */
        @JvmField
        var adLayoutParams: ViewGroup.LayoutParams? = null

        @JvmField
        var bannerLayoutParams: ViewGroup.LayoutParams? = null
    }
}
