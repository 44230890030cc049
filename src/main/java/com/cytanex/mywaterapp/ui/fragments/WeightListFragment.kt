/*
 * Shows the stored weights as a vertical list under a translucent toolbar and lets the user delete
 * entries with a tap. loadWeights reads the entries from realm, builds SingleWeightEntry items off
 * the main thread and hands them to the adapter. It runs once after the view is created and again
 * on each tap of the refresh button. A delete goes to realm first and then to the adapter, and the
 * last remaining entry can never be deleted.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.SingleWeightAdapter
import com.cytanex.mywaterapp.adapter.entries.SingleWeightEntry
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.SpaceItemDecoration
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.other.extensions.setBackgroundColorInt
import com.cytanex.mywaterapp.other.extensions.setHorizontalPaddingPx
import com.cytanex.mywaterapp.other.extensions.setInsetsListener
import com.cytanex.mywaterapp.other.extensions.withDefaultContext
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import kotlinx.coroutines.launch
import androidx.core.os.bundleOf

class WeightListFragment : BaseFragment() {

    private val realm by fragmentProvider()

    /**
     * The adapter belongs to the fragment, so createView attaches this same instance to each new
     * list it builds.
     */
    private val adapter = SingleWeightAdapter()

    /**
     * With two entries, tapping one deletes it and leaves itemCount at 1, so row 0 gets the
     * payload is_removable=false; with three entries the payload is true. A tap when only one
     * entry is left does nothing.
     */
    private val onWeightClick: (View, SingleWeightEntry, Int) -> Unit = { _, weight, position ->
        if (adapter.itemCount > 1) {
            realm.executeTransaction(DeleteWeightTransaction(weight))
            adapter.removeItem(position)
            adapter.notifyItemChanged(
                0,
                bundleOf("is_removable" to (adapter.itemCount > 1))
            )
        }
    }

    override fun createView(): View {
        val group = FrameLayout(requireContext())
        group.setBackgroundColorInt(0xFFF5FEFF.toInt())

        val listParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val recyclerView = RecyclerView(group.context)
        // The insets listener pads the list below the status bar and toolbar, and
        // clipToPadding=false lets rows scroll under the toolbar.
        recyclerView.setInsetsListener(ContentInsetsListener)
        recyclerView.setHorizontalPaddingPx(dpToPx(16))
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.clipToPadding = false
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)

        recyclerView.addItemDecoration(SpaceItemDecoration(space = dpToPx(10)))

        adapter.setItemClickListener(onWeightClick)
        recyclerView.adapter = adapter
        group.addView(recyclerView, listParams)

        val toolbarParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The toolbar is added after the list, so it draws on top of it in the FrameLayout.
        val toolbar = WaterToolbar(group.context)
        toolbar.configure {
            setLeftButton(R.drawable.sharp_refresh_24, 0xFF51B5EB.toInt()) {
                loadWeights()
            }
            configureRightButton(HideViewFunctionB)
            setTitleStyle(R.string.weight)
            setBackgroundColor(0xE3F5FEFF.toInt())
        }
        group.addView(toolbar, toolbarParams)
        return group
    }

    private fun loadWeights() {
        viewScope().launch {
            val list = WeightManager.getAllConvertedDesc(realm)

            withDefaultContext {
                // Entries are built off the main thread, as SingleWeightEntry requires.
                // removable uses the whole list size, which matches the click rule: a single
                // weight is not removable.
                list.map { SingleWeightEntry(it, requireContext()).apply { removable = list.size > 1 } }
            }.also {
                // The mapped list is handed to the adapter after withDefaultContext returns, back
                // in the coroutine's own context.
                adapter.setItems(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadWeights()
    }
}
