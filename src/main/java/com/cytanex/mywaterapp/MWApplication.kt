/*
 * Sets up process-wide state when the app process starts. It stores the Application, a main-thread
 * Handler, the locale number format and the 24-hour flag in companion fields that Java code reads
 * through @JvmStatic accessors. It gives Realm a default configuration with schema version 2, a
 * migration and initial data, then starts the purchase, analytics, push and VK SDKs and sets the
 * remote config fetch interval. Work queued in AppTasksStarter, such as notification channels and
 * Fitbit auth, runs from ServiceStarterCallback when AppForegroundTracker reports the foreground,
 * and that callback also starts the two sync services. The companion lateinit fields throw if they
 * are read before onCreate assigns them.
 */
package com.cytanex.mywaterapp

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.format.DateFormat
import com.amplitude.api.Amplitude
import com.caltalia.sdk.Caltalia
import com.velsavo.fitbitauth.Scope
import com.velsavo.fitbitauth.FitbitAuthManager
import com.velsavo.fitbitauth.data.AuthorizationConfiguration
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.onesignal.OneSignal
import com.cytanex.mywaterapp.data.DBMigration
import com.cytanex.mywaterapp.data.container.creators.InitialDataFiller
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AppForegroundTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.AppTasksStarter
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.isServiceRunning
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.service.sync.UpdateService
import com.vk.sdk.VKSdk
import io.realm.Realm
import io.realm.RealmConfiguration
import java.text.NumberFormat
import java.util.Locale

class MWApplication : Application() {

    /**
     * Filled in onCreate and drained by runStartupTasks.
     */
    private val startupTasks: AppTasksStarter = AppTasksStarter()
    private val serviceStarter = ServiceStarterCallback()

    override fun onCreate() {
        super.onCreate()

        instance = this
        // Bound to the main looper, so work posted through mainHandler runs on the UI thread.
        mainHandler = Handler(applicationContext.mainLooper)
        appContext = this
        // Read only here, so a later change to the system 24-hour setting shows up only after the
        // process restarts.
        is24Hour = DateFormat.is24HourFormat(this)
        // The locale is captured once, at startup.
        numberFormat = NumberFormat.getInstance(Locale.getDefault())

        // Realm.init must come before building the configuration. With schemaVersion 2, older
        // database files go through DBMigration, and InitialDataFiller is used when the file is
        // first created.
        Realm.init(this)
        val builder = RealmConfiguration.Builder()
        builder.schemaVersion(2)
        builder.migration(DBMigration)
        builder.initialData(InitialDataFiller)
        Realm.setDefaultConfiguration(builder.build())

        Caltalia.start(this, "YOUR_CALTALIA_API_KEY")
        val premiumManager = PremiumManager
        // Hands fetched product data to PremiumManager.setPremiumData.
        Caltalia.productsFetchCallback(premiumManager::setPremiumData)
        premiumManager.listenToCaltalia()

        // The flag is set straight after syncPurchases is called, so only the first launch with
        // the flag unset triggers the sync.
        if (!AppPreferences.getWaterPrefs().isPurchasesSynced()) {
            Caltalia.syncPurchases()
            AppPreferences.getWaterPrefs().markPurchasesSynced()
        }
        val amplitude = Amplitude.getInstance()
        // Uses the Caltalia user id, so Caltalia.start must run before this line.
        amplitude.initialize(this, "YOUR_AMPLITUDE_API_KEY", Caltalia.userId())
        amplitude.enableForegroundTracking(this)
        OpenUdid.initialize(this)

        // serviceStarter is called on every move to the foreground, not only the first.
        AppForegroundTracker(this).addListener(serviceStarter)
        // Queued tasks run once, on the first move to the foreground, before the services start;
        // until then requireFitbitAuth throws because fitbitAuth is unset.
        startupTasks.enqueue(NotificationChannelInitializer)
        startupTasks.enqueue(Runnable { initFitbit(this) })
        OneSignal.initWithContext(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        VKSdk.initialize(applicationContext)

        // Remote config fetch interval
        val remoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // 3600 s is one hour; fetches inside that window return cached values.
            minimumFetchIntervalInSeconds = 3600
        }
        // Only applies the settings; no fetch is started here.
        remoteConfig.setConfigSettingsAsync(configSettings)
    }

    override fun onTerminate() {
        super.onTerminate()
        Realm.getDefaultInstance().close()
    }

    /**
     * Public, so code outside this class can drain the queue; ServiceStarterCallback calls it on
     * every foreground transition.
     */
    fun runStartupTasks() {
        startupTasks.runQueued()
    }

    private inner class ServiceStarterCallback : AppForegroundTracker.Listener {
        override fun onForeground() {
            runStartupTasks()
            // Each service is started only when it is not already running, so repeated foreground
            // transitions send no extra start intents.
            if (!isServiceRunning(SyncDrinksService::class.java))
                startService(Intent(this@MWApplication, SyncDrinksService::class.java))
            if (!isServiceRunning(UpdateService::class.java))
                startService(Intent(this@MWApplication, UpdateService::class.java))
        }

        override fun onBackground() {

        }
    }

    companion object Accessors {
        const val DEFAULT_VALUE = 0


        /**
         * Assigned in onCreate and exposed only through requireInstance.
         */
        private lateinit var instance: MWApplication

        /**
         * The private setter leaves onCreate as the only writer.
         */
        @JvmStatic
        lateinit var appContext: Context
            private set

        @JvmStatic
        lateinit var mainHandler: Handler
            private set

        @JvmStatic
        lateinit var numberFormat: NumberFormat
            private set

        /**
         * Stays true until onCreate reads the system setting.
         */
        private var is24Hour = true

        /**
         * The app's foreground state; the tracker is created in onCreate.
         */
        @JvmStatic
        val appStateLazy: Lazy<AppForegroundTracker> = lazy { AppForegroundTracker.instance!! }

        /**
         * Assigned only by initFitbit, which runs as a queued startup task.
         */
        private lateinit var fitbitAuth: FitbitAuthManager


        @JvmStatic
        fun requireInstance(): MWApplication {
            return instance
        }

        @JvmStatic
        fun requireFitbitAuth(): FitbitAuthManager {
            return fitbitAuth
        }

        @JvmStatic
        fun is24HourFormat(): Boolean {
            return is24Hour
        }

        /**
         * Builds the Fitbit configuration from the client credentials, the redirect URI, the
         * nutrition and profile scopes and a one-week expiry, plus an optional server override.
         */
        private fun initFitbit(app: MWApplication) {
            //Init fitbit AUTH
            val context = app.applicationContext
            val configBuilder = AuthorizationConfiguration.Builder()
            configBuilder.setCredentials("YOUR_FITBIT_CLIENT_ID", "YOUR_FITBIT_CLIENT_SECRET", "MyWaterApp://fitbit")
            configBuilder.addRequiredScopes(Scope.nutrition, Scope.profile)
            configBuilder.setExpiresIn(AuthorizationConfiguration.ExpiresIn.WEEK)
            // The setting points sign-in and tokens at another server than Fitbit's, e.g. a local one.
            context.getSharedPreferences("fitbit_settings", Context.MODE_PRIVATE)
                .getString("fitbit_endpoint", null)?.let { configBuilder.setServer(it) }
            val configuration = configBuilder.build()
            fitbitAuth = FitbitAuthManager(context, configuration)
        }
    }
}
