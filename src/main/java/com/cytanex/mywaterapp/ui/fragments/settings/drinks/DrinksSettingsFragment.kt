/*
 * Hosts the drinks settings screen: a full-size RecyclerView with a toolbar laid over it, whose
 * rows come from the drinks view model. The water list flow, combined with the app style flow,
 * drives applyDrinkList. That method submits changed lists to the EntriesAdapter and sets
 * hasPendingChanges when an already-filled list changes length. The list's scroll position is
 * saved in onDestroyView and restored when custom drinks next emit. On destroy, the Water entries
 * in the adapter go to deleteWaters, and the update and analytics events are sent only if a change
 * was marked.
 */
package com.cytanex.mywaterapp.ui.fragments.settings.drinks

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.EntriesAdapter
import com.cytanex.mywaterapp.adapter.entries.DrinksSettingsEntry
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.EventBus
import com.cytanex.mywaterapp.other.DrinkSettingsChanged
import com.cytanex.mywaterapp.other.extensions.applyInsetsPadding
import com.cytanex.mywaterapp.other.extensions.postOnAppHandler
import com.cytanex.mywaterapp.other.extensions.setHorizontalPaddingPx
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import com.cytanex.mywaterapp.viewmodel.AppPreferencesViewModel
import com.cytanex.mywaterapp.viewmodel.DrinksSettingsViewModel
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DrinksSettingsFragment : BaseFragment(null) {

    private val drinksViewModel by activityViewModels<DrinksSettingsViewModel>()
    private val prefsViewModel by activityViewModels<AppPreferencesViewModel>()

    /**
     * Set only by applyDrinkList and read in onDestroy; nothing here resets it to false, so one
     * marked change lasts for the fragment's life.
     */
    private var hasPendingChanges = false

    private val adapter = EntriesAdapter()
    private val listener = DrinksItemListener(this)
    private lateinit var list: RecyclerView
    /**
     * Holds the layout manager state between onDestroyView and the next restore; null means there
     * is nothing to restore.
     */
    private var listState: Parcelable? = null

    override fun createView(): View {
        val layout = FrameLayout(requireContext())
        layout.setBackgroundColor(ContextCompat.getColor(layout.context, R.color.dark))
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val view = RecyclerView(layout.context)
        view.applyInsetsPadding()
        view.setHorizontalPaddingPx(dpToPx(8))
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.clipToPadding = false
        view.setHasFixedSize(true)
        view.layoutManager = LinearLayoutManager(requireContext())
        view.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        // When the list's width or height changes, divider positions are recomputed in a posted
        // invalidateItemDecorations call; a move that keeps the same size does nothing.
        view.addOnLayoutChangeListener { _, l, t, r, b, oldL, oldT, oldR, oldB ->
            if (r - l != oldR - oldL || b - t != oldB - oldT) view.post { view.invalidateItemDecorations() }
        }
        ItemTouchHelper(DrinksTouchCallback(this)).attachToRecyclerView(view)
        view.itemAnimator = DefaultItemAnimator()
        view.adapter = adapter
        layout.addView(view, params)
        list = view

        val toolbarParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val toolbar = WaterToolbar(layout.context)
        toolbar.setOnBackClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        layout.addView(toolbar, toolbarParams)
        return layout
    }


    override fun onDestroy() {
        // Passes every DrinksSettingsEntry.Water among the adapter's current items to
        // deleteWaters, whether or not hasPendingChanges is set.
        saveWaterEntries()
        super.onDestroy()
        listState = null

        // Let the rest of the app know the drinks list was edited
        if (hasPendingChanges) {
            EventBus.post(EventBus.drinksUpdated)
            AnalyticsTracker.logEvent(DrinkSettingsChanged)
        }
    }

    private fun saveWaterEntries() {
        val list = adapter.getItems().filterIsInstance<DrinksSettingsEntry.Water>()
        drinksViewModel.deleteWaters(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // list is lateinit and assigned in createView, so this depends on createView having run;
        // the saved state outlives the view until it is restored or cleared in onDestroy.
        listState = list.layoutManager?.onSaveInstanceState()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(adapter) {
            setListener(listener)
        }
        viewScope().launch {
            // The appStyle value is dropped; it only makes the current water list re-emit when the
            // style changes, and applyDrinkList skips that emission if the items are equal.
            combine(drinksViewModel.waterListFlow, prefsViewModel.appStyle) { waterList, _ ->
                waterList
            }.collect { waterList ->
                applyDrinkList(waterList)
            }
        }

        viewScope().launch {
            drinksViewModel.allCustomDrinksFlow.collect {
                // Restores the scroll position saved in onDestroyView each time custom drinks
                // emit, so it is applied once items exist. listState is cleared once applied.
                listState?.let { state ->
                    list.layoutManager?.onRestoreInstanceState(state)
                    listState = null
                }
            }
        }
    }

    private fun applyDrinkList(list: List<DrinksSettingsEntry>) {
        val oldList = adapter.getItems().toList()
        if (oldList != list) {
            // An empty old list is the first load, so it is not counted as an edit. For example, 5
            // items becoming 4 sets the flag, but 0 becoming 5 or a reorder of the same size does
            // not.
            if(oldList.isNotEmpty() && oldList.size != list.size) {
                hasPendingChanges = true
            }
            // Only the submit is posted; the comparison above uses the items the adapter holds at
            // the time of the call.
            postOnAppHandler {
                adapter.submitList(list)
            }
        }
    }
}
