/*
 * Lets the user reorder drinks in a three-column grid under an overlaid toolbar and reset the
 * order to its default after a confirmation dialog. The list is one header, the drinks from a
 * WaterContainer read through a lazily opened Realm, and a closing reset entry; dragging is
 * handled by an ItemTouchHelper built with this fragment. Resetting runs a Realm transaction,
 * resets the container order, rebuilds the entries and sets orderChanged. On destroy a changed
 * order is saved as a preference flag and, if the device appears online, a SyncDrinksService is
 * started before the Realm is closed.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.MWApplication
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.RearrangingAdapter
import com.cytanex.mywaterapp.adapter.entries.RearrangingEntry
import com.cytanex.mywaterapp.data.container.WaterContainer
import com.cytanex.mywaterapp.other.AlertButton
import com.cytanex.mywaterapp.other.AlertButtonClickAction
import com.cytanex.mywaterapp.other.AlertButtonClickCallback
import com.cytanex.mywaterapp.other.AlertButtonClickHandler
import com.cytanex.mywaterapp.other.AnalyticsTracker
import com.cytanex.mywaterapp.other.AppPreferences
import com.cytanex.mywaterapp.other.extensions.closeRealm
import com.cytanex.mywaterapp.other.extensions.lazyNone
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.service.sync.SyncDrinksService
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import io.realm.Realm

class DrinkOrderFragment : BaseFragment() {
    /**
     * Read in onDestroy to decide whether to flag the order and start a sync; set by
     * resetDrinkOrder.
     */
    internal var orderChanged = false

    internal val realm by lazyNone { Realm.getDefaultInstance() }
    internal val waterContainer by lazyNone { WaterContainer(realm) }
    internal val drinksAdapter = RearrangingAdapter()

    override fun createView(): View = FrameLayout(requireContext()).apply {
        setBackgroundColorInt(0xFFF5FEFF.toInt())

        RecyclerView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)

            // Top padding is toolbar height plus the status inset so the first entry starts below
            // the toolbar, which is added later and drawn above the list; the insets are returned
            // unconsumed.
            setInsetsListener { _, insets, _ ->
                val paddingTop = WaterToolbar.toolbarHeight + insets.systemWindowInsetTop
                val paddingBottom = insets.systemWindowInsetBottom

                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
                insets
            }

            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER

            setHasFixedSize(true)
            layoutManager = GridLayoutManager(context, 3).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when (position) {
                            // Header and reset entry span all three columns while drinks take one;
                            // with four drinks itemCount is 6, so positions 0 and 5 are full
                            // width.
                            0, drinksAdapter.itemCount - 1 -> 3
                            else -> 1
                        }
                    }
                }
            }

            ItemTouchHelper(ReorderCallback(this@DrinkOrderFragment)).attachToRecyclerView(this)
            adapter = drinksAdapter
        }.let { addView(it) }

        // Added after the RecyclerView so it sits on top of the scrolling list.
        WaterToolbar(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)

            configure {
                setLeftButton(R.drawable.ic_round_arrow_back_24px, -11422229, ButtonClickAction(this@DrinkOrderFragment))
                setRightButton(ViewGoneReference)
                setTitleStyle(R.string.drinksReorderTitle)
                setBackgroundColor(-469762049)
            }
        }.let { addView(it) }
    }

    /**
     * super runs first; the Realm is closed only after the sync decision, and the analytics event
     * is sent whether or not anything changed.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (orderChanged) {
            AppPreferences.getWaterPrefs().setChangedDrinksOrder(true)

            // Treated as connected unless every check below says otherwise
            var isConnected = true
            try {
                val manager = MWApplication.requireInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = manager.activeNetworkInfo
                // Offline only if the active network is missing or neither connecting nor
                // available, and then mobile and Wi-Fi both report not connecting; an exception
                // leaves it counted as connected.
                if (activeNetworkInfo == null ||
                    !activeNetworkInfo.isConnectedOrConnecting && !activeNetworkInfo.isAvailable
                ) {
                    val mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    if (mobileInfo == null || !mobileInfo.isConnectedOrConnecting) {
                        val wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                        if (wifiInfo == null || !wifiInfo.isConnectedOrConnecting) {
                            isConnected = false
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("Network.class", e.message, e)
            }

            if (isConnected) {
                // Sync is skipped when offline, but the preference flag set above still marks the
                // order as changed.
                val intent = Intent(requireActivity(), SyncDrinksService::class.java)
                requireContext().startService(intent)
            }
        }

        realm.closeRealm()

        AnalyticsTracker.track("reorderDrinks")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener ignores its arguments, so every click it receives opens the same reset
        // confirmation.
        drinksAdapter.setItemClickListener { _, _, _ ->
            val buttons = mapOf(
                AlertButton.Positive to R.string.Yes,
                AlertButton.Negative to R.string.cancel
            )
            val onClick = ConfirmDialogHandler(this)
            val builder = AlertDialog.Builder(requireContext())
            builder.setCancelable(true)
            builder.setMessage(R.string.reset_sorting)
            // mapOf keeps insertion order, so Positive is set before Negative; each button gets
            // its own handler type, all sharing one ConfirmDialogHandler.
            for ((button, textRes) in buttons) {
                when (button) {
                    AlertButton.Positive -> builder.setPositiveButton(textRes, AlertButtonClickHandler(onClick, button))
                    AlertButton.Negative -> builder.setNegativeButton(textRes, AlertButtonClickCallback(onClick, button))
                    AlertButton.Neutral -> builder.setNeutralButton(textRes, AlertButtonClickAction(onClick, button))
                    else -> Unit
                }
            }
            builder.show()
        }

        rebuildEntries()
    }

    /**
     * Fixed layout of header, drinks in container order, then the reset entry, which the span
     * lookup relies on for the first and last positions.
     */
    private fun rebuildEntries() {
        drinksAdapter.setItems(mutableListOf<RearrangingEntry>().apply {
            add(RearrangingEntry.Header)
            addAll(waterContainer.list.mapTo(mutableListOf()) { RearrangingEntry.Drink(it) })
            add(RearrangingEntry.ReturnToDefaults)
        })
    }

    /**
     * The Realm transaction runs before the container reorders and the list is rebuilt, so the
     * entries are rebuilt from the reset order.
     */
    fun resetDrinkOrder() {
        realm.executeTransaction(ResetSortTransaction)
        waterContainer.resetOrder()
        rebuildEntries()
        orderChanged = true
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
