/*
 * Shows the daily water-intake screen. It reads drink entries from Realm, turns them into a
 * percent and texts, and animates a wave view up to that level, recoloring views by level through
 * applyProgressTheme. An accelerometer listener stores a tilt value, and a self-rescheduling
 * main-thread task animates the wave's rotation toward that tilt. onViewCreated wires the views,
 * buttons, event subscriptions and analytics id. onResume and un-hiding restart progress and
 * banner updates, while onPause and hiding unregister the sensor and cancel the wave animation.
 * onDestroyView stops the tilt loop, closes Realm and drops the EventBus observers.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.transition.Transition
import by.kirich1409.viewbindingdelegate.viewBinding
import com.amplitude.api.Amplitude
import com.facebook.CallbackManager
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.WaterWaveAnimator
import com.cytanex.mywaterapp.data.container.AchievementContainer
import com.cytanex.mywaterapp.data.container.DrinkingContainer
import com.cytanex.mywaterapp.databinding.FragmentMainPageBinding
import com.cytanex.mywaterapp.openudid.OpenUdid
import com.cytanex.mywaterapp.other.AchievementHelper
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.DrinkTextFormatter
import com.cytanex.mywaterapp.other.DrinksUpdateMediator
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.ViewsHelper
import com.cytanex.mywaterapp.other.backstack.selectTab
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.closeRealm
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.other.extensions.getFragmentColor
import com.cytanex.mywaterapp.other.extensions.hide
import com.cytanex.mywaterapp.other.extensions.setThrottledClickListener
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setTextColorInt
import com.cytanex.mywaterapp.other.extensions.setTextRes
import com.cytanex.mywaterapp.other.extensions.setVisibilityAnimated
import com.cytanex.mywaterapp.other.extensions.show
import com.cytanex.mywaterapp.other.extensions.startActivityWithParams
import com.cytanex.mywaterapp.other.extensions.withHardwareLayer
import com.cytanex.mywaterapp.other.sharing.FacebookShareHelper
import com.cytanex.mywaterapp.other.sharing.shareToInstagram
import com.cytanex.mywaterapp.other.sharing.VkShareUtil
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.ui.popup.PopupRate
import com.cytanex.mywaterapp.view.WaterBottomNavigation
import com.cytanex.mywaterapp.view.WaveView
import com.vk.sdk.VKAccessToken
import com.vk.sdk.VKCallback
import com.vk.sdk.VKSdk
import com.vk.sdk.api.VKError
import dev.chrisbanes.insetter.applySystemWindowInsetsToPadding
import io.realm.Realm
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.google.android.gms.ads.AdRequest
import androidx.transition.TransitionManager

class MainPageFragment : BaseFragment(R.layout.fragment_main_page), EventBus.Subscriber {
    // All UI views are accessed via ViewBinding
    private val viewBindingDelegate by viewBinding(FragmentMainPageBinding::bind)
    internal val binding: FragmentMainPageBinding get() = viewBindingDelegate

    // Realm database for local entries
    private val realm: Realm by fragmentProvider()

    // Sensor values used to tilt the water wave
    private var waveTilt: Float = 0f
    /**
     * Output buffer of 16 floats (a 4x4 matrix) for SensorManager.getRotationMatrix, allocated
     * once and refilled on every sensor event.
     */
    private val rotationMatrix = FloatArray(16)
    private val geomagnetic = FloatArray(3)
    /**
     * One listener instance is shared by all five buttons; handleButtonClick tells them apart by
     * view id.
     */
    private val clickListener = View.OnClickListener(::handleButtonClick)
    private lateinit var achievements: AchievementContainer
    private lateinit var waveHelper: WaterWaveAnimator
    /**
     * Last percent computed by updateDrinkProgress; it picks the title phrase and the wave level,
     * and can be 100 or more.
     */
    private var percent = 0
    private var drunkVolumes = DrinkingContainer.DrunkVolumes.EMPTY
    private val callbackManager by lazyNone { CallbackManager.Factory.create() }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Created on the first updateTask tick that finds the wave laid out. It is then reused: each
     * tick resets its start and end values and restarts it, so with a 700 ms duration and 40 ms
     * ticks it keeps easing from the current rotation toward the latest waveTilt.
     */
    private val waveRotationAnimator: ValueAnimator by lazyNone {
        ValueAnimator.ofFloat(binding.waveView.rotation, waveTilt).apply {
            duration = 700L
            interpolator = DecelerateInterpolator()
            addUpdateListener(WaveRotationListener(this@MainPageFragment))
            withHardwareLayer(binding.waveView)
        }
    }
    /**
     * Ticks every 40 ms on the main looper and reschedules itself unconditionally, so it runs from
     * onViewCreated until onDestroyView removes it. The layout check keeps rotation from being
     * animated before the wave has a size.
     */
    private val updateTask: Runnable = Runnable {
        if (binding.waveView.isLaidOut && !binding.waveView.isLayoutRequested) {
            waveRotationAnimator.apply {
                setFloatValues(binding.waveView.rotation, waveTilt)
                start()
            }
        }
        handler.postDelayed(updateTask, 10 * 4L)
    }

    // SensorManager: used for wave tilt animation when device moves
    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            // Copies the readings, since the framework may reuse the event's array between
            // callbacks.
            val values = event.values.clone()
            SensorManager.getRotationMatrix(rotationMatrix, null, values, geomagnetic)
            // values[0] is acceleration along the device X axis; times 10 it becomes degrees of
            // view rotation, clamped to ±30, e.g. 2.5 gives 25 and 4.0 gives 40, clamped to 30.
            val rotationX = values[0]
            var newTilt = rotationX * 10
            newTilt = newTilt.coerceIn(-30f, 30f)
            waveTilt = newTilt
        }
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) { }
    }

    /**
     * Refresh drink progress, update percent, sensor logic, and UI elements.
     */
    fun updateDrinkProgress() {
        // A fresh container is built from the fragment's Realm on each call, so the volumes
        // reflect the database at call time; this runs from onViewCreated, resume, un-hide and
        // event 1.
        val container = DrinkingContainer(realm)
        drunkVolumes = DrinkingContainer.getDrunkVolumes(container.list)
        this.percent = DrinkTextFormatter.getPositivePercent(drunkVolumes)
        binding.tvMainPercents.text = "$percent%"
        binding.tvMainDrunkValue.text = DrinkTextFormatter.formatVolumes(requireContext(), drunkVolumes, false)
        binding.tvMainTitle.text = DrinkTextFormatter.getRandomPhrase(requireContext(), this.percent)
        // At 100% or more the random phrase just set is replaced by a gender-specific achievement
        // string. The sharing group is toggled only when its visibility actually changes, so a
        // transition is started only on a real change.
        if (this.percent >= 100) {
            binding.tvMainTitle.setTextRes(
                if (gender == getString(R.string.gender_female)) R.string.norm_achieved_female
                else R.string.norm_achieved_male
            )
            if (!binding.clSharingGroup.isVisible) {
                TransitionManager.beginDelayedTransition(binding.root)
                binding.clSharingGroup.show()
            }
        } else if (binding.clSharingGroup.isVisible) {
            TransitionManager.beginDelayedTransition(binding.root)
            binding.clSharingGroup.hide()
        }
        val packageManager: PackageManager = requireContext().packageManager
        // The listener is registered on every refresh, not only on resume; stopSensorAndWave is
        // the matching unregister and uses the same feature check.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).registerListener(
                sensorListener,
                (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME
            )
        }
        // Percent becomes a ratio, e.g. 80 gives 0.8. At or above full it is lifted by 0.5 (100
        // gives 1.5, 120 gives 1.7), pushing the wave past the top.
        val percentFloat = percent.toFloat() / 100
        waveHelper.animateToLevel(
            if (percentFloat >= 1f) (percentFloat + 0.5f) else percentFloat
        )
    }

    /**
     * Stops all sensors and wave animation (for lifecycle and navigation).
     */
    private fun stopSensorAndWave() {
        val packageManager: PackageManager = requireContext().packageManager
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
            (requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager).unregisterListener(sensorListener)
        }
        waveHelper.cancelAnimation()
    }

    /**
     * For non-premium users the banner update waits 1 s in lifecycleScope, so it is dropped if the
     * lifecycle ends first; premium users get it at once. Progress is refreshed immediately either
     * way.
     */
    private fun startRefreshLoop() {
        if (!PremiumManager.isPremium()) {
            lifecycleScope.launch {
                delay(1000)
                updateBannerVisibility()
            }
        } else updateBannerVisibility()
        updateDrinkProgress()
    }

    private fun updateBannerVisibility() {
        binding.bannerView.setVisibilityAnimated(
            !PremiumManager.isPremium()
        )
    }

    /**
     * Read from preferences on every access and compared against the localized gender strings, so
     * a language change alters the comparison.
     */
    private val gender: String get() = AppPreferences.getWaterPrefs().gender

    /**
     * Fragment lifecycle: Fragment binding and drink progress setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvMainTitle.applySystemWindowInsetsToPadding(top = true)
        // Wave colors are applied immediately only if the view is already laid out and no layout
        // is pending; otherwise a layout-change listener applies them later.
        if (binding.waveView.isLaidOut && !binding.waveView.isLayoutRequested) {
            binding.waveView.setWaveColor(
                getFragmentColor(R.color.orange),
                getFragmentColor(R.color.pastel_blue)
            )
        } else {
            binding.waveView.addOnLayoutChangeListener(WaveLayoutListener(binding.waveView, this))
        }
        // The wave starts empty and square; updateDrinkProgress then animates it up to the real
        // level.
        binding.waveView.waterLevelRatio = 0f
        binding.waveView.setBorder(0, 0)
        binding.waveView.shapeType = WaveView.ShapeType.SQUARE
        waveHelper = WaterWaveAnimator(binding.waveView, 0.005f, 0.007f)
        waveHelper.setLevelListener(WaterLevelFunctionReference(this))
        // Ripple backgrounds for the buttons
        binding.btnAddDrink.background = RippleDrawable(
            ColorStateList.valueOf(0x14000000),
            ViewsHelper.RoundedButtonBackground(
                dpToPx(25),
                ViewsHelper.RoundedButtonBackground.Style.Accent
            ),
            null
        )
        // The add-drink ripple above must keep a RoundedButtonBackground as layer 0, because
        // applyProgressTheme casts it back to restyle it. The three share buttons get 6 dp white
        // rounded backgrounds instead.
        binding.btnShareVk.background = RippleDrawable(
            ColorStateList.valueOf(0x14000000),
            ViewsHelper.RoundedButtonBackground(
                dpToPx(6),
                ViewsHelper.RoundedButtonBackground.Style.White
            ),
            null
        )
        binding.btnShareFb.background = RippleDrawable(
            ColorStateList.valueOf(0x14000000),
            ViewsHelper.RoundedButtonBackground(
                dpToPx(6),
                ViewsHelper.RoundedButtonBackground.Style.White
            ),
            null
        )
        binding.btnShareInst.background = RippleDrawable(
            ColorStateList.valueOf(0x14000000),
            ViewsHelper.RoundedButtonBackground(
                dpToPx(6),
                ViewsHelper.RoundedButtonBackground.Style.White
            ),
            null
        )
        val buttons = arrayOf(
            binding.btnAddDrink,
            binding.btnAddWeight,
            binding.btnShareVk,
            binding.btnShareFb,
            binding.btnShareInst
        )
        // Clicks go through the throttled listener, so rapid repeats do not fire several
        // navigations or shares.
        for (button in buttons) {
            button.setThrottledClickListener(clickListener)
        }
        // Starts the tilt loop once per view; onDestroyView removes it.
        handler.post(updateTask)
        achievements = AchievementContainer(realm)
        val prefs = AppPreferences.getWaterPrefs()
        // The rate popup opens only when the counter is exactly 5; nothing here changes the
        // counter.
        if (prefs.rateCounter == 5) {
            startActivityWithParams(requireContext(), PopupRate::class.java)
        }
        // Progress is computed here and again in onResume through startRefreshLoop, so the first
        // display refreshes twice.
        updateDrinkProgress()
        DrinksUpdateMediator.addListener(this, MainPageUpdateAdapter(this))
        binding.bannerView.loadAd(AdRequest.Builder().build())
        // Event 1 refreshes progress and the premium event toggles the banner, as dispatched in
        // onEvent; both are removed in onDestroyView.
        EventBus.addObserver(this, 1)
        EventBus.addObserver(this, EventBus.premiumEventId)

        // Analytics user id setup
        val userInfo = JSONObject()
        // The analytics id is the account userId when a token exists, otherwise OpenUdid. If both
        // are null, no user property or Firebase id is sent.
        val account = AppPreferences.getWaterPrefs().account
        var id: String? = null
        if (account.token != null) {
            id = "${AppPreferences.getWaterPrefs().account.userId}"
        }
        if (id == null) id = OpenUdid.getOpenUdid()
        if (id != null) {
            userInfo.put("ourUserId", id)
            Amplitude.getInstance().setUserProperties(userInfo)
            Firebase.analytics.setUserId(id)
        }
    }

    /**
     * Handles click for all navigation/social buttons.
     */
    private fun handleButtonClick(view: View) {
        // Add buttons switch bottom-navigation tabs; share buttons call the social helpers with
        // the achievements container.
        when (view.id) {
            R.id.btnAddDrink -> selectTab(WaterBottomNavigation.Tab.ADD_DRINK)
            R.id.btnAddWeight -> selectTab(WaterBottomNavigation.Tab.WEIGHT)
            // Any gender value other than the male string, including an unset one, selects the
            // female share text.
            R.id.btnShareFb -> {
                val share = getString(
                    if (gender != getString(R.string.gender_male)) R.string.socialShareTextFbF else R.string.socialShareTextFbM
                )
                FacebookShareHelper.shareLinkToFacebook(
                    requireContext(),
                    achievements,
                    callbackManager,
                    share,
                    true
                )
            }
            R.id.btnShareInst -> {
                val ctx = requireContext()
                shareToInstagram(ctx)
                val prefs = AppPreferences.getWaterPrefs()
                // The share count and achievements are updated right after shareToInstagram
                // returns, without waiting for any result from Instagram.
                prefs.incrementUserShareCount()
                AchievementHelper.updateAchievements(
                    true,
                    ctx,
                    achievements,
                    1
                )
            }
            // The VK share reuses the Facebook share strings and the same gender rule.
            R.id.btnShareVk -> {
                val share = getString(
                    if (gender != getString(R.string.gender_male)) R.string.socialShareTextFbF else R.string.socialShareTextFbM
                )
                VkShareUtil.shareToVk(
                    requireContext(),
                    achievements,
                    share,
                    true,
                    true
                )
            }
        }
    }

    /**
     * Update user water progress or banner visibility when an event occurs elsewhere.
     */
    override fun onEvent(eventId: Int, vararg args: Any) {
        // Event ids match the two subscriptions made in onViewCreated; other ids are ignored.
        when (eventId) {
            1 -> updateDrinkProgress()
            EventBus.premiumEventId -> updateBannerVisibility()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tilt loop is removed and the animator cancelled before Realm is closed, so no tick
        // touches the view after teardown.
        handler.removeCallbacks(updateTask)
        waveRotationAnimator.cancel()
        // The Realm comes from fragmentProvider and is closed with the view, so drink and
        // achievement containers must not be used after this.
        realm.closeRealm()
        EventBus.removeObserver(this, 1)
        EventBus.removeObserver(this, EventBus.premiumEventId)
    }

    /**
     * Hiding a fragment in a transaction does not call onPause, so sensor and wave are stopped or
     * restarted here as well.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Stop or start sensors/wave on show/hide
        if (hidden) stopSensorAndWave() else startRefreshLoop()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here keeps accelerometer events from arriving while the screen is not in
        // the foreground.
        stopSensorAndWave()
    }

    override fun onResume() {
        super.onResume()
        // Re-registers the sensor and refreshes progress and banner each time the fragment
        // resumes.
        startRefreshLoop()
    }

    /**
     * Forwards activity results to the Facebook and VK SDKs.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the Facebook callback manager first, creating it lazily if no share
        // has created it yet.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        VKSdk.onActivityResult(
            requestCode,
            resultCode,
            data,
            object : VKCallback<VKAccessToken> {
                override fun onResult(res: VKAccessToken) {
                    // After a successful VK login the VK share button is clicked again, so the
                    // share continues with the new token; errors are ignored.
                    binding.btnShareVk.callOnClick()
                }
                override fun onError(error: VKError) { }
            }
        )
    }


    companion object {

        /**
         * Applies correct color scheme depending on level progress, and updates all text/buttons.
         */
        internal fun MainPageFragment.applyProgressTheme(level: Float) {
            // Each view switches to white at its own level threshold. For example, at level 0.25
            // the add-weight button turns white while the add-drink button keeps its accent fill.
            // At 0.7 the drunk value is white while the percent (0.72) and title (0.82) stay
            // black.
            val secondaryTextColor = if (level >= 0.20f) Color.WHITE else 0xFF51B5EB.toInt()
            val secondaryDrawableTint = if (level >= 0.20f) Color.WHITE else 0xFF51B5EB.toInt()
            binding.btnAddWeight.setTextColorInt(secondaryTextColor)
            binding.btnAddWeight.compoundDrawables.getOrNull(0)?.setTint(secondaryDrawableTint)
            val (buttonFillStyle, textColor) = if (level >= 0.3f) {
                ViewsHelper.RoundedButtonBackground.Style.White to getFragmentColor(R.color.brand)
            } else {
                ViewsHelper.RoundedButtonBackground.Style.Accent to getFragmentColor(R.color.white)
            }
            // Relies on the RippleDrawable built in onViewCreated, whose layer 0 is restyled in
            // place instead of replacing the background.
            val ripple = binding.btnAddDrink.background as RippleDrawable
            val rounded = ripple.getDrawable(0) as ViewsHelper.RoundedButtonBackground
            rounded.setStyle(buttonFillStyle)
            binding.btnAddDrink.setTextColorInt(textColor)

            binding.tvMainDrunkValue.setTextColorInt(if (level >= 0.66f) Color.WHITE else Color.BLACK)
            binding.tvMainPercents.setTextColorInt(if (level >= 0.72f) Color.WHITE else Color.BLACK)
            binding.tvMainTitle.setTextColorInt(if (level >= 0.82f) Color.WHITE else Color.BLACK)
        }
    }
}
