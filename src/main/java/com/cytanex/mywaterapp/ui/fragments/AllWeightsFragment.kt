/*
 * Shows a full-screen list of recorded weights under a toolbar whose back action dismisses the
 * fragment. The views are built in code. Once they exist, onViewCreated starts a load in the
 * view's coroutine scope that reads converted weights from the fragment's Realm. It wraps each
 * weight in a SingleWeightEntry and hands the list to the shared adapter.
 */
package com.cytanex.mywaterapp.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cytanex.mywaterapp.R
import com.cytanex.mywaterapp.adapter.SingleWeightAdapter
import com.cytanex.mywaterapp.adapter.entries.SingleWeightEntry
import com.cytanex.mywaterapp.data.container.WeightManager
import com.cytanex.mywaterapp.other.SpaceItemDecoration
import com.cytanex.mywaterapp.other.extensions.fragmentProvider
import com.cytanex.mywaterapp.other.extensions.getColor
import com.cytanex.mywaterapp.other.extensions.setHorizontalPaddingPx
import com.cytanex.mywaterapp.ui.base.BaseFragment
import com.cytanex.mywaterapp.view.WaterToolbar
import io.realm.Realm
import kotlinx.coroutines.launch
import com.cytanex.mywaterapp.other.DimensionsKt.dpToPx

class AllWeightsFragment : BaseFragment(null) {
    private val realm: Realm by fragmentProvider()
    /**
     * Created with the fragment, so this same adapter is reattached whenever the view is rebuilt.
     */
    private val weightAdapter = SingleWeightAdapter()
    /**
     * Item clicks are accepted but ignored.
     */
    private val weightListener: (View, SingleWeightEntry, Int) -> Unit = { _, _, _ -> }

    private fun loadWeights() {
        viewScope().launch {
            // requireContext is called for each item, so the fragment must still be attached when
            // this coroutine runs.
            weightAdapter.setItems(WeightManager.getAllConvertedDesc(realm).map { SingleWeightEntry(it, requireContext()) })
        }
    }

    override fun createView(): View {
        return LinearLayout(requireContext()).apply {
            setBackgroundColor(getColor(R.color.dark))
            orientation = LinearLayout.VERTICAL

            addView(
                WaterToolbar(context).apply { setOnBackClick { dismiss() } },
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
            addView(
                RecyclerView(context).apply {
                    layoutManager = LinearLayoutManager(context)
                    // Adds 16 dp of padding on the left and right, while the decoration below
                    // spaces items 12 dp apart vertically.
                    setHorizontalPaddingPx(dpToPx(16))
                    overScrollMode = View.OVER_SCROLL_NEVER
                    // With no item animator, setItems changes appear without animation.
                    itemAnimator = null
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    addItemDecoration(
                        SpaceItemDecoration(
                            SpaceItemDecoration.Orientation.VERTICAL,
                            dpToPx(12),
                            false,
                            false
                        )
                    )
                    weightAdapter.setItemClickListener(weightListener)
                    adapter = weightAdapter
                },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadWeights()
    }
}
