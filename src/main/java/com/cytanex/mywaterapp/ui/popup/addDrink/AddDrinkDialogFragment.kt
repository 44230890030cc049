/*
 * Shows the add-drink flow as a modal bottom sheet over a scrim, with a crossfading date picker
 * and, for users without premium, an ad banner. Each start of the fragment emits on a replaying
 * flow, and composition collects it to open the sheet. Back presses go through a second flow that
 * either closes the date picker or hides the sheet. Whenever the sheet settles on Hidden after its
 * first value, the fragment pops its parent back stack, so hiding the sheet also removes the
 * fragment. The view model is scoped to the activity, and its result and loading flows fill the
 * sheet and make it re-show while open.
 */
package com.cytanex.mywaterapp.ui.popup.addDrink

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.cytanex.mywaterapp.compose.components.ads.AdBanner
import com.cytanex.mywaterapp.compose.components.ads.adBannerHeight
import com.cytanex.mywaterapp.compose.components.ads.bannerContainer
import com.cytanex.mywaterapp.compose.components.events.ObserveEvents
import com.cytanex.mywaterapp.compose.screens.add_drink.AddDrinkContent
import com.cytanex.mywaterapp.compose.screens.add_drink.AddDrinkDatePicker
import com.cytanex.mywaterapp.libui.components.sheet.ModalBottomSheetLayout
import com.cytanex.mywaterapp.libui.components.sheet.ModalBottomSheetValue
import com.cytanex.mywaterapp.libui.components.sheet.rememberModalBottomSheetState
import com.cytanex.mywaterapp.libui.extensions.addPadding
import com.cytanex.mywaterapp.libui.theme.AppTheme
import com.cytanex.mywaterapp.other.PremiumManager
import com.cytanex.mywaterapp.other.extensions.argument
import com.cytanex.mywaterapp.ui.base.BaseComposeFragment
import com.cytanex.mywaterapp.viewmodel.AddDrinksViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class AddDrinkDialogFragment : BaseComposeFragment() {

    private val _specificDate: String? by lazy {
        arguments?.getString(".specific_date")
    }
    private val fromWidget: Boolean by argument(".from_widget", false)

    private val viewModel: AddDrinksViewModel by activityViewModels()
    /**
     * With no replay, a back press emitted while nothing collects this flow is not delivered
     * later.
     */
    private val eventChannel = MutableSharedFlow<Unit>()
    /**
     * Replay of one keeps the last emission, so a collector that subscribes after the emit still
     * receives it and opens the sheet.
     */
    private val dateChannel = MutableSharedFlow<Unit>(replay = 1)

    /**
     * Always consumes the back press; the closing work runs in the composed observer of
     * eventChannel, not here.
     */
    override fun onBackPressed(): Boolean {
        lifecycleScope.launch {
            eventChannel.emit(Unit)
        }
        return true
    }

    @Composable
    override fun renderContent() {
        val date by viewModel.resultFlow.collectAsState()
        val drinks by viewModel.loadingFlow.collectAsState()
        val isPremium by PremiumManager.premiumFlow.collectAsState(PremiumManager.isPremium())

        // With six drinks or fewer the sheet skips the half-expanded state; with seven or more it
        // may also rest at HalfExpanded.
        val modalBottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            animationSpec = tween(),
            skipHalfExpanded = drinks.size <= 6,
        )
        // Lets the event observers and effects below act on the latest sheet state even though
        // they were started by an earlier composition.
        val currentSheetState by rememberUpdatedState(modalBottomSheetState)

        var showDatePicker by remember { mutableStateOf(false) }
        // Records whether the picker last closed by confirming (true) or by back press (false);
        // dismissing leaves it unchanged.
        var datePickerConfirmed by remember { mutableStateOf(false) }

        // Follows the target value rather than the current one, so the scrim starts fading as soon
        // as a show or hide animation begins; Hidden maps to 0, both open states to 1.
        val scrimVisibility = when (modalBottomSheetState.targetValue) {
            ModalBottomSheetValue.Hidden -> 0f
            ModalBottomSheetValue.Expanded, ModalBottomSheetValue.HalfExpanded -> 1f
        }
        val scrimAlpha by animateFloatAsState(
            targetValue = scrimVisibility,
            label = "ScrimAlphaAnimation",
        )

        // Back first closes an open date picker and leaves the sheet as it is; only when no picker
        // is shown does it hide the sheet, which then leads to the back-stack pop.
        ObserveEvents(eventChannel, null) {
            if (showDatePicker) {
                datePickerConfirmed = false
                showDatePicker = false
            } else {
                currentSheetState.hide()
            }
        }
        ObserveEvents(dateChannel, null) {
            currentSheetState.show()
        }
        // A saved drink closes the sheet.
        ObserveEvents(viewModel.eventFlow, null) {
            currentSheetState.hide()
        }
        // A new drinks list while the sheet is open calls show again; a hidden sheet stays hidden,
        // so this never opens it on its own.
        LaunchedEffect(drinks) {
            if (currentSheetState.currentValue != ModalBottomSheetValue.Hidden) {
                currentSheetState.show()
            }
        }
        // snapshotFlow emits the initial Hidden value at once; drop(1) skips it so the fragment is
        // not popped before the sheet ever opens.
        LaunchedEffect(modalBottomSheetState) {
            snapshotFlow { modalBottomSheetState.currentValue }
                .drop(1)
                .filter { it == ModalBottomSheetValue.Hidden }
                .collect { parentFragmentManager.popBackStack() }
        }
        // Same re-show as for drinks, triggered by a new result value while the sheet is open.
        LaunchedEffect(date) {
            if (currentSheetState.currentValue != ModalBottomSheetValue.Hidden) {
                currentSheetState.show()
            }
        }

        // Without premium the sheet content leaves room for the banner at the bottom.
        val density = LocalDensity.current
        // adBannerHeight is converted from pixels to dp with the current density and recomputed
        // only when the premium state changes.
        val bottomPadding = remember(isPremium) {
            if (!isPremium) with(density) { adBannerHeight.toDp() } else 0.dp
        }

        // The scrim is drawn here so that its alpha follows the sheet's target value.
        Spacer(
            Modifier
                .graphicsLayer { alpha = scrimAlpha }
                .fillMaxSize()
                .background(AppTheme.colors.scrim)
        )

        // Gestures are off, so the sheet moves only through the show and hide calls in this
        // fragment. Its own scrim is transparent because the Spacer above draws one. The layout is
        // inset below the status bar plus 60 dp.
        ModalBottomSheetLayout(
            sheetContent = {
                AddDrinkContent(
                    uiState = date,
                    drinks = drinks,
                    bottomPadding = bottomPadding,
                    viewModel = viewModel,
                    onDateClick = { showDatePicker = true },
                )
            },
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars.addPadding(top = 60.dp)),
            sheetState = modalBottomSheetState,
            sheetGesturesEnabled = false,
            sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
            sheetElevation = 0.dp,
            sheetBackgroundColor = AppTheme.colors.sheetBackground,
            sheetContentColor = Color(0),
            scrimColor = Color.Transparent,
        ) {}

        // The picker fades over the sheet; confirming sets datePickerConfirmed to true before
        // hiding it, while onDismiss only hides it.
        Crossfade(targetState = showDatePicker, label = "DatePickerAnimation") { visible ->
            if (visible) {
                AddDrinkDatePicker(
                    viewModel = viewModel,
                    onConfirm = {
                        datePickerConfirmed = true
                        showDatePicker = false
                    },
                    onDismiss = { showDatePicker = false },
                )
            }
        }

        // The banner appears only without premium and only while the sheet is not settled on
        // Hidden. It is padded above the navigation bar and consumes those insets.
        if (!isPremium && modalBottomSheetState.currentValue != ModalBottomSheetValue.Hidden) {
            Box(
                modifier = Modifier.fillMaxSize().then(
                    Modifier
                        .padding(
                            WindowInsets.navigationBars
                                .addPadding(0.dp, 0.dp, 0.dp, 0.dp)
                                .asPaddingValues()
                        )
                        .consumeWindowInsets(WindowInsets.navigationBars)
                        .bannerContainer()
                ),
                contentAlignment = Alignment.BottomCenter,
            ) {
                AdBanner()
            }
        }
    }

    companion object {}

    /**
     * The emission is replayed, so the sheet opens even when its observer starts collecting only
     * after onStart, as it does once the view's first composition has run.
     */
    override fun onStart() {
        super.onStart()
        viewScope().launch {
            dateChannel.emit(Unit)
        }
    }
}
